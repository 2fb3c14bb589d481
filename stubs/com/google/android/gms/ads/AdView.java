// Stand-in for Google Mobile Ads' AdView (an ad service that can't be reached from here): an empty
// view that keeps its unit and size. No ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The SDK would request an ad here.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
