/*
 * Builds the whole loading box in code rather than from a layout. A vertical, centred LinearLayout
 * holds an indeterminate spinner above a white caption, and becomes the content of a plain Dialog
 * whose own window background is cleared.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The loading indicator shown while a request runs: a spinner with "加载中..." on a dark box.
 * It is shown and removed through RXFragUtil / FragUtil. Back closes it; a tap outside does not.
 */
public class LoadingFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 20 dp converted to pixels for the current screen, e.g. 60 px at density 3; the caption
        // later gets half of it as top padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB colour; its leading alpha byte keeps the dark box partly see-through.
        layout.setBackgroundColor(Color.parseColor("#B3000000"));

        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView textView = new TextView(getActivity());
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // The window's default background would frame the box, so it is made transparent;
        // getWindow can return null, hence the check.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
