// Stand-in for the Google Maps API v1 MapView: a FrameLayout that loads and draws no map (no
// network access). It keeps its overlays but does not draw them.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        // Any context works here; the real MapView needs a MapActivity and an apiKey.
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    /** The live, changeable list of overlays. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** The stand-in has no zoom controls to show. */
    public void setBuiltInZoomControls(boolean on) {
    }
}
