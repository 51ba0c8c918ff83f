/*
 * Robolectric's Toast shadow dereferences the text in makeText, while Android accepts null there;
 * ToastTask makes its toast with null text and sets the message right after. This shadow lets that
 * call through for the tests and the demo launcher (registered in robolectric.properties).
 */
package com.eldarix.dddw.mi;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
