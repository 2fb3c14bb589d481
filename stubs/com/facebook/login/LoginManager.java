// Stand-in for the Facebook SDK's LoginManager (Facebook's sign-in can't be reached from here).
// The Facebook account of the device is put there by the host (a test or the start example) with
// putAccountOnDevice. A login succeeds for that account with a new token, and is cancelled when
// there is none. The answer reaches the main thread after the call returns.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static LoginManager instance;
    private static String[] accountOnDevice;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /**
     * Puts the Facebook account (id, name) on the device; a null id takes it off.
     */
    public static void putAccountOnDevice(String id, String name) {
        accountOnDevice = id == null ? null : new String[]{id, name};
    }

    public static String[] getAccountOnDevice() {
        return accountOnDevice;
    }

    /**
     * The callback manager is ignored here; the SDK registers the callback through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Opens no login screen and ignores the permissions, unlike the SDK, which shows Facebook's
     * login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String[] account = accountOnDevice;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), account[0]));
                    Profile.setCurrentProfile(new Profile(account[0]));
                    callback.onSuccess(new LoginResult());
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
