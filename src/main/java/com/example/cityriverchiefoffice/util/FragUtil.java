/*
 * Shows and removes dialog fragments by tag. showDialog first removes any fragment already holding
 * the tag, so at most one fragment per tag is shown. Exceptions from show, such as calling it
 * after the state is saved, are swallowed. dismissDialog commits with state loss allowed, so it
 * also runs after onSaveInstanceState.
 */
package com.example.cityriverchiefoffice.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragUtil {


    public static void showDialog(FragmentManager manager, DialogFragment fragment, String tag) {
        dismissDialog(manager, tag);

        try {
            fragment.show(manager, tag);
        } catch (Exception e) {
        }

    }

    public static void dismissDialog(FragmentManager manager, String tag) {
        Fragment f = manager.findFragmentByTag(tag);
        if (f != null) {
            FragmentTransaction t = manager.beginTransaction();
            t.remove(f);
            t.commitAllowingStateLoss();
        }
    }
}
