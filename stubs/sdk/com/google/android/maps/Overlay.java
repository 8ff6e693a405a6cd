// Stand-in for the Google Maps API v1 Overlay: something drawn over a MapView. The base draws
// nothing. No network access.
package com.google.android.maps;

import android.graphics.Canvas;

public class Overlay {

    public Overlay() {
    }

    /** Draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

}
