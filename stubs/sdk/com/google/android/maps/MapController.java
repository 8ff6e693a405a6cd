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

    public int setZoom(int zoomLevel) {
        // Returned as passed, with no clamping; the real controller keeps the level within the
        // map's zoom range and returns the level it set.
        return zoomLevel;
    }
}
