/*
 * Decides when ads may be shown and builds Google Mobile Ads requests. enoughConditionToShowAd
 * first needs the loaded ad settings to allow ads, then throttles to one show per 20 minutes using
 * a timestamp in shared preferences. The banner request targets the logged-in user's gender and
 * location; the interstitial request targets the gender and location last saved here. All values
 * live in the preference file named after the package, which PreferencesUtil and SettingUtil also
 * use.
 */
package com.garmenex.fblite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.garmenex.fblite.LiteApplication;
import com.garmenex.fblite.firebase.LiteFirebase;

public class AdsUtil {

    public static final String KEY_LAST_SHOW_ADS = "last_show_ads";
    public static final String KEY_LAST_GENDER = "last_gender";
    public static final String KEY_LAST_LOCATION_LAT = "last_location_lat";
    public static final String KEY_LAST_LOCATION_LNG = "last_location_long";
    public static final String KEY_LAST_ALLOW = "last_allow";


    public static boolean isAllowToShowAds() {
        // False when the ad settings have not been loaded yet (null), so no ads show before then.
        return (LiteFirebase.getInstance().getAdsInfo() != null
                && LiteFirebase.getInstance().getAdsInfo().isAllow_show_ads());
    }


    public static boolean enoughConditionToShowAd() {
        if (!isAllowToShowAds()) return false;

        boolean allowShow = false;
        long now = System.currentTimeMillis();
        long lastShow = getLastShowAds();
        // Integer division floors to whole minutes; with no saved time the default 0 makes the gap
        // huge, so the first check passes.
        long diffInMinute = (now - lastShow) / 1000 / 60;

        // Strictly more than 20: a gap of 20 minutes 59 seconds floors to 20 and fails, while 21
        // minutes passes. A pass also stamps the current time, so the check itself starts the next
        // 20-minute wait.
        allowShow = diffInMinute > 20;
        if (allowShow) {
            setLastShowAds();
        }
        return allowShow;
    }


    public static void setLastShowAds() {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong(KEY_LAST_SHOW_ADS, System.currentTimeMillis());
        editor.commit();
    }

    private static long getLastShowAds() {
        return getPreference().getLong(KEY_LAST_SHOW_ADS, 0);
    }


    public static void saveLastGender(long gender) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong(KEY_LAST_GENDER, gender);
        editor.commit();
    }

    public static void saveLastLocation(Location location) {
        SharedPreferences.Editor editor = getPreference().edit();
        // Coordinates are narrowed to float to fit SharedPreferences.
        editor.putFloat(KEY_LAST_LOCATION_LAT, (float) location.getLatitude());
        editor.putFloat(KEY_LAST_LOCATION_LNG, (float) location.getLongitude());
        editor.commit();
    }


    public static void saveLastAllow(boolean allow) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(KEY_LAST_ALLOW, allow);
        editor.commit();
    }

    public static boolean getLastAllow() {
        return getPreference().getBoolean(KEY_LAST_ALLOW, false);
    }

    public static long getLastGender() {
        // -1 when never saved, which the interstitial request treats as no gender.
        return getPreference().getLong(KEY_LAST_GENDER, -1);
    }

    public static Location getLastLocation() {
        float lat = getPreference().getFloat(KEY_LAST_LOCATION_LAT, 7777);
        float lng = getPreference().getFloat(KEY_LAST_LOCATION_LNG, 7777);
        Location loc = null;

        // 7777 marks a location that was never saved
        if (lat != 7777 && lng != 7777) {
            loc = new Location("");
            loc.setLatitude(lat);
            loc.setLongitude(lng);
        }
        return loc;
    }

    private static SharedPreferences getPreference() {
        return LiteApplication.getContext().getSharedPreferences(LiteApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
    }


    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (LiteFirebase.getInstance().getCurrentLoggedUser() != null) {
            // Gender 2 maps to female and every other value, including unset ones, maps to male.
            if (LiteFirebase.getInstance().getCurrentLoggedUser().getGender() == 2) {
                builder.setGender(AdRequest.GENDER_FEMALE);
            } else {
                builder.setGender(AdRequest.GENDER_MALE);
            }


            if (LiteFirebase.getInstance().getCurrentLoggedUser().getLocation() != null) {
                Location location = new Location("");
                location.setLatitude(LiteFirebase.getInstance().getCurrentLoggedUser().getLocation().getLat());
                location.setLongitude(LiteFirebase.getInstance().getCurrentLoggedUser().getLocation().getLng());
                builder.setLocation(location);
            }
        }


        return builder.build();
    }


    public static AdRequest getInterstetialAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Unlike the banner request, only 1 and 2 set a gender; the default -1 leaves it unset.
        long gender = getLastGender();
        if (gender == 1) {
            builder.setGender(AdRequest.GENDER_MALE);
        } else if (gender == 2) {
            builder.setGender(AdRequest.GENDER_FEMALE);
        }

        Location loc = getLastLocation();
        if (loc != null) {
            builder.setLocation(loc);
        }


        return builder.build();
    }


}
