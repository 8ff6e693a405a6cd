// Stand-in for the Google Maps Android API v2 CameraPosition (where the map camera looks: its
// target and zoom level). No network access.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
