/*
 * Filters lists held in static fields of the chat, review, call, click, view and SMS history
 * fragments by a search string, then swaps the UI to show the matches. Each search method reads
 * its fragment's static list, copies matching items into a fresh ArrayList and hands that list to
 * a new adapter on the search view. It then makes the search view visible and hides the main one.
 * The source lists are only read, and the matches are the same objects they hold. When
 * Utils.isNullOrEmpty reports a stored list as null or empty, no view is touched and both keep
 * their previous state; filterTextTotalCalls instead returns its result to the caller and works on
 * no view.
 */
package it.localweb.utils;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.localweb.model.CallsarrayItemModel;
import it.localweb.model.ChatRoomListObject;
import it.localweb.model.ClicksarrayItemModel;
import it.localweb.model.DataHistorySms;
import it.localweb.model.ReviewsItem;
import it.localweb.model.VisualisationarrayItemModel;
import it.localweb.ui.calls.CallsAdapter;
import it.localweb.ui.calls.GoogleAdsFragment;
import it.localweb.ui.calls.GoogleListingFragment;
import it.localweb.ui.chat.ChatRoomAdapter;
import it.localweb.ui.chat.LiveChatFragment;
import it.localweb.ui.clicks.ClicksAds_Adapter;
import it.localweb.ui.clicks.GoogleAdsFragmentClicks;
import it.localweb.ui.my_reputation.TotalReviewsAdapter;
import it.localweb.ui.my_reputation.TotalReviewsFragment;
import it.localweb.ui.my_reputation.UnansweredReviewFragment;
import it.localweb.ui.my_reputation.UnansweredReviewsAdapter;
import it.localweb.ui.sms_history.HistoryAdater;
import it.localweb.ui.sms_history.SmsHistoryFragment;
import it.localweb.ui.views.GoogleAdsFragmentViews;
import it.localweb.ui.views.ViewsAdsAdapter;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Holds only static methods and keeps no state of its own; the shared state is the fragments'
 * static lists that the methods read.
 */
public class QueryFunctions {

    public static void searchText(String query, Context context, RecyclerView rv_chat, RecyclerView rv_search, ChatRoomAdapter chatRoomAdapter, SwipeRefreshLayout swipeRefreshLayout) {

        // LiveChatFragment.chatroom is read by reference, so the fragment must have filled it
        // before a search runs.
        ArrayList<ChatRoomListObject> chatRoomListObjects_back = LiveChatFragment.chatroom;
        ArrayList<ChatRoomListObject> chatRoomListObjects = new ArrayList<>();

        if (!Utils.isNullOrEmpty(chatRoomListObjects_back)) {


            if (chatRoomListObjects_back.size() > 0) {

                for (int i = 0; i < chatRoomListObjects_back.size(); i++) {

                    if (chatRoomListObjects_back.size() > 0) {
                        if (!Utils.isNullOrEmpty(chatRoomListObjects_back.get(i).getNameId())) {

                            // A room with a name matches when the query occurs in its name or in
                            // its last message, case-insensitively; for example, query "Ros"
                            // matches the name "rossi". getLastMsg is read only when the name does
                            // not match, and query must not be null once any named room exists.
                            if (chatRoomListObjects_back.get(i).getNameId().toLowerCase().contains(query.toLowerCase())
                                    || chatRoomListObjects_back.get(i).getLastMsg().toLowerCase().contains(query.toLowerCase())) {
                                chatRoomListObjects.add(chatRoomListObjects_back.get(i));
                            }
                        } else if (chatRoomListObjects_back.get(i).getChatId().contains(query)) {
                            chatRoomListObjects.add(chatRoomListObjects_back.get(i));
                        }
                    }
                }

                rv_search.setVisibility(View.VISIBLE);
                rv_chat.setVisibility(View.GONE);

                // The new adapter also receives the query. rv_chat is hidden rather than cleared,
                // so its own adapter is kept.
                rv_search.setAdapter(new ChatRoomAdapter(context, chatRoomListObjects, query));

            }
        }
    }


    public static void searchTextReviews(String query, Context context, RecyclerView rv_chat, RecyclerView rv_search, TotalReviewsAdapter.ClickHandler listener) {

        // Follows the same flow as searchText over TotalReviewsFragment.totalListReviewsItems,
        // matching only on username, case-insensitively.
        ArrayList<ReviewsItem> totalListReviewsItems = TotalReviewsFragment.totalListReviewsItems;
        ArrayList<ReviewsItem> dataList = new ArrayList<>();

        if (!Utils.isNullOrEmpty(totalListReviewsItems)) {


            if (totalListReviewsItems.size() > 0) {

                for (int i = 0; i < totalListReviewsItems.size(); i++) {

                    if (totalListReviewsItems.size() > 0) {
                        if (!Utils.isNullOrEmpty(totalListReviewsItems.get(i).getUsername())) {

                            if (totalListReviewsItems.get(i).getUsername().toLowerCase().contains(query.toLowerCase())) {
                                dataList.add(totalListReviewsItems.get(i));
                            }
                        } else if (totalListReviewsItems.get(i).getUsername() != null && totalListReviewsItems.get(i).getUsername().contains(query)) {
                            dataList.add(totalListReviewsItems.get(i));
                        }
                    }
                }

                rv_search.setVisibility(View.VISIBLE);
                rv_chat.setVisibility(View.GONE);

                // The caller's click handler is handed to the new adapter together with the query.
                rv_search.setAdapter(new TotalReviewsAdapter(dataList, context, query, listener));

            }
        }
    }


    public static void searchTextUnansweredReviews(String query, Context context, RecyclerView rv_chat, RecyclerView rv_search, UnansweredReviewsAdapter.ClickHandler listener) {

        // Reads UnansweredReviewFragment's own static list, so a search here never returns reviews
        // held only in the total list.
        ArrayList<ReviewsItem> totalListReviewsItems = UnansweredReviewFragment.totalListReviewsItems;
        ArrayList<ReviewsItem> dataList = new ArrayList<>();

        if (!Utils.isNullOrEmpty(totalListReviewsItems)) {


            if (totalListReviewsItems.size() > 0) {

                for (int i = 0; i < totalListReviewsItems.size(); i++) {

                    if (totalListReviewsItems.size() > 0) {
                        if (!Utils.isNullOrEmpty(totalListReviewsItems.get(i).getUsername())) {

                            if (totalListReviewsItems.get(i).getUsername().toLowerCase().contains(query.toLowerCase())) {
                                dataList.add(totalListReviewsItems.get(i));
                            }
                        } else if (totalListReviewsItems.get(i).getUsername() != null && totalListReviewsItems.get(i).getUsername().contains(query)) {
                            dataList.add(totalListReviewsItems.get(i));
                        }
                    }
                }

                rv_search.setVisibility(View.VISIBLE);
                rv_chat.setVisibility(View.GONE);

                rv_search.setAdapter(new UnansweredReviewsAdapter(dataList, context, query, listener));

            }
        }
    }


    // Anonymous calls also match a search for "Scheda Google"
    public static ArrayList<CallsarrayItemModel> filterTextTotalCalls(@Nonnull ArrayList<CallsarrayItemModel> callsList, @Nonnull String text) {
        // Both labels are lowercased once so that every comparison is case-insensitive. For
        // example, text "Google" becomes "google". A call whose phone is "ANONIMO" lowercases to
        // "anonimo", equals anonymousLabel, and "scheda google" contains "google", so it is kept,
        // while a phone "0212345" is dropped.
        String googleLabel = "Scheda Google".toLowerCase();
        String anonymousLabel = "Anonimo".toLowerCase();
        String word_lower = text.toLowerCase();
        ArrayList<CallsarrayItemModel> data_filter = new ArrayList<>();
        for (CallsarrayItemModel item : callsList) {
            // Calls with a null phone never match, not even an empty text.
            if (item.getPhone() == null)
                continue;
            String phone_lower = item.getPhone().toLowerCase();
            // An empty text keeps every call that has a phone, because any string contains the
            // empty string.
            if (phone_lower.contains(word_lower) || (phone_lower.equals(anonymousLabel) && googleLabel.contains(word_lower)))
                data_filter.add(item);
        }
        // A new list is returned; callsList is left unchanged and shares its items with the
        // result.
        return data_filter;
    }

    public static void searchTextAdsTotalCalls(String query, Context context, RecyclerView rv_totalCalls, RecyclerView rv_googleads, CallsAdapter callsAdapter) {

        // Reads GoogleAdsFragment.totalCalls. Phone matching here is a plain case-sensitive
        // substring test, unlike filterTextTotalCalls, so a search for "Scheda Google" finds no
        // anonymous call.
        ArrayList<CallsarrayItemModel> callsarrayItemModels = GoogleAdsFragment.totalCalls;
        ArrayList<CallsarrayItemModel> dataList = new ArrayList<>();

        if (!Utils.isNullOrEmpty(callsarrayItemModels)) {


            if (callsarrayItemModels.size() > 0) {

                for (int i = 0; i < callsarrayItemModels.size(); i++) {

                    if (callsarrayItemModels.size() > 0) {
                        if (!Utils.isNullOrEmpty(callsarrayItemModels.get(i).getPhone())) {

                            if (callsarrayItemModels.get(i).getPhone().contains(query)) {
                                dataList.add(callsarrayItemModels.get(i));
                            }
                        } else if (callsarrayItemModels.get(i).getPhone() != null && callsarrayItemModels.get(i).getPhone().contains(query)) {
                            dataList.add(callsarrayItemModels.get(i));
                        }
                    }
                }

                rv_googleads.setVisibility(View.VISIBLE);
                rv_totalCalls.setVisibility(View.GONE);

                // A fresh CallsAdapter over the matches replaces whatever rv_googleads showed
                // before.
                rv_googleads.setAdapter(new CallsAdapter(dataList, context));

            }
        }
    }


    public static void searchTextBussinessTotalCalls(String query, Context context, RecyclerView rv_totalCalls, RecyclerView rv_bussinessCalls, CallsAdapter callsAdapter) {

        // Reads GoogleListingFragment.totalCalls. A call matches when the query occurs in its
        // phone or in its date-time text, so typing part of a date string also finds calls.
        ArrayList<CallsarrayItemModel> callsarrayItemModels = GoogleListingFragment.totalCalls;
        ArrayList<CallsarrayItemModel> dataList = new ArrayList<>();

        if (!Utils.isNullOrEmpty(callsarrayItemModels)) {

            if (callsarrayItemModels.size() > 0) {

                for (int i = 0; i < callsarrayItemModels.size(); i++) {

                    if (callsarrayItemModels.size() > 0) {
                        if (!Utils.isNullOrEmpty(callsarrayItemModels.get(i).getPhone())) {

                            // getDateTime is read only when the phone does not match, and it must
                            // not be null at that point.
                            if (callsarrayItemModels.get(i).getPhone().contains(query) || callsarrayItemModels.get(i).getDateTime().contains(query)) {
                                dataList.add(callsarrayItemModels.get(i));
                            }
                        } else if ((callsarrayItemModels.get(i).getPhone() != null && callsarrayItemModels.get(i).getPhone().contains(query)) || callsarrayItemModels.get(i).getDateTime().contains(query)) {
                            dataList.add(callsarrayItemModels.get(i));
                        }
                    }
                }

                rv_bussinessCalls.setVisibility(View.VISIBLE);
                rv_totalCalls.setVisibility(View.GONE);

                rv_bussinessCalls.setAdapter(new CallsAdapter(dataList, context));

            }
        }
    }


    public static void searchGoogleAdsClicks(String query, Context context, ListView lv_clicks, ListView lv_clicks_search, ClicksAds_Adapter clicksAds_adapter) {
        // Works on ListViews rather than RecyclerViews. It matches
        // GoogleAdsFragmentClicks.totalListClicks on keyword text, case-sensitively, and swaps
        // lv_clicks for lv_clicks_search.
        ArrayList<ClicksarrayItemModel> clicksarrayItemModels = GoogleAdsFragmentClicks.totalListClicks;
        ArrayList<ClicksarrayItemModel> dataList = new ArrayList<>();
        if (!Utils.isNullOrEmpty(clicksarrayItemModels) && clicksarrayItemModels.size() > 0) {
            for (int i = 0; i < clicksarrayItemModels.size(); i++) {
                if (!Utils.isNullOrEmpty(clicksarrayItemModels.get(i).getKeywords())) {
                    if (clicksarrayItemModels.get(i).getKeywords().contains(query)) {
                        dataList.add(clicksarrayItemModels.get(i));
                    }
                } else if (clicksarrayItemModels.get(i).getKeywords() != null && clicksarrayItemModels.get(i).getKeywords().contains(query)) {
                    dataList.add(clicksarrayItemModels.get(i));
                }
            }

            lv_clicks_search.setVisibility(View.VISIBLE);
            lv_clicks.setVisibility(View.GONE);

            // The adapter is rebuilt on every call, so each search costs one full pass over the
            // list and one new adapter.
            lv_clicks_search.setAdapter(new ClicksAds_Adapter(context, dataList));
        }
    }


    public static void searchGoogleAdsViews(String query, Context context, ListView lv_view, ListView lv_view_search, ViewsAdsAdapter viewsAdsAdapter) {
        // Same flow as searchGoogleAdsClicks, over GoogleAdsFragmentViews.totalListAds, matching
        // on keywords case-sensitively.
        ArrayList<VisualisationarrayItemModel> visualisationarrayItemModels = GoogleAdsFragmentViews.totalListAds;
        ArrayList<VisualisationarrayItemModel> dataList = new ArrayList<>();
        if (!Utils.isNullOrEmpty(visualisationarrayItemModels) && visualisationarrayItemModels.size() > 0) {
            for (int i = 0; i < visualisationarrayItemModels.size(); i++) {
                if (!Utils.isNullOrEmpty(visualisationarrayItemModels.get(i).getKeywords())) {
                    if (visualisationarrayItemModels.get(i).getKeywords().contains(query)) {
                        dataList.add(visualisationarrayItemModels.get(i));
                    }
                } else if (visualisationarrayItemModels.get(i).getKeywords() != null && visualisationarrayItemModels.get(i).getKeywords().contains(query)) {
                    dataList.add(visualisationarrayItemModels.get(i));
                }
            }

            lv_view_search.setVisibility(View.VISIBLE);
            lv_view.setVisibility(View.GONE);

            lv_view_search.setAdapter(new ViewsAdsAdapter(context, dataList));
        }
    }

    public static void searchTextHistorySms(String query, Context context, RecyclerView rv_history, RecyclerView rv_history_search, HistoryAdater adater) {
        // Filters SmsHistoryFragment.totalListHistorySms by number substring; for example, query
        // "333" keeps "3331234567" and drops "0612345".
        ArrayList<DataHistorySms> arrayList = SmsHistoryFragment.totalListHistorySms;
        ArrayList<DataHistorySms> dataList = new ArrayList<>();
        if (!Utils.isNullOrEmpty(arrayList)) {
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    if (!Utils.isNullOrEmpty(arrayList.get(i).getNumber())) {
                        if (arrayList.get(i).getNumber().contains(query)) {
                            dataList.add(arrayList.get(i));
                        }
                    } else if (arrayList.get(i).getNumber() != null && arrayList.get(i).getNumber().contains(query)) {
                        dataList.add(arrayList.get(i));
                    }
                }
                rv_history_search.setVisibility(View.VISIBLE);
                rv_history.setVisibility(View.GONE);
                // rv_history_search gets a new HistoryAdater, and rv_history is hidden but keeps
                // its own adapter.
                rv_history_search.setAdapter(new HistoryAdater(dataList, context));
            }
        }
    }
}
