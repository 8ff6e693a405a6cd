// Stand-in for the Google Maps API v1 ItemizedOverlay: an Overlay made of OverlayItems, which a
// subclass supplies through size() and createItem(int) and publishes with populate(). Draws
// nothing. A tap at exactly an item's point goes to onTap(index). No network access.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker; // kept; the stand-in draws nothing
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /**
     * Sets the drawable's bounds so that the middle of its bottom edge is at (0, 0), where a
     * marker's point is; returns the same drawable.
     */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        int width = balloon.getIntrinsicWidth();
        int height = balloon.getIntrinsicHeight();
        balloon.setBounds(-width / 2, -height, width - width / 2, 0);
        return balloon;
    }

    /** The item at index i; called by populate(). */
    protected abstract Item createItem(int i);

    /** How many items there are. */
    public abstract int size();

    /** Reads all items again through size() and createItem(int). */
    protected final void populate() {
        List<Item> fresh = new ArrayList<Item>();
        int n = size();
        for (int i = 0; i < n; i++) {
            fresh.add(createItem(i));
        }
        synchronized (items) {
            items.clear();
            items.addAll(fresh);
        }
    }

    /** The item at the position, as of the last populate(). */
    public final Item getItem(int position) {
        synchronized (items) {
            return items.get(position);
        }
    }

    /** An item was tapped; true if handled. The base returns false. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Passes a tap at exactly an item's point (the first such item) to onTap(index). */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        int index = -1;
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && p != null && p.equals(item.getPoint())) {
                    index = i;
                    break;
                }
            }
        }
        return index >= 0 && onTap(index);
    }
}
