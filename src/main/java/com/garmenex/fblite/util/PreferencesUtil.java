/*
 * Stores string key-value pairs and a first-launch flag in the package-named preference file
 * shared with AdsUtil and SettingUtil.
 */
package com.garmenex.fblite.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmenex.fblite.LiteApplication;

public class PreferencesUtil {


    private static String KEY_FIRST_TIME_USE = "first_time";

    /**
     * Has a side effect: the first call writes the flag, so only that call returns true until the
     * preferences are cleared.
     */
    public static boolean isFirstTimeUse() {
        String value = getData(KEY_FIRST_TIME_USE);
        if (StringUtil.isNullOrEmpty(value)) {
            // Flag not yet exist
            setData(KEY_FIRST_TIME_USE, StringUtil.generateRandomString(3));
            return true;
        }
        else
            return false;

    }

    public static void setData(String key, String value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getData(String key) {
        // Missing keys read as an empty string.
        return getPreference().getString(key, "");
    }


    public static void clearAllPreference() {
        SharedPreferences.Editor editor = getPreference().edit();

        // Clears the whole shared file, including ad timing and settings, so isFirstTimeUse
        // returns true again.
        editor.clear();
        editor.commit();
    }

    private static SharedPreferences getPreference() {
        return LiteApplication.getContext().getSharedPreferences(LiteApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

}
