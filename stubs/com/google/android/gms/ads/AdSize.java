// Stand-in for Google Mobile Ads' AdSize (an ad service that can't be reached from here).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
