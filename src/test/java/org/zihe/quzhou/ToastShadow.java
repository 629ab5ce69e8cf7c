/*
 * Replaces Toast.makeText in Robolectric so a null text becomes an empty string before
 * ShadowToast's own makeText runs; the rest of ShadowToast is left as it is.
 */
package org.zihe.quzhou;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's ShadowToast with one difference: Toast.makeText accepts a null text, as Android does.
 * The app's ToastUtil makes its toasts with null and then sets the text. Use with
 * {@code @Config(shadows = ToastShadow.class)}; ShadowToast's static checks (showedToast, ...) work as before.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is mapped; any other text, empty included, passes through unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
