/*
 * Shows the ad's location and the user's saved location as two pins on a Google map. onCreate
 * reads the ad's coordinates from the serialized Common passed as the "commonMapData" extra into
 * latt and lngi, sets up the map's controls, then calls setUpMap. setUpMap needs those fields and
 * googleMap set first. It centres the camera on the ad and adds one marker for the ad and one for
 * the position held in Instasellpreferences.
 */
package com.evtator.instasell.homeTab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evtator.instasell.R;
import com.evtator.instasell.modal.Common;
import com.evtator.instasell.preferences.Instasellpreferences;

public class MainActivity extends FragmentActivity {

	private static final LatLng HAMBURG = new LatLng(53.558, 9.927);
	private static final LatLng KIEL = new LatLng(53.551, 9.993);
	private UiSettings mUiSettings;
	private GoogleMap googleMap;
	private Instasellpreferences preferences;
	private Common c;
	double latt, lngi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmap);
		preferences = Instasellpreferences.getInstance(MainActivity.this);
		// The extra must be present: if it is missing, c is null and reading its latitude on the
		// next line throws.
		c = (Common) getIntent().getSerializableExtra("commonMapData");
		latt = Double.valueOf(c.getLatitude());
		lngi = Double.valueOf(c.getLongitude());
		// The fragment is found in the layout inflated by setContentView above, so this lookup has
		// to come after that call.
		googleMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		googleMap.setMyLocationEnabled(true);
		mUiSettings = googleMap.getUiSettings();
		googleMap.setMyLocationEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(true);
		mUiSettings.setScrollGesturesEnabled(true);
		// Zoom gestures are turned off, so pinch zooming does nothing. Scrolling and the
		// my-location button stay on.
		mUiSettings.setZoomGesturesEnabled(false);
		setUpMap();
	}

	/**
	 * Clears earlier markers first so a repeated call doesn't stack pins. The camera jumps to the
	 * ad and then animates to zoom 12.
	 */
	private void setUpMap() {
		googleMap.clear();
		LatLng latLng = new LatLng(latt, lngi);
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		googleMap.animateCamera((CameraUpdateFactory.zoomTo(12)));
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.currentlocationpin);
		googleMap.addMarker(new MarkerOptions().position(
				new LatLng(latt, lngi))
				.title("Ad location")
				.icon(BitmapDescriptorFactory.fromBitmap(icon)));
		// Each bitmap is decoded for its marker and recycled once that marker has been added.
		icon.recycle();
		Bitmap icon1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.location_pin);
		// The second pin uses the coordinates stored in preferences, converted with Double.valueOf
		// in the same way as the ad's.
		googleMap.addMarker(new MarkerOptions().position(
				new LatLng(Double.valueOf(preferences.getLatitude()), Double
						.valueOf(preferences.getLongitude())))
				.title("Current location")
				.icon(BitmapDescriptorFactory.fromBitmap(icon1)));
		icon1.recycle();
	}
}
