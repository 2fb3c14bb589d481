/*
 * Saves and reads boolean settings, keyed by KEY_ALLOW_NEARBY and KEY_ALLOW_RANDOM, in the shared
 * package preference file.
 */
package com.garmenex.fblite.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmenex.fblite.LiteApplication;

public class SettingUtil {


    public final static String KEY_ALLOW_NEARBY = "setting_allow_nearby";
    public final static String KEY_ALLOW_RANDOM = "setting_allow_random";


    public static void setValue(String key, boolean value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getValue(String key) {
        // Unset settings default to true, so a feature counts as allowed until it is turned off.
        return getPreference().getBoolean(key,true);
    }


    private static SharedPreferences getPreference() {
        return LiteApplication.getContext().getSharedPreferences(LiteApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

}
