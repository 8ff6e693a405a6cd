// Stand-in for the Google Maps API v1 OverlayItem: one item of an ItemizedOverlay, a point with
// a title and a snippet; the point is not kept, as the stand-in map places nothing. No network
// access.
package com.google.android.maps;

public class OverlayItem {
    protected final String mTitle;
    protected final String mSnippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
