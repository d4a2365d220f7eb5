/*
 * Declares the backend endpoints as Retrofit calls, each typed with the model its reply is parsed
 * into. Most methods POST a model serialized as the request body. Two methods send multipart form
 * parts to the same suggestions path, one with an attached file and one without. Two methods use
 * GET with query parameters. Because every path starts with "/", Retrofit resolves it from the
 * host root, discarding any path segment of the base URL.
 */
package it.localweb.service;

import it.localweb.model.AfterAdwordsCampainResponse;
import it.localweb.model.AfterCallsResponse;
import it.localweb.model.AfterChatByIdResponse;
import it.localweb.model.AfterClicksResponse;
import it.localweb.model.AfterOldChatResponse;
import it.localweb.model.AfterUserDetailResponse;
import it.localweb.model.AfterVisualizationResponse;
import it.localweb.model.AllSourcesCampaignModel;
import it.localweb.model.ChatByIdModel;
import it.localweb.model.ConfigData;
import it.localweb.model.ConfigDataSet;
import it.localweb.model.DashboardCallData;
import it.localweb.model.GoogleMyBussinesResponse;
import it.localweb.model.IdStartEndDateModel;
import it.localweb.model.InviteFriendModel;
import it.localweb.model.LogInResponse;
import it.localweb.model.MyReputationRequestModel;
import it.localweb.model.MyReputationResponse;
import it.localweb.model.NotificationData;
import it.localweb.model.OldChatsModel;
import it.localweb.model.OnlyContractId;
import it.localweb.model.PhotosListResponse;
import it.localweb.model.RateNowBody;
import it.localweb.model.RegisterUserModel;
import it.localweb.model.RequestAutomaticResponses;
import it.localweb.model.RequestPositiveReviewsModel;
import it.localweb.model.RequestSmsReview;
import it.localweb.model.ResetPasswordModel;
import it.localweb.model.ResponseDataService;
import it.localweb.model.ResponseGetConfig;
import it.localweb.model.ResponseNotification;
import it.localweb.model.ReviewListResponse;
import it.localweb.model.SendBackPostData;
import it.localweb.model.ServiceModel;
import it.localweb.model.ServiceResponse;
import it.localweb.model.SmsHistoryBody;
import it.localweb.model.SmsHistoryResponse;
import it.localweb.model.StatusResponse;
import it.localweb.model.StatusResponseSms;
import it.localweb.model.UserLoginModel;
import it.localweb.model.UserUpdateBodyModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PostService {

    /**
     * Sends the whole UserUpdateBodyModel to the user-update endpoint. Its reply is parsed into
     * the same type that getProfileDetails returns.
     */
    @POST("/requestUserUpdate/")
    public Call<AfterUserDetailResponse> updatPassword(@Body UserUpdateBodyModel userUpdateBody);

    /**
     * setConfig and getConfig both POST a body and both parse the reply as ResponseGetConfig.
     */
    @POST("/setAppConfig/")
    public Call<ResponseGetConfig> setConfig(@Body ConfigDataSet configDataSet);

    /**
     * Registration, password reset and login all parse their reply as LogInResponse.
     */
    @POST("/registerUser/")
    public Call<LogInResponse> registerUser(@Body RegisterUserModel regModel);

    @POST("/requestForgottenPassword/")
    public Call<LogInResponse> requestForgottenPassword(@Body ResetPasswordModel forgottenPassword);

    @POST("/requestLogin/")
    public Call<LogInResponse> requestUserLogin(@Body UserLoginModel authorization);

    @POST("/getAppConfig/")
    public Call<ResponseGetConfig> getConfig(@Body ConfigData configData);

    @Multipart
    @POST("/requestSuggestions")
    public Call<StatusResponse> uploadSuggestion(@Part MultipartBody.Part Thumbnail,
                                                 @Part("allcontractsid") RequestBody allContractId,
                                                 @Part("testo_sugg") RequestBody body);


    /**
     * Same endpoint and field names as uploadSuggestion, just without the file part.
     */
    @Multipart
    @POST("/requestSuggestions")
    public Call<StatusResponse> uploadSuggestionNoImage(@Part("allcontractsid") RequestBody allContractId,
                                                        @Part("testo_sugg") RequestBody body);

    /**
     * The reputation group covers the score, automatic replies, SMS review requests and SMS
     * history. Each posts its own request model.
     */
    @POST("/requestMyReputation/")
    public Call<MyReputationResponse> getReputation(@Body MyReputationRequestModel contractId);

    @POST("/requestAutomaticResponses/")
    Call<StatusResponse> setAutomaticResponse(@Body RequestAutomaticResponses requestAutomaticResponses);

    @POST("/sendSmsMyReputationReview/")
    Call<StatusResponseSms> requestSmsReview(@Body RequestSmsReview requestSmsReview);

    @POST("/myReputationSmsHistory/")
    Call<SmsHistoryResponse> getSmsHistory(@Body SmsHistoryBody contractId);

    /**
     * No trailing slash, unlike most paths here; the server sees the path exactly as written.
     */
    @POST("/requestPortaUnAmico")
    Call<ServiceResponse> invaiteFriend(@Body InviteFriendModel data);

    @POST("/requestService/")
    Call<ServiceResponse> requestService(@Body ServiceModel data);

    @POST("/requestPositiveReviews/")
    Call<StatusResponse> requestPositiveReviews(@Body RequestPositiveReviewsModel contractsId);

    @POST("/requestInsights/")
    Call<GoogleMyBussinesResponse> requestGoogleMyBussines(@Body AllSourcesCampaignModel contract);

    /**
     * getServices and getDashboard post to the same path with different request models and parse
     * the reply into different types.
     */
    @POST("/requestCampaignsAllSources/")
    Call<ResponseDataService> getServices(@Body AllSourcesCampaignModel contract);

    @POST("/requestReplyReview/")
    Call<StatusResponse> postReview(@Body RateNowBody postBody);

    @POST("/requestReviews/")
    Call<ReviewListResponse> getReviews(@Body AllSourcesCampaignModel contract);

    @POST("/requestPhotos/")
    Call<PhotosListResponse> getPhotos(@Body OnlyContractId contractId);

    @POST("/requestCampaignsAllSources/")
    Call<AfterAdwordsCampainResponse> getDashboard(@Body DashboardCallData campaignNested);

    /**
     * Views, clicks and calls share the same request model, which carries an id and a date range.
     */
    @POST("/requestVisualisations/")
    Call<AfterVisualizationResponse> getViews(@Body IdStartEndDateModel id);

    @POST("/requestClicks/")
    Call<AfterClicksResponse> getClicks(@Body IdStartEndDateModel id);

    @POST("/requestCalls/")
    Call<AfterCallsResponse> getCalls(@Body IdStartEndDateModel id);

    /**
     * Chat calls: one fetches a single chat by id and the other fetches older chats.
     */
    @POST("/requestChatById/")
    Call<AfterChatByIdResponse> getChatById(@Body ChatByIdModel id);

    @POST("/requestOldChats/")
    Call<AfterOldChatResponse> getOldChats(@Body OldChatsModel id);

    /**
     * News listing and back-post both parse their reply as ResponseNotification.
     */
    @POST("/genericScreenNews/")
    Call<ResponseNotification> getListNotifications(@Body NotificationData id);

    @POST("/genericScreenBackpost/")
    Call<ResponseNotification> sendBackPost(@Body SendBackPostData id);

    /**
     * Both values go in the query string; Retrofit omits a query parameter whose value is null.
     */
    @GET("/getUserDetails")
    Call<AfterUserDetailResponse> getProfileDetails(
            @Query("email") String user_email,
            @Query("contractid") String contract_id
    );


    /**
     * A GET with only the contract id as a query parameter.
     */
    @GET("/getRegistrationAuthorization/")
    Call<StatusResponse> getAutorization(@Query("contractid") String contractId);

}
