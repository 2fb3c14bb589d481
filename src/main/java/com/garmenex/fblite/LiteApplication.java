/*
 * Keeps the application context in a static field so that helpers without an activity can reach
 * it.
 */
package com.garmenex.fblite;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its context for the helpers that have no activity at hand.
 */
public class LiteApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
