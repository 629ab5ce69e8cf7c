/*
 * Static helpers over a caller-supplied list of LocalRiverSuggestion. getHistory flags the leading
 * entries as history and returns them, and resetSuggestionsHistory clears the flags on the stored
 * list. findSuggestions sleeps on a Filter worker thread, keeps the entries whose text starts with
 * the query regardless of case, puts history entries first and reports the result to the listener.
 * The flags live on the shared objects, so getHistory affects the order findSuggestions returns
 * later.
 */
package com.zendetor.riverchief.patrolrecord.data;

import android.content.Context;
import android.widget.Filter;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A class that helps order and perform search
 * queries on the locally stored river suggestions.
 */
public class RiverDataHelper {

    /**
     * Example: 4 entries with count 2 flags and returns the first two. A count of 0 or less never
     * matches the growing size, so all entries are returned. A null or empty list returns an empty
     * one.
     */
    public static List<LocalRiverSuggestion> getHistory(List<LocalRiverSuggestion>mLocalRiverSuggestions,int count) {

        List<LocalRiverSuggestion> suggestionList = new ArrayList<>();
        if (mLocalRiverSuggestions!= null && mLocalRiverSuggestions.size() > 0) {
            for (int i = 0; i < mLocalRiverSuggestions.size(); i++) {
                LocalRiverSuggestion localRiverSuggestion = mLocalRiverSuggestions.get(i);
                localRiverSuggestion.setIsHistory(true);
                suggestionList.add(localRiverSuggestion);
                if (suggestionList.size() == count) {
                    break;
                }
            }
        }
        return suggestionList;
    }

    public static void resetSuggestionsHistory(Context context) {
        // Reads the stored list under the same key RecordDataHelper uses, through an unchecked
        // cast.
        List<LocalRiverSuggestion>mLocalRiverSuggestions=(List<LocalRiverSuggestion>)WYObject.
                getObject(context, AppConfig.LOCALSUGESTTION);
        for (LocalRiverSuggestion suggestion : mLocalRiverSuggestions) {
            suggestion.setIsHistory(false);
        }
    }

    /**
     * Asynchronously finds the suggestions whose text starts with the query,
     * after the given delay, and passes them to the listener.
     */
    public static void findSuggestions(List<LocalRiverSuggestion>mLocalRiverSuggestions,Context context, final String query, final int limit, final long simulatedDelay,
                                       final OnFindSuggestionsListener listener) {

        // performFiltering runs off the UI thread; publishResults runs on it.
        new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (listener!=null){
                    listener.onResults((List<LocalRiverSuggestion>) results.values);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                try {
                    // Waits simulatedDelay milliseconds; an interruption is printed and ignored.
                    Thread.sleep(simulatedDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                List<LocalRiverSuggestion> suggestionList = new ArrayList<>();

                // A null or empty query yields no suggestions.
                if (!(constraint == null || constraint.length() == 0)) {

                    for (LocalRiverSuggestion suggestion : mLocalRiverSuggestions) {
                        // Case-insensitive prefix test, e.g. body "river" matches "RI".
                        if (suggestion.getBody().toUpperCase()
                                .startsWith(constraint.toString().toUpperCase())) {

                            suggestionList.add(suggestion);
                            // A limit of -1 disables the cap; 0 does too, since the size is at
                            // least 1 after an add.
                            if (limit != -1 && suggestionList.size() == limit) {
                                break;
                            }
                        }
                    }
                }

                FilterResults results = new FilterResults();

                // Sort the suggestion records by history.
                Collections.sort(suggestionList, new Comparator<LocalRiverSuggestion>() {
                    @Override
                    public int compare(LocalRiverSuggestion lhs, LocalRiverSuggestion rhs) {
                        // History entries sort first; the sort is stable, so original order holds
                        // within each group.
                        return lhs.getIsHistory() == rhs.getIsHistory() ? 0 : (lhs.getIsHistory() ? -1 : 1);
                    }
                });

                // The result count mirrors the list size.
                results.values = suggestionList;
                results.count = suggestionList.size();
                return results;
            }
        }.filter(query);
    }


    /**
     * Called on the UI thread with the sorted matches.
     */
    public interface OnFindSuggestionsListener {

        void onResults(List<LocalRiverSuggestion> results);
    }
}
