package com.garmenex.fblite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.facebook.AccessToken;
import com.google.android.gms.ads.InterstitialAd;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.GetAdsInfoListener;
import com.garmenex.fblite.listener.LoginListener;
import com.garmenex.fblite.model.LiteAds;
import com.garmenex.fblite.util.AdsUtil;

/**
 * Splash activity to entry application for first time.
 * Check SignIn and SignOut
 */

public class ActivitySplash extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide Action Bar: No Action Bar For Splash Screen
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_splash);
        LiteFirebase.getInstance().logViewScreen(getClass(), "splash");

        // Load interstitial ads
        loadInterstetialAds();

        // Fetch ads info from server
        LiteFirebase.getInstance().getAdsInfoFromServer(new GetAdsInfoListener() {
            @Override
            public void OnCompleted(LiteAds ads) {
            }
        });

        // A non-null Facebook token means a session exists, so Firebase login is tried. Otherwise
        // the sign-in screen opens after the delay below.
        if (AccessToken.getCurrentAccessToken() != null) {
            // Check Facebook account is signIn or not
            checkAccountAndLoginWithFirebase();
        } else {
            LiteFirebase.getInstance().getAdsInfoFromServer(new GetAdsInfoListener() {
                @Override
                public void OnCompleted(LiteAds ads) {
                }
            });


            // SignOut and go SignIn page
            // The 2000 ms delay keeps the splash visible for two seconds before the sign-in screen
            // opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(ActivitySplash.this, ActivitySignInSlide.class));
                    finish();
                }
            }, 2000);
        }
    }

    private void loadInterstetialAds() {

        // Loading starts at launch so the ad has the length of the login to finish.
        // showInterstetialAds skips it if it is not loaded yet.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ads_id_interstitial));
        interstitialAd.loadAd(AdsUtil.getInterstetialAdRequest());
    }

    private void showInterstetialAds() {
        // Shows only when AdsUtil allows it, the ad exists and it has finished loading. Otherwise
        // nothing happens.
        if (AdsUtil.getLastAllow()) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }

    private void checkAccountAndLoginWithFirebase() {
        LiteFirebase.getInstance().loginWithFacebook(new LoginListener() {
            @Override
            public void OnCompleted(boolean isSuccess) {
                if (isSuccess) {
                    // A successful login with no current user is treated as signed out: the
                    // session is cleared and sign-in opens.
                    if (LiteFirebase.getInstance().getCurrentLoggedUser() != null) {
                        // SignIn success while logged and go main Acitivity
                        startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
                        showInterstetialAds();
                    } else {
                        // Current logged is null while signIn success.
                        LiteFirebase.getInstance().logOut();
                        startActivity(new Intent(ActivitySplash.this, ActivitySignInSlide.class));
                    }
                } else {
                    // Could not signIn success while logged, go SignIn Activity
                    startActivity(new Intent(ActivitySplash.this, ActivitySignInSlide.class));
                }
                // Reached on every branch, so the splash never stays in the back stack.
                finish();
            }
        });
    }
}
