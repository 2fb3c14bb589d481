// Stand-in for the Facebook SDK's AccessToken (Facebook's sign-in can't be reached from here):
// the token of the account that logged in on this device, kept for the process.
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only, unlike the SDK, which also caches the token.
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
