/*
 * Holds one river search suggestion: its lowercased text and a history flag. It is parcelled
 * through writeToParcel, CREATOR and the Parcel constructor, and it is Serializable. The helpers
 * set and clear the flag in place on shared instances.
 */
package com.zendetor.riverchief.patrolrecord.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.io.Serializable;

/**
 * A simple model class that represents a river search suggestion.
 * It implements the {@link SearchSuggestion}
 * interface that is required for all custom search suggestion model classes.
 */
public class LocalRiverSuggestion implements SearchSuggestion, Serializable {
    /**
     * Lowercased at construction and returned unchanged by getBody.
     */
    private String mQuery;
    private boolean mIsHistory = false;

    /**
     * Lowercases with the default locale; a null suggestion throws NullPointerException.
     */
    public LocalRiverSuggestion(String suggestion,boolean isHistory) {
        this.mQuery = suggestion.toLowerCase();
        mIsHistory = isHistory;
    }

    /**
     * Must read text then flag, the same order writeToParcel uses; nonzero means history.
     */
    public LocalRiverSuggestion(Parcel source) {
        mQuery = source.readString();
        mIsHistory = (source.readInt() != 0);
    }

    public boolean getIsHistory() {
        return mIsHistory;
    }

    public void setIsHistory(boolean mIsHistory) {
        this.mIsHistory = mIsHistory;
    }

    @Override
    public String getBody() {
        return mQuery;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuery);
        // Writes the flag as 1 or 0 after the text.
        dest.writeInt((mIsHistory?1:0));
    }

    /**
     * CREATOR is required by Parcelable for unparcelling single instances and arrays.
     */
    public static final Parcelable.Creator<LocalRiverSuggestion> CREATOR
            = new Parcelable.Creator<LocalRiverSuggestion>() {

        @Override
        public LocalRiverSuggestion createFromParcel(Parcel in) {
            return new LocalRiverSuggestion(in);
        }

        @Override
        public LocalRiverSuggestion[] newArray(int size) {
            return new LocalRiverSuggestion[size];
        }
    };
}
