// Stand-in for the Google Maps Android API v2 CameraUpdate (a camera move, made by
// CameraUpdateFactory). The stand-in map has no camera, so it holds nothing. No network access.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
