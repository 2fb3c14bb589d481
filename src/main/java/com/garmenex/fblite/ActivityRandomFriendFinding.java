/*
 * Shows users returned by LiteFirebase.findRandomFriends as a list, with a blinking search layout
 * while waiting and an empty layout when none come back. onCreate first requires a logged-in user;
 * without one it opens ActivitySplash and finishes, skipping all setup. Otherwise initView must
 * run before the toolbar, animation and list setup, since those use the views it looks up.
 * findRandomFriends runs once at start and again from the refresh menu item, and each completion
 * builds a fresh adapter around the returned list.
 */
package com.garmenex.fblite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmenex.fblite.adapter.AdapterRandomFriendItem;
import com.garmenex.fblite.custom.SpacingItemDecoration;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.FindRandomFriendsListener;
import com.garmenex.fblite.model.User;
import com.garmenex.fblite.util.AppUtil;

import java.util.List;

/**
 * This activity is to show random friends.
 */

public class ActivityRandomFriendFinding extends AppCompatActivity {
    Toolbar mToolbar;
    // Layout
    LinearLayout mLayoutFinding;
    LinearLayout mLayoutEmpty;
    // RecyclerView
    RecyclerView mRecyclerView;
    AdapterRandomFriendItem mAdapter;

    ImageView mImgSearch;
    Animation mBlinkAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_friend_finding);

        // When this branch is taken, no views are bound, so no other method of this activity may
        // touch the view fields.
        if (LiteFirebase.getInstance().getCurrentLoggedUser() == null) {
            // Current Firebase User Logged is null, back to ActivitySplash
            startActivity(new Intent(this, ActivitySplash.class));
            finish();
        } else {
            // Must come first: every later step dereferences the fields that initView fills.
            initView();

            // init Toolbar
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // init animation when finding
            mBlinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_animation);
            // Started only here; findRandomFriends shows the search layout again on refresh but
            // does not restart the animation.
            mImgSearch.startAnimation(mBlinkAnimation);

            // config list of random matching users
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Set up once in onCreate, not in findRandomFriends, so repeated refreshes reuse one
            // decoration instead of stacking spacing.
            mRecyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dpToPx(this, 10), true));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // start finding random friends
            findRandomFriends();

            // write log
            LiteFirebase.getInstance().logViewScreen(getClass(), "find random");
        }
    }

    /*--------PRIVATE FUNCTION------------*/
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mLayoutFinding = findViewById(R.id.layout_random_friend_finding);
        mLayoutEmpty = findViewById(R.id.layout_random_empty);
        mImgSearch = findViewById(R.id.img_search);
        mRecyclerView = findViewById(R.id.recycler_view_random_friend_list);
    }

    /**
     * Puts the screen in its finding state, then asks LiteFirebase for users and switches to the
     * list or the empty layout in the callback. The list's own visibility is left as it was until
     * the result arrives, so on refresh the old list stays visible meanwhile.
     */
    private void findRandomFriends() {
        mLayoutFinding.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);

        // get data from LiteFirebase
        LiteFirebase.getInstance().findRandomFriends(new FindRandomFriendsListener() {
            @Override
            public void OnCompleted(List<User> userList) {
                mLayoutFinding.setVisibility(View.GONE);

                // An empty result hides the list and shows the empty layout. For example, 0 users
                // gives the empty layout, and 3 users gives a list of 3 cards.
                if (userList.size() > 0) { // Found random matching users
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLayoutEmpty.setVisibility(View.GONE);

                    // A new adapter is made for every result rather than updating the old one. Its
                    // constructor shuffles userList, so the order changes on each refresh.
                    mAdapter = new AdapterRandomFriendItem(ActivityRandomFriendFinding.this, userList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*----------MENU----------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_random_friend, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so both handled cases report the event as consumed; only unknown items
        // defer to the superclass result.
        boolean isHandle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Refresh repeats the whole lookup, replacing the adapter when the new result arrives.
            case R.id.action_refresh:
                findRandomFriends();
                break;
            default:
                isHandle = super.onOptionsItemSelected(item);
                break;
        }
        return isHandle;
    }
}
