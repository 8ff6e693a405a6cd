// Stand-in for the Google Maps API v1 MapController: moves and zooms its MapView (here just
// the MapView's remembered center and zoom level). No network access.
package com.google.android.maps;

public final class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    /** Centers on the point at once; the stand-in does not animate. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Sets the zoom level, kept within 1..21; returns the level set. */
    public int setZoom(int zoomLevel) {
        return mapView.setZoomLevel(zoomLevel);
    }
}
