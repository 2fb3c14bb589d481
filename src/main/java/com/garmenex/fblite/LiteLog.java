/*
 * Thin wrapper over android.util.Log that adds a fixed tag and message prefix. Every method checks
 * IS_ALLOW_TO_PRINT_LOG, which is false, so none of the calls print anything.
 */
package com.garmenex.fblite;

import android.util.Log;

/**
 * This class to show some log
 */

public class LiteLog {
    private static final String PREFIX_LOG = "LiteLog - ";
    private static final String PREFIX_MSG = "*****   ";

    private static final boolean IS_ALLOW_TO_PRINT_LOG = false;

    public static void printLogD(String msg) {
        if (IS_ALLOW_TO_PRINT_LOG)
            Log.d(PREFIX_LOG, PREFIX_MSG + msg);
    }

    public static void printLogE(String msg) {
        if (IS_ALLOW_TO_PRINT_LOG)
            Log.e(PREFIX_LOG, PREFIX_MSG + msg);
    }

    public static void printLogW(String msg) {
        if (IS_ALLOW_TO_PRINT_LOG)
            Log.w(PREFIX_LOG, PREFIX_MSG + msg);
    }
}
