/*
 * Shows the user's saved location and an ad's location on a legacy MapView, each in its own
 * overlay. onCreate sets zoom 16, puts the location from Instasellpreferences into a
 * Helloitemizedlay overlay and centres on it. It then calls initMap, which adds a
 * VendorItemizedOverlay pin for the Common passed as the "commonMapData" extra and animates to it.
 * Because initMap runs last, the view ends on the ad. Both steps overwrite the shared lat, lng and
 * point fields. The close button finishes the activity.
 */
package com.evtator.instasell.homeTab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.evtator.instasell.R;
import com.evtator.instasell.modal.Common;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.showoverlays.BalloonItemizedOverlay;

import java.util.ArrayList;
import java.util.List;

public class onMapActivity extends MapActivity implements android.view.View.OnClickListener  {
	public static final String EXTRA_LATITUDE = "latitude";
	public static final String EXTRA_LONGITUDE = "longitude";
	public static final String EXTRA_KEYWORD = "keyword";
	private MapView map;
	private Drawable drawable, drawable1;
	/**
	 * Coordinates in microdegrees, which is the form GeoPoint takes. Each pin placement overwrites
	 * them, so they always hold the most recently placed pin.
	 */
	private int lat,lng;
	private GeoPoint point;
	private Instasellpreferences preferences;
	private Helloitemizedlay helloitemizedlay;
	private String keyword;
	private Button mapclosebutton;
	private ProgressDialog progressdialog;
	private Common c;
	MapController mapController;
	private static final int CAB=102;
	private static final int CAB1=103;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		c = (Common) getIntent().getSerializableExtra("commonMapData");
		map = (MapView)findViewById(R.id.mapview);
		map.setBuiltInZoomControls(true);
		mapController = map.getController();
		mapController.setZoom(16);
		mapclosebutton = (Button) findViewById(R.id.mapbutton);
		mapclosebutton.setOnClickListener(this);
		preferences = Instasellpreferences.getInstance(this);
		drawable1 = this.getResources().getDrawable(R.drawable.currentlocationpin);
		int markerWidth =drawable1.getIntrinsicWidth();
		int markerHeight = drawable1.getIntrinsicHeight();
		drawable1.setBounds(0, markerHeight,markerWidth,0);
		// Tapping this pin opens a dialog, which is why the activity is passed as its context.
		helloitemizedlay = new Helloitemizedlay(drawable1, onMapActivity.this);
		List<Overlay>mapoverlays = map.getOverlays();
		double latt = Double.valueOf(preferences.getLatitude());
		double lngi = Double.valueOf(preferences.getLongitude());
		// Degrees are multiplied by a million and truncated by the int cast. For example,
		// 53.5581234 becomes 53558123.
		lat = (int) (latt * 1E6);
		lng = (int) (lngi * 1E6);

		point = new GeoPoint(lat, lng);
		OverlayItem overlayItem = new OverlayItem(point, "Hello, Dear!","Current Location");
		helloitemizedlay.addoverlay(overlayItem);
		mapoverlays.add(helloitemizedlay);
		mapController.setCenter(point);
		mapController.animateTo(point);
		map.invalidate();
		// Runs after the current-location overlay is added, so on this first call the overlay
		// field is still null and nothing is cleared.
		initMap(c);
	}

	/**
	 * If overlay is already set, it refers to the map's own overlay list, so clearing it removes
	 * every overlay, including the current-location one, before the ad pin is added again.
	 */
	private void initMap(Common common) {
		if(overlay!=null){
			overlay.clear();
		}
		showMyLocationOvelay(common);
		map.invalidate();
		mapController.setZoom(16);
	}

	/**
	 * Stays null until showMyLocationOvelay first runs. initMap checks it for null before
	 * clearing.
	 */
	List<Overlay> overlay;
	/**
	 * Parses the Common's coordinates, converts them to microdegrees and adds a balloon overlay
	 * holding one item titled with the Common's name. Any exception, such as a coordinate that
	 * won't parse, is printed and swallowed, which leaves the map without the ad pin.
	 */
	public void showMyLocationOvelay(Common common) {
		
		try {
			overlay = map.getOverlays();
			double latt = Double.valueOf(common.getLatitude());
			double lngi = Double.valueOf(common.getLongitude());
			lat = (int)(latt*1E6);
			lng = (int)(lngi*1E6);
			point = new GeoPoint(lat,lng);
			map.getController().animateTo(point);
			drawable = this.getResources().getDrawable(R.drawable.location_pin);
			// Bounds are set to the drawable's own size before the overlay constructor anchors it
			// at bottom centre, so the pin's tip sits on the point.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			VendorItemizedOverlay itemizedOverlay = new VendorItemizedOverlay(drawable, map);
			OverlayItem overlayItem = new OverlayItem(point,common.getName(),"");
			itemizedOverlay.addItem(overlayItem);
			overlay.add(itemizedOverlay);
			mapController = map.getController();
			mapController.animateTo(point);
			map.postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapbutton:
			finish();
			break;
		}
	}

	/**
	 * Overlay backed by a list. populate() is called after every add so the base class reads
	 * size() and createItem() again and draws the new item.
	 */
	class Helloitemizedlay extends ItemizedOverlay {
		private ArrayList<OverlayItem> moverlays = new ArrayList<OverlayItem>();
		Context mcontext;

		@SuppressWarnings("deprecation")
		public Helloitemizedlay(Drawable defaultMarker, Context context) {
			super(boundCenterBottom(defaultMarker));
			mcontext = context;
		}

		public void addoverlay(OverlayItem overlay) {
			moverlays.add(overlay);
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return moverlays.get(i);
		}

		@Override
		public int size() {
			return moverlays.size();
		}

		@Override
		protected boolean onTap(int index) {
			OverlayItem item = moverlays.get(index);
			AlertDialog.Builder dialog = new AlertDialog.Builder(mcontext);
			dialog.setTitle(item.getTitle());
			dialog.setMessage(item.getSnippet());
			dialog.show();
			dialog.setCancelable(true);
			return true;
		}
	}
	/**
	 * Balloon overlay for ad pins. Its items live in its own list, which size() and createItem()
	 * read.
	 */
	public  class  VendorItemizedOverlay extends BalloonItemizedOverlay<OverlayItem>{
	    private List<OverlayItem> items = new ArrayList<OverlayItem>();
	    private Drawable marker;

	    public VendorItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	        super(boundCenterBottom(defaultMarker), mapView);
	        marker = defaultMarker;
	    }

	    @Override
	    protected OverlayItem createItem(int i) {
	        return items.get(i);
	    }

	    @Override
	    public int size() {
	        return items.size();
	    }
	    @Override
	    public void draw(Canvas canvas, MapView mapView, boolean shadow){
	        super.draw(canvas, mapView, shadow);
	        boundCenterBottom(marker);
	    }

	    public void addItem(OverlayItem overlayItem) {
	        items.add(overlayItem);
	        populate();
	    }

	    @Override
	    protected boolean onBalloonTap(int index, OverlayItem item) {
	        items.remove(item);
	        populate();
	        return super.onBalloonTap(index, item);
	    }

	}
}
