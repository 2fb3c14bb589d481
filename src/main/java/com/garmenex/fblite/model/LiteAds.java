/*
 * Holds the ad settings: a show-ads flag that AdsUtil.isAllowToShowAds reads and an ad size
 * string.
 */
package com.garmenex.fblite.model;

public class LiteAds {

    private boolean allow_show_ads;
    private String ads_size;

    public LiteAds() {
    }

    public boolean isAllow_show_ads() {
        return allow_show_ads;
    }

    public void setAllow_show_ads(boolean allow_show_ads) {
        this.allow_show_ads = allow_show_ads;
    }


    public String getAds_size() {
        return ads_size;
    }

    public void setAds_size(String ads_size) {
        this.ads_size = ads_size;
    }

}
