// Stand-in for the Google Maps Android API v2 GoogleMap (the map behind a SupportMapFragment).
// Draws no tiles and loads nothing: no network access. It keeps the markers, and tells its
// fragment when they change so the fragment can list them; camera moves change nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();

    /** Set by SupportMapFragment while it has a view; run after markers are added or cleared. */
    Runnable markersChangedListener;

    GoogleMap() {
    }

    /**
     * Ignored here; the real map shows its my-location layer and needs a location permission for
     * it.
     */
    public void setMyLocationEnabled(boolean enabled) {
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
    }

    public void animateCamera(CameraUpdate update) {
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
