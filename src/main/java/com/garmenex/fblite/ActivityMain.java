/*
 * Serves as the home screen once a user is logged in, sending each button to its destination.
 * onCreate first asks LiteFirebase for a logged user and hands over to the splash screen without
 * one. Otherwise it sets up the toolbar, copies the allow-random setting into AppUtil, logs the
 * screen view and makes this activity the click listener of every id in BUTTON_IDS. onClick then
 * maps the clicked id: the six web pages go through openContent with a NAV code, the other entries
 * start their own activity, and settings show a dialog.
 */
package com.garmenex.fblite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.util.AppUtil;
import com.garmenex.fblite.util.Constants;
import com.garmenex.fblite.util.SettingUtil;

/**
 * Main screen: one entry for each page, finder, the game and the settings.
 */
public class ActivityMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Every id here must exist in activity_main, since onCreate calls setOnClickListener on each
     * lookup result; an id left out of this array never reaches onClick.
     */
    private static final int[] BUTTON_IDS = {R.id.btn_profile, R.id.btn_news_feed, R.id.btn_messages,
            R.id.btn_search, R.id.btn_on_this_day, R.id.btn_account_setting, R.id.btn_friends,
            R.id.btn_near_by, R.id.btn_random_friend, R.id.btn_game, R.id.btn_setting};
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Without a logged-in user, the splash screen opens and no views are set up.
        if (LiteFirebase.getInstance().getCurrentLoggedUser() == null) {
            startActivity(new Intent(this, ActivitySplash.class));
            // finish takes this screen off the back stack, so going back from the splash screen
            // does not return to a main screen whose views were never set up.
            finish();
        } else {
            mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            // Read each time this screen is created; AppUtil.isAllowRandom keeps that value for
            // code that runs later.
            AppUtil.isAllowRandom = SettingUtil.getValue(SettingUtil.KEY_ALLOW_RANDOM);
            LiteFirebase.getInstance().logViewScreen(getClass(), "main");
            for (int id : BUTTON_IDS) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile:
                openContent(Constants.NAV_PROFILE);
                break;
            case R.id.btn_news_feed:
                openContent(Constants.NAV_NEWS_FEED);
                break;
            case R.id.btn_messages:
                openContent(Constants.NAV_MESSAGES);
                break;
            case R.id.btn_search:
                openContent(Constants.NAV_SEARCH);
                break;
            case R.id.btn_on_this_day:
                openContent(Constants.NAV_ON_THIS_DAY);
                break;
            case R.id.btn_account_setting:
                openContent(Constants.NAV_ACCOUNT_SETTING);
                break;
            case R.id.btn_friends:
                startActivity(new Intent(this, ActivityFriends.class));
                break;
            case R.id.btn_near_by:
                Intent intent = new Intent(this, ActivityFriendLocationFinding.class);
                // The allow-nearby setting is read at click time and passed to the finder screen
                // as a boolean extra.
                intent.putExtra(Constants.FLAG_ALLOW_LOCATION, SettingUtil.getValue(SettingUtil.KEY_ALLOW_NEARBY));
                startActivity(intent);
                break;
            case R.id.btn_random_friend:
                startActivity(new Intent(this, ActivityRandomFriendFinding.class));
                break;
            case R.id.btn_game:
                startActivity(new Intent(this, ActivityGameTicToe.class));
                break;
            case R.id.btn_setting:
                // Settings open as a dialog over this screen, so no activity starts here.
                DialogSetting.getDialog(this).show();
                break;
        }
    }

    /**
     * ActivityContent picks its page and title from the int under FLAG_CONTENT; ContentTest
     * expects a code outside the six NAV values to close that screen with an error toast.
     */
    private void openContent(int nav) {
        Intent intent = new Intent(this, ActivityContent.class);
        intent.putExtra(Constants.FLAG_CONTENT, nav);
        startActivity(intent);
    }
}
