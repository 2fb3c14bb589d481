/*
 * Checks ActivityContent in four ways. Each NAV flag must give its title and page with JavaScript
 * on, and an unknown flag must close the screen with an error toast. The back key must walk the
 * web history first, and the ad banner must appear only when the stored ads info allows it. Each
 * test starts from reset() with a signed-in user, and open builds the same intent that
 * ActivityMain.openContent sends.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.GetAdsInfoListener;
import com.garmenex.fblite.model.LiteAds;
import com.garmenex.fblite.util.Constants;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void setUp() throws Exception {
        reset();
        signedInUser("1", "Ana");
    }

    private ActivityContent open(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContent.class);
        intent.putExtra(Constants.FLAG_CONTENT, flag);
        return start(ActivityContent.class, intent);
    }

    /**
     * Writes the ads info into the database, asks LiteFirebase to fetch it, and runs the looper so
     * the fetch has finished before the next screen opens; GameTest reuses this to get a banner.
     */
    static void serveAds(boolean allow, String size) {
        LiteAds ads = new LiteAds();
        ads.setAllow_show_ads(allow);
        ads.setAds_size(size);
        db().child("ads_info").setValue(ads);
        LiteFirebase.getInstance().getAdsInfoFromServer(new GetAdsInfoListener() {
            @Override
            public void OnCompleted(LiteAds liteAds) {
            }
        });
        idle();
    }

    @Test
    public void eachFlagShowsItsTitleAndPage() {
        String[] urls = {Constants.URL_PROFILE, Constants.URL_NEWSFEED, Constants.URL_MESSAGES,
                Constants.URL_SEARCH, Constants.URL_ONTHISDAY, Constants.URL_ACCOUNTSETTING};
        int[] titles = {R.string.nav_profile, R.string.nav_news_feed, R.string.nav_messages,
                R.string.action_search, R.string.nav_on_this_day, R.string.nav_account_setting};
        // The loop uses the flag values 1 to 6 and indexes both arrays with flag - 1, so it relies
        // on the NAV codes being 1 to 6 in this order.
        for (int flag = 1; flag <= 6; flag++) {
            ActivityContent content = open(flag);
            assertEquals(content.getString(titles[flag - 1]), content.getSupportActionBar().getTitle());
            AdvancedWebView webView = content.findViewById(R.id.webview);
            assertEquals(urls[flag - 1], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void unknownFlagToastsAndCloses() {
        // 9 lies outside the six NAV codes.
        ActivityContent content = open(9);
        assertTrue(content.isFinishing());
        assertEquals(content.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWalksWebHistoryFirst() {
        ActivityContent content = open(Constants.NAV_NEWS_FEED);
        ShadowWebView web = shadowOf((AdvancedWebView) content.findViewById(R.id.webview));
        // With history to go back to, the back key must call goBack once and leave the screen
        // open.
        web.setCanGoBack(true);
        content.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(content.isFinishing());
    }

    @Test
    public void bannerOnlyWhenAdsInfoAllows() {
        ViewGroup container = (ViewGroup) open(Constants.NAV_PROFILE).findViewById(R.id.adsContainer);
        // Before any ads info has been fetched, no banner is added.
        assertEquals(0, container.getChildCount());
        serveAds(false, "large");
        container = (ViewGroup) open(Constants.NAV_PROFILE).findViewById(R.id.adsContainer);
        assertEquals(0, container.getChildCount());
        // Only an ads info that allows ads, here with size smart, puts an AdView first in the
        // container.
        serveAds(true, "smart");
        container = (ViewGroup) open(Constants.NAV_PROFILE).findViewById(R.id.adsContainer);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
