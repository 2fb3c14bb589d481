/*
 * Collects shared constants: mobile Facebook page URLs, navigation ids, request codes and flag
 * keys used across screens.
 */
package com.garmenex.fblite.util;

public class Constants {

    /**
     * Prefix only; the profile id is concatenated after id=.
     */
    public static final String URL_FRIEND_PROFILE = "https://facebook.com/profile.php?id=";
    public static final String URL_PROFILE = "https://m.facebook.com/profile.php";
    public static final String URL_NEWSFEED = "https://m.facebook.com/";
    public static final String URL_FRIENDS = "https://m.facebook.com/friends/center/friends/";
    public static final String URL_FRIENDS_SUGGESTION = "https://m.facebook.com/friends/center/suggestions";
    public static final String URL_FRIENDS_REQUEST = "https://m.facebook.com/friends/center/requests/";
    public static final String URL_FRIENDS_ONLINE = "https://m.facebook.com/buddylist.php";
    public static final String URL_ONTHISDAY = "https://m.facebook.com/onthisday";
    public static final String URL_SEARCH = "https://m.facebook.com/search/";
    public static final String URL_MESSAGES = "https://m.facebook.com/messages";
    public static final String URL_ACCOUNTSETTING = "https://m.facebook.com/settings/";

    /**
     * Navigation ids are distinct values from 1 to 6, one per page.
     */
    public static final int NAV_PROFILE = 1;
    public static final int NAV_NEWS_FEED = 2;
    public static final int NAV_MESSAGES = 3;
    public static final int NAV_SEARCH = 4;
    public static final int NAV_ON_THIS_DAY = 5;
    public static final int NAV_ACCOUNT_SETTING = 6;

    public static final int REQUEST_PERMISSION = 999;

    public static final int MAX_DISTANCE_NEARBY = 5;

    /**
     * Builds an app-scoped profile link by plain concatenation; the id is not encoded, and a null
     * id yields the text null.
     */
    public static String getFriendProfileUrl(String id) {
        return "https://www.facebook.com/app_scoped_user_id/" + id;
    }

    public final static int CODE_OPEN_PROFILE = 77;

    /**
     * String keys shared by sender and reader; both sides must use these constants so the names
     * match.
     */
    public final static String FLAG_CONTENT = "flag";
    public final static String FLAG_ALLOW_LOCATION = "allowLocation";
    public final static String FLAG_ID = "id";

}
