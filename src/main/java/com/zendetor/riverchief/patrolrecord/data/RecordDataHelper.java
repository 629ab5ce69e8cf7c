/*
 * Static helpers over a caller-supplied list of LocalRecordSuggestion. getHistory marks the first
 * entries of the list as history and returns them. findSuggestions runs a Filter that waits,
 * matches entries by case-insensitive prefix, moves history entries to the front and delivers the
 * list to a listener. Because the flags are set on the list's own objects, a getHistory call
 * changes the order of later findSuggestions results on that list; resetSuggestionsHistory clears
 * the flags on the stored list.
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
 * queries on the locally stored record suggestions.
 */
public class RecordDataHelper {

    /**
     * Marks and returns entries from the start of the list, e.g. 5 entries with count 3 returns
     * the first three. A count of 0 or below never equals the size, so every entry is marked. A
     * null or empty list gives an empty result.
     */
    public static List<LocalRecordSuggestion> getHistory(List<LocalRecordSuggestion>mLocalRiverSuggestions,int count) {

        List<LocalRecordSuggestion> suggestionList = new ArrayList<>();
        if (mLocalRiverSuggestions != null && mLocalRiverSuggestions.size() > 0) {
            for (int i = 0; i < mLocalRiverSuggestions.size(); i++) {
                LocalRecordSuggestion localRiverSuggestion = mLocalRiverSuggestions.get(i);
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
        // Loads the stored list by key through an unchecked cast; RiverDataHelper uses the same
        // key.
        List<LocalRecordSuggestion>mLocalRiverSuggestions=(List<LocalRecordSuggestion>)WYObject.
                getObject(context, AppConfig.LOCALSUGESTTION);
        for (LocalRecordSuggestion suggestion : mLocalRiverSuggestions) {
            suggestion.setIsHistory(false);
        }
    }

    /**
     * Asynchronously finds the suggestions whose text starts with the query,
     * after the given delay, and passes them to the listener.
     */
    public static void findSuggestions(List<LocalRecordSuggestion>mLocalRiverSuggestions,Context context, final String query, final int limit, final long simulatedDelay,
                                       final OnFindSuggestionsListener listener) {

        // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
        new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (listener!=null){
                    listener.onResults((List<LocalRecordSuggestion>) results.values);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                try {
                    // Delays the results by simulatedDelay milliseconds; an interrupt is only
                    // logged and filtering goes on.
                    Thread.sleep(simulatedDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                List<LocalRecordSuggestion> suggestionList = new ArrayList<>();

                // A null or empty query returns an empty list, not every suggestion.
                if (!(constraint == null || constraint.length() == 0)) {

                    for (LocalRecordSuggestion suggestion : mLocalRiverSuggestions) {
                        // Both sides are uppercased, so body "lake" matches query "La".
                        if (suggestion.getBody().toUpperCase()
                                .startsWith(constraint.toString().toUpperCase())) {

                            suggestionList.add(suggestion);
                            // -1 means no cap; 0 also never stops the loop, because after an add
                            // the size is at least 1.
                            if (limit != -1 && suggestionList.size() == limit) {
                                break;
                            }
                        }
                    }
                }

                FilterResults results = new FilterResults();

                // Sort the suggestion records by history.
                Collections.sort(suggestionList, new Comparator<LocalRecordSuggestion>() {
                    @Override
                    public int compare(LocalRecordSuggestion lhs, LocalRecordSuggestion rhs) {
                        // Collections.sort is stable, so history entries move ahead while keeping
                        // their order within each group.
                        boolean lhsHistory = lhs.getIsHistory();
                        boolean rhsHistory = rhs.getIsHistory();
                        return lhsHistory == rhsHistory ? 0 : (lhsHistory ? -1 : 1);
                    }
                });

                // The list and its size are handed to publishResults.
                results.values = suggestionList;
                results.count = suggestionList.size();

                return results;
            }
        }.filter(query);
    }


    /**
     * Receives the sorted matches on the UI thread.
     */
    public interface OnFindSuggestionsListener {

        void onResults(List<LocalRecordSuggestion> results);
    }}
