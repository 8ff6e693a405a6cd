// Stand-in for the Google Maps API v1 MapController: would move and zoom its MapView, which
// here shows no map, so there is nothing to move. No network access.
package com.google.android.maps;

public final class MapController {

    MapController() {
    }

    public void setCenter(GeoPoint point) {
    }

    public void animateTo(GeoPoint point) {
    }

    /** Returns the zoom level asked for, kept within 1..21 as the map's levels are. */
    public int setZoom(int zoomLevel) {
        return Math.max(1, Math.min(21, zoomLevel));
    }
}
