package com.garmenex.fblite;

/**
 * This class to show some log
 */

public class LiteLog {
    private static final String PREFIX_LOG = "LiteLog - ";
    private static final String PREFIX_MSG = "*****   ";

    private static final boolean IS_ALLOW_TO_PRINT_LOG = false;

    /**
     * All three print methods have empty bodies, so calls have no effect.
     */
    public static void printLogD(String msg) {
    }

    public static void printLogE(String msg) {
    }

    public static void printLogW(String msg) {
    }
}
