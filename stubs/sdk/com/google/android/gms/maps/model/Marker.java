// Stand-in for the Google Maps Android API v2 Marker (a marker placed on a GoogleMap). Made by
// GoogleMap.addMarker; the public constructor exists only because GoogleMap lives in another
// package. No network access.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
