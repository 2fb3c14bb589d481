/*
 * Checks the nearby-friends finder. It covers the permission panel, storing the device's location,
 * and listing friends within five kilometres nearest first. It also covers the LiteFirebase search
 * answering after logout, and AdapterNearbyFriend rows that are rebound before their user fetch
 * answers. GeocoderHere replaces the Geocoder so that geocoding answers from a fixed list, and
 * otherUser puts a user record and a GeoFire position into the test database.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.garmenex.fblite.adapter.AdapterNearbyFriend;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.FindNearbyFriendsListener;
import com.garmenex.fblite.model.NearbyUser;
import com.garmenex.fblite.util.LocationUtil;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearbyTest.GeocoderHere.class)
public class NearbyTest {

    /** The geocoding service of this test's device: it knows one address. */
    @Implements(Geocoder.class)
    public static class GeocoderHere {
        /**
         * Set by a test before the screen starts; getFromLocation returns it whatever the
         * coordinates.
         */
        static List<Address> results;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return results;
        }
    }

    /**
     * All users share LNG, so the distances in these tests come only from latitude offsets, about
     * 111 km per degree.
     */
    private static final double LAT = 10.5, LNG = 106.7;
    private String uid;

    @Before
    public void setUp() throws Exception {
        reset();
        uid = signedInUser("1", "Ana");
    }

    private void otherUser(String fbId, String name, double lat) {
        // Other users get the uid prefix uid- plus their fbId, while a row click uses the fbId, so
        // the tests can tell the two apart.
        String otherUid = "uid-" + fbId;
        db().child("users").child(otherUid).setValue(user(fbId, name));
        new GeoFire(db().child("friends_nearby")).setLocation(otherUid, new GeoLocation(lat, LNG));
    }

    @Test
    public void withoutPermissionShowsPanelThatRequestsIt() {
        ActivityFriendLocationFinding nearby = start(ActivityFriendLocationFinding.class);
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.layout_permission_location).getVisibility());
        assertEquals(View.GONE, nearby.findViewById(R.id.layout_finding_location_friend).getVisibility());
        nearby.findViewById(R.id.btn_location_request).performClick();
        // Without granted location permissions, the button asks for them with request code 1.
        assertEquals(1, shadowOf(nearby).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedStoresLocationAndListsFriendsWithinFiveKmNearestFirst() {
        otherUser("2", "Bob", LAT + 0.02);   // about 2.2 km
        otherUser("3", "Cid", LAT + 0.5);    // about 55 km, out of range
        otherUser("4", "Dee", LAT + 0.001);  // about 110 m
        idle();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.US);
        address.setCountryName("Vietnam");
        address.setCountryCode("VN");
        address.setAdminArea("Ho Chi Minh");
        // The geocoder answer supplies the country stored under the user's location.
        GeocoderHere.results = Collections.singletonList(address);

        ActivityFriendLocationFinding nearby = start(ActivityFriendLocationFinding.class);
        idle();
        // With the permissions, a GPS fix and an address in place, the screen must write the
        // location to users/<uid>/location and add the user to the friends_nearby GeoFire index.
        assertEquals("Vietnam", ((Map<?, ?>) read("users/" + uid + "/location")).get("country"));
        assertNotNull(read("friends_nearby/" + uid));

        RecyclerView list = nearby.findViewById(R.id.recycler_view_nearby_friend_list);
        assertEquals(View.GONE, nearby.findViewById(R.id.layout_finding_location_friend).getVisibility());
        // Only two of the three other users are within five kilometres.
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes the RecyclerView create its rows, so their text
        // can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        idle();
        View first = list.getChildAt(0);
        assertEquals("Dee", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        // A distance of 110 m is shown in metres, while 2.2 km is shown as 2km.
        assertEquals("110m", ((TextView) first.findViewById(R.id.tv_location_country)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("2km", ((TextView) list.getChildAt(1).findViewById(R.id.tv_location_country)).getText().toString());
        // Clicking a row opens the profile link built from that user's fbId, 4, not from their
        // database uid.
        first.performClick();
        assertEquals("https://www.facebook.com/app_scoped_user_id/4",
                shadowOf(nearby).getNextStartedActivity().getData().toString());

        // The search is over once it is ready: a friend who comes later is not added to the list.
        otherUser("5", "Eve", LAT + 0.002);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchAnswersAfterTheUserLogsOutAndStillSkipsTheSearcher() {
        otherUser("2", "Bob", LAT + 0.02);
        // The searcher's own position is in the index at the search centre, so the result must
        // leave it out.
        new GeoFire(db().child("friends_nearby")).setLocation(uid, new GeoLocation(LAT, LNG));
        idle();
        // LocationUtil holds the centre of the search, and no screen runs here to set it.
        LocationUtil.setCurrentLocation(new LatLng(LAT, LNG));
        final List<String> heard = new ArrayList<>();
        LiteFirebase.getInstance().findNearByFriend(new FindNearbyFriendsListener() {
            @Override
            public void onFoundNewFriend(NearbyUser foundUser) {
                heard.add(foundUser.getUid());
            }

            @Override
            public void onCompleted() {
                heard.add("ready");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
        // logOut comes before idle, so the search answers only after the user has logged out. It
        // must still find the other user, skip the searcher and report ready once, with no error.
        LiteFirebase.getInstance().logOut();
        idle();
        assertEquals(Arrays.asList("uid-2", "ready"), heard);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rowRecycledBeforeItsFetchAnswersShowsOnlyItsNewFriend() {
        otherUser("2", "Bob", LAT + 0.02);
        otherUser("4", "Dee", LAT + 0.001);
        idle();
        Application app = RuntimeEnvironment.getApplication();
        // A single row and a two-user list let one view holder be bound twice.
        RecyclerView.Adapter adapter = new AdapterNearbyFriend(app, new ArrayList<>(Arrays.asList(
                new NearbyUser("uid-2", new LatLng(LAT + 0.02, LNG)), new NearbyUser("uid-4", new LatLng(LAT + 0.001, LNG)))));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding the same row to position 0 and then to position 1 before any fetch answers
        // leaves two fetches in flight for one row.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TextView name = row.itemView.findViewById(R.id.tv_username);
        shadowOf(app.getMainLooper()).runOneTask(); // Bob's answer comes after the row was handed to Dee
        // The late answer for the first user must not overwrite the row that is now bound to the
        // second.
        assertNotEquals("Bob", name.getText().toString());
        idle();
        // Once the remaining tasks run, the row shows the user it is bound to.
        assertEquals("Dee", name.getText().toString());
    }
}
