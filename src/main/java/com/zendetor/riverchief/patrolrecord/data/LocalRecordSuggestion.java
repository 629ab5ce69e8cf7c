/*
 * Holds one patrol record search suggestion: its text, lowercased on construction, and a flag
 * marking it as history. It can be parcelled through writeToParcel, CREATOR and the Parcel
 * constructor, and it is Serializable. The flag is mutable so the helper classes can mark and
 * clear it on shared instances.
 */
package com.zendetor.riverchief.patrolrecord.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.io.Serializable;

/**
 * A simple model class that represents a patrol record search suggestion.
 * It implements the {@link SearchSuggestion}
 * interface that is required for all custom search suggestion model classes.
 */
public class LocalRecordSuggestion implements SearchSuggestion, Serializable {
    /**
     * Stored lowercased; getBody returns it as is.
     */
    private String mQuery;
    private boolean mIsHistory = false;

    /**
     * toLowerCase uses the default locale, and a null suggestion throws NullPointerException.
     */
    public LocalRecordSuggestion(String suggestion,boolean isHistory) {
        this.mQuery = suggestion.toLowerCase();
        mIsHistory = isHistory;
    }

    /**
     * Reads the string and then the int in the order writeToParcel writes them; any nonzero int
     * means history.
     */
    public LocalRecordSuggestion(Parcel source) {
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
        // The flag is written as 1 or 0 after the text, and that order must match the Parcel
        // constructor.
        dest.writeInt((mIsHistory?1:0));
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<LocalRecordSuggestion> CREATOR
            = new Parcelable.Creator<LocalRecordSuggestion>() {

        @Override
        public LocalRecordSuggestion createFromParcel(Parcel in) {
            return new LocalRecordSuggestion(in);
        }

        @Override
        public LocalRecordSuggestion[] newArray(int size) {
            return new LocalRecordSuggestion[size];
        }
    };
}
