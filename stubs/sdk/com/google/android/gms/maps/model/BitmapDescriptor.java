// Stand-in for the Google Maps Android API v2 BitmapDescriptor (a marker icon). The stand-in map
// lists its markers as text and draws no icons, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
