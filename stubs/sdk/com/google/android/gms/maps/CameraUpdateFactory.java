// Stand-in for the Google Maps Android API v2 CameraUpdateFactory (makes CameraUpdates). Only
// the two the app uses. No network access.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the camera's target, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        // The position is dropped, unlike the real factory, whose update carries it to the camera.
        return new CameraUpdate();
    }

    /** Sets the zoom level, keeping the target. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
