// Stand-in for the Google Maps API v1 MapView: a FrameLayout that loads and draws no map (no
// network access). It keeps its overlays (drawn, shadow first, before any child views), its
// center (initially 0,0), its zoom level (initially 1) and the built-in zoom controls switch.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private GeoPoint mapCenter = new GeoPoint(0, 0);
    private int zoomLevel = 1;
    private boolean builtInZoomControls;

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    /** The live, changeable list of overlays. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public GeoPoint getMapCenter() {
        return mapCenter;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    void setMapCenter(GeoPoint point) {
        if (point != null) {
            mapCenter = point;
            postInvalidate();
        }
    }

    int setZoomLevel(int level) {
        zoomLevel = Math.max(1, Math.min(21, level));
        postInvalidate();
        return zoomLevel;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
        for (Overlay overlay : snapshot) {
            overlay.draw(canvas, this, true);
        }
        for (Overlay overlay : snapshot) {
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }
}
