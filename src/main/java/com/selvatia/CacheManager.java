/*
 * Holds one static Context, set by App.onCreate, for code that lacks one.
 */
package com.selvatia;

import android.content.Context;

public class CacheManager {

    private static Context appContext;
    public static void setContext(Context context)
    {
        appContext = context;
    }
    public static Context getContext()
    {
        return appContext;
    }
}
