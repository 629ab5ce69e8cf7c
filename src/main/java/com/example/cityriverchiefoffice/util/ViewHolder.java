/*
 * Caches child-view lookups per row view, keyed by view id. Adapters can then call get on every
 * bind and pay for findViewById only once per id.
 */
package com.example.cityriverchiefoffice.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view once and keeps it in a SparseArray stored as the parent view's tag, so a
 * recycled row does not search its tree again. The parent's tag must not be used for anything
 * else.
 */
public class ViewHolder {

    /**
     * The cast to T is unchecked. The caller's target type must match the view really found, or a
     * ClassCastException is thrown where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id that is not found stores null. The next call sees null and searches the tree
            // again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
