/*
 * Opens one mobile web page, chosen by an integer "flag" extra, in an in-app web view under a
 * toolbar titled for that page, with an optional banner ad below it. onCreate first requires a
 * logged-in user from LiteFirebase and otherwise hands off to the splash screen. It then maps the
 * flag to a URL and title, logs the screen view, configures the web view and loads the page. The
 * hardware back key walks back through the web view's history before leaving, while the toolbar's
 * up button leaves directly.
 */
package com.garmenex.fblite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.model.LiteAds;
import com.garmenex.fblite.util.AdsUtil;
import com.garmenex.fblite.util.AppUtil;
import com.garmenex.fblite.util.Constants;
import com.garmenex.fblite.util.StringUtil;

import im.delight.android.webview.AdvancedWebView;

public class ActivityContent extends AppCompatActivity {
    private Toolbar mToolbar;
    AdvancedWebView webView;
    /**
     * Holds the flag read in onCreate; it is -1 only until then.
     */
    int flag = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Without a logged-in user the splash screen is started and this activity is finished, and
        // the rest of the setup is skipped.
        if (LiteFirebase.getInstance().getCurrentLoggedUser() == null) {
            startActivity(new Intent(this, ActivitySplash.class));
            finish();
        } else {
            String url = "";
            String title = "";
            if (getIntent() != null) {
                // A flag that matches none of the cases leaves url and title empty, and the check
                // below turns that into an error toast and finish.
                flag = getIntent().getIntExtra("flag", 0);
                switch (flag) {
                    case Constants.NAV_PROFILE:
                        url = "https://m.facebook.com/profile.php";
                        title = getString(R.string.nav_profile);
                        break;
                    case Constants.NAV_NEWS_FEED:
                        url = "https://m.facebook.com/";
                        title = getString(R.string.nav_news_feed);
                        break;
                    case Constants.NAV_MESSAGES:
                        url = "https://m.facebook.com/messages";
                        title = getString(R.string.nav_messages);
                        break;
                    case Constants.NAV_SEARCH:
                        url = "https://m.facebook.com/search/";
                        title = getString(R.string.action_search);
                        break;
                    case Constants.NAV_ON_THIS_DAY:
                        url = "https://m.facebook.com/onthisday";
                        title = getString(R.string.nav_on_this_day);
                        break;
                    case Constants.NAV_ACCOUNT_SETTING:
                        url = "https://m.facebook.com/settings/";
                        title = getString(R.string.nav_account_setting);
                        break;
                }
            }
            if (StringUtil.isNullOrEmpty(url)) {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The screen is logged under the page title rather than a fixed label.
                LiteFirebase.getInstance().logViewScreen(getClass(), title);
                mToolbar = findViewById(R.id.toolbar);
                setSupportActionBar(mToolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
                webView = findViewById(R.id.webview);
                // The helper's return value replaces the field, so later loadUrl and
                // back-navigation calls use whatever view it returns; it is also handed the
                // progress view from the layout.
                webView = AppUtil.setSettingsForWebView(this, webView, findViewById(R.id.progressWebview));
                webView.loadUrl(url);
                showBannerAds();
            }
        }
    }

    // Show banner ad for this activity
    private void showBannerAds() {
        LinearLayout adContainer = findViewById(R.id.adsContainer);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_id_banner));
        // The banner is added only when LiteFirebase has ad settings and they allow ads. The size
        // is LARGE_BANNER for an ads size of "large" and SMART_BANNER for any other value.
        if (LiteFirebase.getInstance().getAdsInfo() != null) {
            LiteAds ads = LiteFirebase.getInstance().getAdsInfo();
            if (ads.isAllow_show_ads()) {
                if (StringUtil.isEquals("large", ads.getAds_size()))
                    adView.setAdSize(AdSize.LARGE_BANNER);
                else adView.setAdSize(AdSize.SMART_BANNER);
                adContainer.addView(adView);
                adView.loadAd(AdsUtil.getAdRequest());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is intercepted. When the web view has history it steps back
        // one page and returns true, so the activity is not closed; otherwise the default handling
        // runs and leaves the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls onBackPressed directly, so it closes the screen without stepping back
        // through the web view's history.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
