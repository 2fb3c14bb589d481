/*
 * Callback delivering the LiteAds settings once they have been loaded.
 */
package com.garmenex.fblite.listener;

import com.garmenex.fblite.model.LiteAds;

public interface GetAdsInfoListener {

    void OnCompleted(LiteAds liteAds);
}
