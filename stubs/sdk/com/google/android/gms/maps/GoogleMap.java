// Stand-in for the Google Maps Android API v2 GoogleMap (the map behind a SupportMapFragment).
// Draws no tiles and loads nothing: no network access. It keeps the camera position (target
// and zoom; initially target (0, 0) and zoom 2) and the markers, and tells its fragment when
// the markers change so the fragment can list them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;

    /** Set by SupportMapFragment while it has a view; run after markers are added or cleared. */
    Runnable markersChangedListener;

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        markersChanged();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /** Moves the camera at once; the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Adds a marker; the options must have a position. */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("MarkerOptions has no position");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        markersChanged();
        return marker;
    }

    /** The markers now on the map, oldest first (stand-in accessor; a read-only copy). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    private void markersChanged() {
        Runnable listener = markersChangedListener;
        if (listener != null) {
            listener.run();
        }
    }
}
