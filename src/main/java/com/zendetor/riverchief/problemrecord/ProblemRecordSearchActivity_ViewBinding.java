/*
 * Connects ProblemRecordSearchActivity's view fields to the views of its layout and later releases
 * them. The constructor looks up each view by id and assigns it, cast to the field's type. unbind
 * nulls the same fields so the activity no longer holds its views, and it may run only once per
 * binding.
 */
package com.zendetor.riverchief.problemrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MySpinner;

import org.zihe.quzhou.R;

public class ProblemRecordSearchActivity_ViewBinding implements Unbinder {
    private ProblemRecordSearchActivity target;

    public ProblemRecordSearchActivity_ViewBinding(ProblemRecordSearchActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public ProblemRecordSearchActivity_ViewBinding(ProblemRecordSearchActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message. A layout change therefore fails here rather than later with a null.
        target.searchResultsList = Utils.findRequiredViewAsType(source, R.id.search_results_list, "field 'searchResultsList'", ListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.msgTv, "field 'msgTv'", TextView.class);
        target.leftSpinner = Utils.findRequiredViewAsType(source, R.id.leftSpinner, "field 'leftSpinner'", MySpinner.class);
        target.middleSpinner = Utils.findRequiredViewAsType(source, R.id.middleSpinner, "field 'middleSpinner'", MySpinner.class);
        target.rightSpinner = Utils.findRequiredViewAsType(source, R.id.rightSpinner, "field 'rightSpinner'", MySpinner.class);
        target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", ImageView.class);
        target.spinnerLL = Utils.findRequiredViewAsType(source, R.id.ll, "field 'spinnerLL'", LinearLayout.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        ProblemRecordSearchActivity target = this.target;
        // Clearing target first makes a second unbind fail fast instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchResultsList = null;
        target.emptyView = null;
        target.msgTv = null;
        target.leftSpinner = null;
        target.middleSpinner = null;
        target.rightSpinner = null;
        target.finish = null;
        target.spinnerLL = null;
        target.date = null;
    }
}
