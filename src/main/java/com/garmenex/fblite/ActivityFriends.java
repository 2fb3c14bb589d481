/*
 * Shows the user's friend pages in an in-app web view and lets a floating action menu switch
 * between the friend list, requests, suggestions and online friends. onCreate requires a logged-in
 * user, sets up the toolbar, wires every button of the menu to this activity's onClick, and loads
 * the friend list page. Each page switch reuses the same web view, logs a screen label through
 * LiteFirebase and collapses the menu.
 */
package com.garmenex.fblite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.util.AppUtil;

import im.delight.android.webview.AdvancedWebView;

public class ActivityFriends extends AppCompatActivity implements View.OnClickListener {
    AdvancedWebView webView;
    FloatingActionButton mFabFriends;
    FloatingActionButton mFabFriendRequest;
    FloatingActionButton mFabFriendSuggest;
    FloatingActionButton mFabOnlineFriend;
    /**
     * Floating action menu that holds the four buttons below; onClick expands and collapses it.
     */
    FloatingActionsMenu mFam;
    Toolbar mToolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        if (LiteFirebase.getInstance().getCurrentLoggedUser() == null) {
            startActivity(new Intent(this, ActivitySplash.class));
            finish();
        } else {
            // init Toolbar
            mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.nav_friends));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            LiteFirebase.getInstance().logViewScreen(getClass(),"friends");
            // init floating action button
            mFam = findViewById(R.id.fam_friends);
            mFabFriends = findViewById(R.id.fab_friends);
            mFabFriendRequest = findViewById(R.id.fab_friend_request);
            mFabFriendSuggest = findViewById(R.id.fab_friend_suggest);
            mFabOnlineFriend = findViewById(R.id.fab_online_friend);
            // All four buttons share this activity as their listener, and onClick tells them apart
            // by view id.
            mFabFriends.setOnClickListener(this);
            mFabFriendRequest.setOnClickListener(this);
            mFabFriendSuggest.setOnClickListener(this);
            mFabOnlineFriend.setOnClickListener(this);
            webView = findViewById(R.id.webview);
            // The returned view replaces the field, and the progress view from the layout is
            // passed in.
            webView = AppUtil.setSettingsForWebView(this, webView, findViewById(R.id.progressWebview));
            webView.loadUrl("https://m.facebook.com/friends/center/friends/");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen through onBackPressed.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_friends:
                // The friends button toggles the menu instead of loading a page.
                if (mFam.isExpanded()) {
                    mFam.collapse();
                } else {
                    mFam.expand();
                }
                break;
            case R.id.fab_friend_request:
                // Each remaining button loads its page into the same web view, logs its own screen
                // label and closes the menu. The order of those last two steps differs between
                // cases but has no effect.
                webView.loadUrl("https://m.facebook.com/friends/center/requests/");
                mFam.collapse();
                LiteFirebase.getInstance().logViewScreen(getClass(),"friend_request");
                break;
            case R.id.fab_friend_suggest:
                webView.loadUrl("https://m.facebook.com/friends/center/suggestions");
                LiteFirebase.getInstance().logViewScreen(getClass(),"friend_suggest");
                mFam.collapse();
                break;
            case R.id.fab_online_friend:
                webView.loadUrl("https://m.facebook.com/buddylist.php");
                LiteFirebase.getInstance().logViewScreen(getClass(),"friend_online");
                mFam.collapse();
                break;
        }
    }
}
