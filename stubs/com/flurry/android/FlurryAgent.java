/*
 * Stand-in for the analytics SDK (com.flurry.android), which is served only as an AAR that Maven
 * can't put on a class path. Own code written from its one caller (AndroidLauncher): logEvent
 * writes the event to the Android log (tag "FlurryAgent") instead of sending it.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }
}
