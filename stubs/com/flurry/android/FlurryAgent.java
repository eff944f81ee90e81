/*
 * Stand-in for Flurry's analytics library (com.flurry.android.FlurryAgent), which no registry serves here.
 * It keeps the members the app calls and only logs them; it sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    /**
     * The API key is ignored here.
     */
    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "session started");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended");
    }
}
