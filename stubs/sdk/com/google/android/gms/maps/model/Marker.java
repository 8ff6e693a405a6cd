// Stand-in for the Google Maps Android API v2 Marker (a marker placed on a GoogleMap). Made by
// GoogleMap.addMarker; the public constructor exists only because GoogleMap lives in another
// package. No network access.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The marker's icon (stand-in accessor), or null when none was given. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Marker{" + id + ", " + title + " at " + position + "}";
    }
}
