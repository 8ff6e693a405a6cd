// Stand-in for the Google Maps Android API v2 CameraUpdate (a camera move, made by
// CameraUpdateFactory): a new target and/or a new zoom level. No network access.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target; // null: keep the current target
    private final Float zoom;    // null: keep the current zoom

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom.floatValue() : current.zoom);
    }
}
