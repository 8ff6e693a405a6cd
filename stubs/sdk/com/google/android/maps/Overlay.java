// Stand-in for the Google Maps API v1 Overlay: something drawn over a MapView that can react to
// taps. The base draws nothing and ignores taps. No network access.
package com.google.android.maps;

import android.graphics.Canvas;

public class Overlay {

    public Overlay() {
    }

    /** Called by MapView when it draws, first with shadow true, then false. Draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** A tap at a point of the map; true if handled. The base returns false. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
