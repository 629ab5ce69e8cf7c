/*
 * Both setSelection overloads note whether the requested position equals the current one before
 * delegating. When it does, reselected calls the registered OnItemSelectedListener directly with
 * the same position, selected view and item id.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that also calls onItemSelected when the entry already selected is picked again, so
 * picking "自定义" a second time opens the date dialog again. A plain Spinner reports only
 * changes.
 */
public class MySpinner extends Spinner {

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        // Must be read before super.setSelection, which would already have moved the selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            reselected(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            reselected(position);
        }
    }

    private void reselected(int position) {
        // With no listener set, a reselection is ignored.
        if (getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
