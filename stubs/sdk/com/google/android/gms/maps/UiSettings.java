// Stand-in for the Google Maps Android API v2 UiSettings (which map controls and gestures are
// on). The stand-in map has no controls or gestures, so the switches change nothing. No network
// access.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
