/*
 * Checks the random-friends list against stored users: setUp signs a user in, stored adds another
 * user with a chosen randomKey, and shownNames lays the list out and collects its usernames. One
 * test expects the nine users with the lowest numeric keys other than oneself, and a profile link
 * when a card is tapped. The other expects the empty layout first, then the list once a refresh
 * finds a newly stored user.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmenex.fblite.model.Location;
import com.garmenex.fblite.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomFriendsTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        reset();
        uid = signedInUser("0", "Me");
    }

    /**
     * The randomKey child is written after the user, since setValue on the user node replaces
     * everything below it.
     */
    private void stored(int n, Object randomKey) {
        User user = user(String.valueOf(n), "User " + n);
        Location location = new Location();
        location.setCountry("Country " + n);
        user.setLocation(location);
        db().child("users").child("uid-" + n).setValue(user);
        db().child("users").child("uid-" + n).child("randomKey").setValue(randomKey);
    }

    private Set<String> shownNames(ActivityRandomFriendFinding random) {
        RecyclerView list = random.findViewById(R.id.recycler_view_random_friend_list);
        // The list is laid out by hand, 20000 pixels tall, so RecyclerView creates a child view
        // for every row; it creates none for rows that do not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText().toString());
        return names;
    }

    @Test
    public void listsUsersWithLowestRandomKeyExceptOneself() {
        // Own key 1 is the lowest of all, so seeing users 1 to 9 proves the user is skipped rather
        // than counted among the nine.
        db().child("users").child(uid).child("randomKey").setValue(1L);
        // Users 1 to 11 get keys 101 to 111 and user 12 gets "z"; in Firebase's ordering, numbers
        // come before strings.
        for (int n = 1; n <= 12; n++)
            stored(n, n == 12 ? "z" : (long) (100 + n));
        ActivityRandomFriendFinding random = start(ActivityRandomFriendFinding.class);
        idle();
        Set<String> names = shownNames(random);
        // Users 10, 11 and 12, with keys 110, 111 and "z", fall outside the nine.
        assertEquals(9, names.size());
        for (int n = 1; n <= 9; n++)
            assertTrue(names.contains("User " + n));

        RecyclerView list = random.findViewById(R.id.recycler_view_random_friend_list);
        View card = list.getChildAt(0);
        assertTrue(((TextView) card.findViewById(R.id.tv_location_country)).getText().toString().startsWith("Country "));
        card.performClick();
        assertTrue(shadowOf(random).getNextStartedActivity().getData().toString()
                .startsWith("https://www.facebook.com/app_scoped_user_id/"));
    }

    @Test
    public void emptyStateThenRefreshFindsNewUsers() {
        ActivityRandomFriendFinding random = start(ActivityRandomFriendFinding.class);
        idle();
        assertEquals(View.VISIBLE, random.findViewById(R.id.layout_random_empty).getVisibility());
        assertEquals(View.GONE, random.findViewById(R.id.recycler_view_random_friend_list).getVisibility());

        stored(5, 5L);
        random.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // This is checked before idle, while the refresh is still unanswered.
        assertEquals(View.VISIBLE, random.findViewById(R.id.layout_random_friend_finding).getVisibility());
        idle();
        assertEquals(View.GONE, random.findViewById(R.id.layout_random_empty).getVisibility());
        assertEquals(Set.of("User 5"), shownNames(random));
    }
}
