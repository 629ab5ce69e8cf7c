/*
 * A single-method callback that passes a search string to its implementer.
 */
package com.sellevik.reportmanage;

public interface UpdateTextCallBack {

    void update(String SearchValue);
}
