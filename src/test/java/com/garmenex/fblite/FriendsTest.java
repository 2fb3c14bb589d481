/*
 * Checks ActivityFriends. It must open on the friends page, and the main floating button must
 * toggle the menu. Each of the three menu buttons must load its own page and collapse the menu
 * again.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.garmenex.fblite.util.Constants;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() throws Exception {
        reset();
        signedInUser("1", "Ana");
    }

    @Test
    public void menuLoadsEachFriendsPageAndCollapses() {
        ActivityFriends friends = start(ActivityFriends.class);
        ShadowWebView web = shadowOf((AdvancedWebView) friends.findViewById(R.id.webview));
        FloatingActionsMenu menu = friends.findViewById(R.id.fam_friends);
        assertEquals(Constants.URL_FRIENDS, web.getLastLoadedUrl());

        friends.findViewById(R.id.fab_friends).performClick();
        assertTrue(menu.isExpanded());
        friends.findViewById(R.id.fab_friends).performClick();
        assertFalse(menu.isExpanded());

        int[] buttons = {R.id.fab_friend_request, R.id.fab_friend_suggest, R.id.fab_online_friend};
        String[] urls = {Constants.URL_FRIENDS_REQUEST, Constants.URL_FRIENDS_SUGGESTION, Constants.URL_FRIENDS_ONLINE};
        for (int i = 0; i < buttons.length; i++) {
            // The menu is expanded before each click so that every button is tested from the open
            // state in which it is used.
            menu.expand();
            friends.findViewById(buttons[i]).performClick();
            assertEquals(urls[i], web.getLastLoadedUrl());
            assertFalse(menu.isExpanded());
        }
    }
}
