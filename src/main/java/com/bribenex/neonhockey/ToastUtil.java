/*
 * Shows a message as a short Android toast through one static helper; the private constructor
 * prevents instances.
 */
package com.bribenex.neonhockey;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages as Android toasts. */
public final class ToastUtil {

    private ToastUtil() {
    }

    /** Call on the UI thread. */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
