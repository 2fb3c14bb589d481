/*
 * Checks ActivityMain in two cases. With a signed-in user, every button must start its screen with
 * the right extras, settings must open a dialog, and the screen view must be logged. Without a
 * user, every guarded screen must send the user to the splash screen and finish.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garmenex.fblite.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Returns the intent of the activity the click started, or null when the click started none.
     */
    private Intent click(ActivityMain main, int buttonId) {
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void opensEveryDestinationWithItsExtras() {
        signedInUser("1", "Ana");
        ActivityMain main = start(ActivityMain.class);
        int[] pages = {R.id.btn_profile, R.id.btn_news_feed, R.id.btn_messages, R.id.btn_search,
                R.id.btn_on_this_day, R.id.btn_account_setting};
        int[] navs = {Constants.NAV_PROFILE, Constants.NAV_NEWS_FEED, Constants.NAV_MESSAGES,
                Constants.NAV_SEARCH, Constants.NAV_ON_THIS_DAY, Constants.NAV_ACCOUNT_SETTING};
        for (int i = 0; i < pages.length; i++) {
            Intent intent = click(main, pages[i]);
            assertEquals(ActivityContent.class.getName(), intent.getComponent().getClassName());
            assertEquals(navs[i], intent.getIntExtra(Constants.FLAG_CONTENT, 0));
        }
        assertEquals(ActivityFriends.class.getName(), click(main, R.id.btn_friends).getComponent().getClassName());
        Intent nearby = click(main, R.id.btn_near_by);
        assertEquals(ActivityFriendLocationFinding.class.getName(), nearby.getComponent().getClassName());
        // Expects the allow-nearby setting to read true after reset(), since the extra carries
        // that setting.
        assertTrue(nearby.getBooleanExtra(Constants.FLAG_ALLOW_LOCATION, false));
        assertEquals(ActivityRandomFriendFinding.class.getName(), click(main, R.id.btn_random_friend).getComponent().getClassName());
        assertEquals(ActivityGameTicToe.class.getName(), click(main, R.id.btn_game).getComponent().getClassName());
        // Settings start no activity, so the next started intent is null and the dialog is showing
        // instead.
        assertNull(click(main, R.id.btn_setting));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first analytics log must name ActivityMain, coming from logViewScreen in onCreate.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("item_id=ActivityMain"));
    }

    @Test
    public void everyScreenWithoutLoggedUserGoesToSplash() {
        // No user is signed in here, so each screen should redirect from onCreate.
        Class<?>[] screens = {ActivityMain.class, ActivityContent.class, ActivityFriends.class,
                ActivityFriendLocationFinding.class, ActivityRandomFriendFinding.class, ActivityGameTicToe.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            android.app.Activity activity = start((Class<android.app.Activity>) screen);
            assertEquals(screen.getSimpleName(), ActivitySplash.class.getName(), nextStarted(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
