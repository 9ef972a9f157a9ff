// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner's size in dp, where
// -1 is the full width and -2 a height chosen from the width.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A full-width banner: 50 dp high on phones, 90 dp from tablet widths up. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getWidthInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return width == -1 ? context.getResources().getDisplayMetrics().widthPixels : Math.round(width * density);
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int widthDp = Math.round(getWidthInPixels(context) / density);
        return Math.round((height == -2 ? (widthDp >= 728 ? 90 : 50) : height) * density);
    }
}
