// Stand-in for the Google Maps Android API v2 SupportMapFragment (a support-library fragment
// showing a GoogleMap). No map tiles and no network access: its view is a plain vertical list
// with one TextView per marker, "<title> (<latitude>, <longitude>)" (e.g.
// "Ad location (53.558, 9.927)"; "Marker (...)" when a marker has no title), rebuilt whenever
// markers are added or cleared.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private LinearLayout markerList;

    public SupportMapFragment() {
    }

    /** The fragment's map; never null (it exists from construction). */
    public final GoogleMap getMap() {
        // The real getMap gives null until the map view exists or when Google Play services are
        // unavailable.
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context context = getActivity() != null ? getActivity() : inflater.getContext();
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        map.markersChangedListener = new Runnable() {
            @Override
            public void run() {
                showMarkers();
            }
        };
        showMarkers();
        return markerList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.markersChangedListener = null;
        markerList = null;
    }

    private void showMarkers() {
        LinearLayout list = markerList;
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (Marker marker : map.getMarkers()) {
            TextView row = new TextView(list.getContext());
            row.setText(label(marker));
            row.setPadding(8, 8, 8, 8);
            list.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    static String label(Marker marker) {
        LatLng p = marker.getPosition();
        String title = marker.getTitle() != null ? marker.getTitle() : "Marker";
        return title + " (" + p.latitude + ", " + p.longitude + ")";
    }
}
