/*
 * Builds the Retrofit PostService for the server, with an OkHttp interceptor that sends the
 * caller's token and renews it after a 401. The interceptor reaches the service through a shared
 * ServiceWrapper, because the service exists only after the client that holds the interceptor is
 * built. On a 401 it logs in again with the credentials stored by DbActions, saves the new token
 * and resends the request once.
 */
package it.localweb.utils;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import it.localweb.LocalWebApplication;
import it.localweb.User;
import it.localweb.model.LogInResponse;
import it.localweb.model.UserLoginModel;
import it.localweb.service.LocalWebCallAdapterFactory;
import it.localweb.service.PostService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiCalls {
    private static final String AUTHORIZATION_PATH = "/requestLogin";
    private static final String AUTHORIZATION = "Authorization";

    /**
     * Each call builds a new client and service, so interceptors and wrappers are never shared
     * between services; the 30-second timeouts apply to connect, read and write.
     */
    public static PostService getService(final String AUTHORIZATION_TOKEN) {
        ServiceWrapper serviceWrapper = new ServiceWrapper();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AuthenticationInterceptor(serviceWrapper, AUTHORIZATION_TOKEN)).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .client(client)
                .addCallAdapterFactory(new LocalWebCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Filled in before any request can run, so the interceptor never finds the wrapper empty
        // when it needs to re-login.
        serviceWrapper.service = retrofit.create(PostService.class);
        return serviceWrapper.service;
    }

    // Holds the service so the interceptor can re-login through it
    private static class ServiceWrapper {
        PostService service;
    }

    private static class AuthenticationInterceptor implements Interceptor
    {
        /**
         * Never updated after a re-login, so every later request on this service starts with the
         * original token and can trigger another renewal.
         */
        private String authToken;
        private ServiceWrapper serviceWrapper;

        public AuthenticationInterceptor(ServiceWrapper serviceWrapper, String token)
        {
            this.authToken = token;
            this.serviceWrapper = serviceWrapper;
        }

        @Override
        public Response intercept(Chain chain) throws IOException
        {
            Request modifiedRequest = chain.request().newBuilder()
                    .header(AUTHORIZATION, authToken)
                    .build();

            okhttp3.Response sendedResponse = chain.proceed(modifiedRequest);
            boolean retried = false;

            try {
                // The login call runs through this same interceptor; returning here keeps a failed
                // login from starting a nested re-login.
                if (modifiedRequest.url().encodedPath().contains(AUTHORIZATION_PATH)) {
                    return sendedResponse;
                }
                if (sendedResponse.code() == 401) {
                    Context context = LocalWebApplication.getAppContext();
                    String email = DbActions.getEmail(context);
                    String password = DbActions.getPassword(context);
                    String reg_id = FirebaseInstanceId.getInstance().getToken();
                    // Runs synchronously on the thread of the current request, with the stored
                    // email, password and the Firebase registration token.
                    Call<LogInResponse> loginCall = serviceWrapper.service.requestUserLogin(new UserLoginModel(email, password, reg_id));
                    retrofit2.Response<LogInResponse> loginResponse = loginCall.execute();
                    if (loginResponse != null && loginResponse.isSuccessful()) {
                        String token = loginResponse.body().getAuthToken();
                        if (!Utils.isNullOrEmpty(token)) {
                            User user = DbActions.getUser(context);
                            user.setToken(token);

                            // Rewrites the stored user with only the token changed; addUser
                            // replaces the existing row.
                            DbActions.addUser(context, user.getUsername(), user.getEmail(), user.getPassword(), token, user.getAllcontractsid(), user.getLastContractId(), user.getPiva(), user.getCompanyName());
                            // Closed before the retry because OkHttp requires a response to be
                            // closed once it is replaced.
                            sendedResponse.close();
                            modifiedRequest = modifiedRequest.newBuilder()
                                    .removeHeader(AUTHORIZATION)
                                    .addHeader(AUTHORIZATION, token)
                                    .build();
                            retried = true;
                            // Only one retry: if the new token also gets a 401, that response is
                            // returned as is.
                            sendedResponse = chain.proceed(modifiedRequest);
                        }
                    }
                }
            } catch (Exception e) {
                LoggingUtils.logDebug(e);
                // The 401 reply is closed by then, so a failed retry is the call's own failure.
                if (retried) {
                    throw e;
                }
            }
            return sendedResponse;
        }
    }
}
