/*
 * A Parcelable suggestion type whose only added contract is returning a body string.
 */
package com.arlib.floatingsearchview.suggestions.model;

import android.os.Parcelable;

/**
 * Interface for the common functionalities
 *
 */
public interface SearchSuggestion extends Parcelable {

    String getBody();

}
