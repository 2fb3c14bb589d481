/*
 * Gathers static helpers shared by the screens. They cover WebView setup, dp-to-pixel conversion,
 * Picasso image loading that skips missing URLs, and opening a Facebook profile link. It also
 * holds the app-wide isAllowRandom flag that ActivityMain copies from settings.
 */
package com.garmenex.fblite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garmenex.fblite.model.User;
import com.squareup.picasso.Picasso;

import im.delight.android.webview.AdvancedWebView;

public class AppUtil {

    /**
     * Follows the "setting_allow_random" setting; updateRandomKey writes nothing while it is false.
     */
    public static boolean isAllowRandom = false;

    /**
     * JavaScript on, links open inside the view, and the progress view is hidden once a page has
     * loaded.
     */
    public static AdvancedWebView setSettingsForWebView(Activity activity, AdvancedWebView webView, final View progress) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A null progress view is allowed; the page then loads without hiding anything.
                if (progress != null)
                    progress.setVisibility(View.GONE);
            }
        });
        return webView;
    }

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds: 16 dp at density 1.5 is 24 px, and 3 dp at
        // 1.5 is 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void loadAvatar(Context context, ImageView imageView, User user) {
        loadImage(context, imageView, user.getAvatar());
    }

    public static void loadCoverImage(Context context, ImageView imageView, User user) {
        loadImage(context, imageView, user.getCover());
    }

    private static void loadImage(Context context, ImageView imageView, String url) {
        // With a null or empty URL, the ImageView is left untouched.
        if (!StringUtil.isNullOrEmpty(url))
            Picasso.with(context).load(url).into(imageView);
    }

    public static void viewFacebookProfile(Context context, String fbId) {
        // Starts an ACTION_VIEW intent on the profile link built from fbId, so whichever app
        // handles that link opens it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.getFriendProfileUrl(fbId))));
    }
}
