/*
 * Starts the splash screen in three session states and checks where it goes. Without a token it
 * opens sign-in after a delay, having read ads_info by then. With a token and a stored user it
 * opens main with that user loaded. With a token but no stored user it logs out of Facebook and
 * Firebase and opens sign-in.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;

import com.facebook.AccessToken;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.model.LiteAds;
import com.garmenex.fblite.util.AdsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void withoutTokenOpensSignInAfterTwoSecondsAndReadsAdsInfo() {
        LiteAds ads = new LiteAds();
        ads.setAllow_show_ads(true);
        ads.setAds_size("large");
        db().child("ads_info").setValue(ads);
        ActivitySplash splash = start(ActivitySplash.class);
        // At 1900 ms nothing has started yet; 200 ms more passes the two-second mark that the next
        // check needs.
        idleFor(1900);
        assertNull(nextStarted(splash));
        assertTrue(AdsUtil.getLastAllow());
        assertEquals("large", LiteFirebase.getInstance().getAdsInfo().getAds_size());
        idleFor(200);
        assertEquals(ActivitySignInSlide.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTokenAndStoredUserOpensMain() {
        String uid = facebookSession("42", "Ana");
        db().child("users").child(uid).setValue(user("42", "Ana"));
        ActivitySplash splash = start(ActivitySplash.class);
        idle();
        assertEquals(ActivityMain.class.getName(), nextStarted(splash));
        assertEquals("Ana", LiteFirebase.getInstance().getCurrentLoggedUser().getName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTokenButNoStoredUserLogsOutAndOpensSignIn() {
        // The session exists, but users/uid is empty.
        facebookSession("42", "Ana");
        ActivitySplash splash = start(ActivitySplash.class);
        idle();
        assertEquals(ActivitySignInSlide.class.getName(), nextStarted(splash));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(LiteFirebase.getInstance().getCurrentFirebaseUser());
    }
}
