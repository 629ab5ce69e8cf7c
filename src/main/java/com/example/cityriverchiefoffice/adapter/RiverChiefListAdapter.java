/*
 * This subclass adds nothing; it only passes the context to the com.sellevik adapter.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;

/**
 * The river chief list of com.sellevik.adapter under the name the workbench screens import.
 */
public class RiverChiefListAdapter extends com.sellevik.adapter.RiverChiefListAdapter {

    public RiverChiefListAdapter(Context context) {
        super(context);
    }
}
