/*
 * Finds friends near the user's current location and lists them. onCreate requires a logged-in
 * user and sets up the toolbar. If location permission is already granted it starts the search at
 * once; otherwise it shows a panel whose button requests permission, and a granted result starts
 * the same search. showFindingFriend swaps the panels, starts the blink and asks LocationUtil to
 * fetch the location. The fetched Location arrives on the global Otto bus, which this activity
 * listens to only between onStart and onStop, and the nearby search then fills a list that is
 * shown in the RecyclerView once it completes.
 */
package com.garmenex.fblite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmenex.fblite.adapter.AdapterNearbyFriend;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.FindNearbyFriendsListener;
import com.garmenex.fblite.model.Location;
import com.garmenex.fblite.model.NearbyUser;
import com.garmenex.fblite.util.BusUtil;
import com.garmenex.fblite.util.LocationUtil;
import com.garmenex.fblite.util.PermissionUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a blinking location animation once location permission is granted, while the current
 * location is fetched and the friends near it are found. Until then it shows a panel with a button
 * that asks for permission.
 */
public class ActivityFriendLocationFinding extends AppCompatActivity {

    LinearLayout mLayoutPermission;
    LinearLayout mLayoutFinding;
    ImageView mImgLocation;
    Button mBtnLocationRequest;
    RecyclerView mRecyclerView;
    Toolbar mToolbar;
    private boolean mIsAllowLocation = false;
    Animation mBlinkAnimation;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_location_finding);
        // Without a logged-in user, control passes to the splash screen and no view is set up.
        if (LiteFirebase.getInstance().getCurrentLoggedUser() == null) {
            startActivity(new Intent(this, ActivitySplash.class));
            finish();
        } else {
            // init View
            initView();
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.nav_near_by));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            LiteFirebase.getInstance().logViewScreen(getClass(), "nearby");
            if (getIntent() != null) {
                mIsAllowLocation = getIntent().getBooleanExtra("allowLocation", false);
            }
            // When permission already exists, the permission panel is never shown and no click
            // handler is set on its button.
            if (PermissionUtils.isLocationPermissionGranted(this)) {
                // show friend finding UI
                showFindingFriend();
            } else {
                // try request permission
                mLayoutPermission.setVisibility(View.VISIBLE);
                mLayoutFinding.setVisibility(View.GONE);
                mBtnLocationRequest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.requestLocationPermission(ActivityFriendLocationFinding.this);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the location request is handled.
            case PermissionUtils.REQUEST_PERMISSION_LOCATION: {
                // A denied request, or an empty grantResults, leaves the permission panel in place
                // so the button can be tapped again. Only the first entry of grantResults is
                // checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // show friend finding UI
                    showFindingFriend();
                }
            }
        }
    }

    /**
     * Must run before setSupportActionBar and before any visibility change, since those use the
     * fields bound here.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mLayoutPermission = findViewById(R.id.layout_permission_location);
        mLayoutFinding = findViewById(R.id.layout_finding_location_friend);
        mImgLocation = findViewById(R.id.img_location);
        mBtnLocationRequest = findViewById(R.id.btn_location_request);
        mRecyclerView = findViewById(R.id.recycler_view_nearby_friend_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // show friend finding UI
    public void showFindingFriend() {
        /// hide request permission View
        mLayoutPermission.setVisibility(View.GONE);
        mLayoutFinding.setVisibility(View.VISIBLE);
        // The blink is not stopped explicitly; onCompleted hides its layout instead.
        mBlinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_animation);
        mImgLocation.startAnimation(mBlinkAnimation);
        // No result is returned here. It comes back as a Location event to onLocationFetched,
        // which receives it only while the bus registration from onStart is active.
        LocationUtil.startFetchCurrentLocation(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so Location events posted while the activity is
        // stopped are not delivered here.
        BusUtil.getGlobalBus().register(this);
    }

    @Override
    protected void onStop() {
        BusUtil.getGlobalBus().unregister(this);
        super.onStop();
    }

    /**
     * The current location has been fetched and stored: find the friends near it.
     */
    @Subscribe
    public void onLocationFetched(Location location) {
        // onFoundNewFriend fills the list one user at a time, and the adapter gets it only in
        // onCompleted, so nothing is shown until the search finishes; an empty result gives an
        // empty list. findNearByFriend is called with only the listener, and the received Location
        // is not passed on.
        final List<NearbyUser> nearbyUsers = new ArrayList<>();
        LiteFirebase.getInstance().findNearByFriend(new FindNearbyFriendsListener() {
            @Override
            public void onFoundNewFriend(NearbyUser foundUser) {
                nearbyUsers.add(foundUser);
            }

            @Override
            public void onCompleted() {
                mLayoutFinding.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityFriendLocationFinding.this));
                mRecyclerView.setAdapter(new AdapterNearbyFriend(ActivityFriendLocationFinding.this, nearbyUsers));
            }

            @Override
            public void onError() {
                // On error only a toast appears; the finding panel and its animation stay on
                // screen and the list stays hidden.
                Toast.makeText(ActivityFriendLocationFinding.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
