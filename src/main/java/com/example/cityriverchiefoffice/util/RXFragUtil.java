/*
 * Pins FragUtil's tagged dialog helpers to one constant tag. This lets any caller reach the
 * loading dialog through the FragmentManager without holding a reference to it.
 */
package com.example.cityriverchiefoffice.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * FragUtil with one fixed tag, for the loading dialog: showDialog replaces the one already shown
 * under that tag, and dismissDialog removes it.
 */
public class RXFragUtil extends FragUtil {

    /**
     * The one tag both methods pass, so the dialog shown by showDialog is the one dismissDialog
     * looks for.
     */
    private static final String TAG = "RXFragUtil";

    public static void showDialog(FragmentManager manager, DialogFragment fragment) {
        showDialog(manager, fragment, TAG);
    }

    public static void dismissDialog(FragmentManager manager) {
        dismissDialog(manager, TAG);
    }
}
