/*
 * Hosts the app's five tabs: home, categories, InstaSellActivity, notifications and more. Each tab
 * runs its own activity with an icon picked by the stored language code. onCreate builds the tabs
 * and forces the app locale from that code, and onRestart and onResume apply it again. If the
 * preferences restart flag is set, the activity clears the flag, relaunches itself with its own
 * intent and finishes. onResume also registers a location listener that writes each fix into the
 * preferences, and finish and onDestroy unregister it. The static activity and preferences fields
 * are shared with the listener and the locale code.
 */
package com.evtator.instasell;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TabHost;

import com.evtator.instasell.InstaSelltab.InstaSellActivity;
import com.evtator.instasell.categories.CategoriesActivity;
import com.evtator.instasell.homeTab.HomeScreenActivity;
import com.evtator.instasell.moreTab.MoreScreenActivity;
import com.evtator.instasell.notificationtab.NotificationActivity;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.InstasellUtils;

import java.util.Locale;

public class InstasellTabActivity extends TabActivity {
	/**
	 * Null until onCreate fills it from getTabHost.
	 */
	public TabHost tabHost = null;
	private Intent intent;
	/**
	 * Set to the running instance in onCreate; the restart steps and the config update reach the
	 * activity through this reference.
	 */
	static InstasellTabActivity activity ;
	static Instasellpreferences preferences; 
	Configuration config;
	/**
	 * Created once on the first onResume and kept, so later resumes register the same listener
	 * object again. Null means no request was ever made, which finish and onDestroy check before
	 * calling removeUpdates.
	 */
	private GeoUpdateHandler geoUpdateHandler=null;
	private LocationManager locationManager;
	private Location location;
	private String provider;

	static{	
		InstasellTabActivity activity = new InstasellTabActivity();
		activity.callMe();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i("**Hello**", "**Hello**    onCreate \tCALLED");
		
		setContentView(R.layout.tab);
		preferences=Instasellpreferences.getInstance(this); 
		Log.i("**Hello**", "**Hello**    PREFERENCE TYPE = "+preferences.getlanguagetype());
		
		activity=this;
		tabHost = getTabHost();
		intent = new Intent().setClass(this, HomeScreenActivity.class);
	
		
		// Every spec uses the empty tag and shows only an icon, so tabs are told apart by their
		// order; index 0 is home, which setCurrentTab selects below.
		TabHost.TabSpec tabSpec = tabHost
				.newTabSpec("")
				.setIndicator("", getResources().getDrawable(IconHome()))
				.setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, CategoriesActivity.class);
		tabSpec = tabHost
				.newTabSpec("")
				.setIndicator("", getResources().getDrawable(IconCategories()))
				.setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, InstaSellActivity.class);
		tabSpec = tabHost
				.newTabSpec("")
				.setIndicator("", getResources().getDrawable(IconInstasell()))
				.setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, NotificationActivity.class);
		tabSpec = tabHost
				.newTabSpec("")
				.setIndicator("",
						getResources().getDrawable(IconNotification()))
				.setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, MoreScreenActivity.class);
		tabSpec = tabHost
				.newTabSpec("")
				.setIndicator("", getResources().getDrawable(IconMore()))
				.setContent(intent);
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTab(0);

		// The stored code becomes both the default Locale and the resources configuration, so
		// strings loaded after this follow the stored choice rather than the device setting.
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(
				config,
				activity.getResources()
						.getDisplayMetrics());

		// The flag is cleared before the relaunch; otherwise the new instance would read it and
		// relaunch again in a loop.
		if(preferences.getActivityRestart()){
			preferences.setActivityRestart(false);
			Intent intent = activity.getIntent();
			activity.startActivity(intent);
			activity.finish();
		}

	}
	void refresh(){
		Handler handler = new Handler();
		handler.postAtTime(new Runnable() {

			@Override
			public void run() {
				activity.getResources().updateConfiguration(
						config,
						activity.getResources()
								.getDisplayMetrics());
				refresh();

			}
		}, 1000);
	}

	@Override
	protected void onRestart() {
		Log.i("**Hello**", "**Hello**    onRestart \tCALLED");
		// The stored locale is applied again before the restart check, so a language changed while
		// this activity was stopped takes effect when it returns.
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		activity.getResources().updateConfiguration(
				config,
				activity.getResources()
						.getDisplayMetrics());
		if(preferences.getActivityRestart()){
			preferences.setActivityRestart(false);
			Intent intent = activity.getIntent();
			activity.startActivity(intent);
			activity.finish();
		}
		super.onRestart();
	}
	private void callMe(){
		preferences=Instasellpreferences.getInstance(this);
		Locale locale=new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
	}

	@Override
	protected void onResume() {
		Log.i("**Hello**", "**Hello**    onResume \tCALLED");
		
		Log.e("", "language type==:"+preferences.getlanguagetype());
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(
				config,
				getBaseContext().getResources()
						.getDisplayMetrics());
		
		
		
		try
		{
			locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
			if(geoUpdateHandler==null){
				geoUpdateHandler =new GeoUpdateHandler();

				// Providers are tried in order: first whatever getEnbaleProvider returns, then GPS
				// if enabled, then network. If none is available nothing is registered, but the
				// handler stays non-null.
				provider = InstasellUtils.getEnbaleProvider(getApplicationContext());
				if(provider!=null)
				{
					// A minimum time and distance of 0 ask for updates as often as the provider
					// gives them. In this first branch the GPS and network fallbacks use a 50
					// metre minimum distance; the later-resume branch uses 0.
					locationManager.requestLocationUpdates(provider,0, 0, geoUpdateHandler);	
					Log.e("----------------provider registered-----------", ""+provider);
				}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){				
					Log.e("initlocation------------------register", "gps proider");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 50.0f,geoUpdateHandler);					
				}else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){					
					Log.e("initlocation------------register", "networkprovider");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 50.0f, geoUpdateHandler);
				}

				Log.i("onresumemethod called", "onresume");
			}else{
				// On later resumes the existing handler object is passed again, so no second
				// listener instance is created.
				provider = InstasellUtils.getEnbaleProvider(getApplicationContext());
				if(provider!=null)
				{
					locationManager.requestLocationUpdates(provider,0, 0, geoUpdateHandler);	
					Log.e("----------------provider registered-----------", ""+provider);
				}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){				
					Log.e("initlocation------------------register", "gps proider");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f,geoUpdateHandler);					
				}else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){					
					Log.e("initlocation------------register", "networkprovider");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, geoUpdateHandler);
				}
			}	

			Log.e("on resume emthod called>>>>>>>>>>>>>>", "on resume method called");
		}catch(Exception e)
		{
			// Any failure here, such as a SecurityException when location permission is missing,
			// is only logged, and the resume still completes.
			e.printStackTrace();
		}
		super.onResume();
		



	}

	@Override
	public void finish() {
		Log.i("**Hello**", "**Hello**    finish \tCALLED");
		Log.e("on finish emthod called>>>>>>>>>>>>>>>>", "on finish method called");
		if(geoUpdateHandler!=null){
			// Unregistering here stops updates as soon as the activity starts closing; onDestroy
			// does the same for paths that never call finish.
			locationManager.removeUpdates(geoUpdateHandler);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if(geoUpdateHandler!=null){
			locationManager.removeUpdates(geoUpdateHandler);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("**Hello**", "**Hello**    onStart \tCALLED");

	}

	/**
	 * Each Icon method compares the code ignoring case: "en", "sv" and "ar" get their own
	 * drawables. Other codes get home_btn_ft here, while the other Icon methods fall back to the
	 * "en" icon. A null code throws.
	 */
	int IconHome() {

		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en")) {
			return R.drawable.en_home_btn_ft;
		} else if (strLanguage.equalsIgnoreCase("sv")) {
			return R.drawable.sv_home_btn_ft;
		} else if (strLanguage.equalsIgnoreCase("ar")) {
			return R.drawable.ar_home_btn_ft;
		}
		return R.drawable.home_btn_ft;
	}

	int IconCategories() {
		int iTabIcon = R.drawable.en_categoires_ft_btn;
		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en")) {
			iTabIcon = R.drawable.en_categoires_ft_btn;
		} else if (strLanguage.equalsIgnoreCase("sv")) {
			iTabIcon = R.drawable.sv_categoires_ft_btn;
		} else if (strLanguage.equalsIgnoreCase("ar")) {
			iTabIcon = R.drawable.ar_categoires_ft_btn;
		}
		return iTabIcon;
	}

	int IconInstasell() {
		int iTabIcon = R.drawable.en_instasell_btn_ft;
		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en")) {
			iTabIcon = R.drawable.en_instasell_btn_ft;
		} else if (strLanguage.equalsIgnoreCase("sv")) {
			iTabIcon = R.drawable.sv_instasell_btn_ft;
		} else if (strLanguage.equalsIgnoreCase("ar")) {
			iTabIcon = R.drawable.ar_instasell_btn_ft;
		}
		return iTabIcon;

	}

	int IconMore() {
		int iTabIcon = R.drawable.en_more_btn;
		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en")) {
			iTabIcon = R.drawable.en_more_btn;
		} else if (strLanguage.equalsIgnoreCase("sv")) {
			iTabIcon = R.drawable.sv_more_btn;
		} else if (strLanguage.equalsIgnoreCase("ar")) {
			iTabIcon = R.drawable.ar_more_btn;
		}
		return iTabIcon;

	}

	int IconNotification() {
		int iTabIcon = R.drawable.en_notification_btn_ft;
		String strLanguage = preferences.getlanguagetype();

		if (strLanguage.equalsIgnoreCase("en")) {
			iTabIcon = R.drawable.en_notification_btn_ft;
		} else if (strLanguage.equalsIgnoreCase("sv")) {
			iTabIcon = R.drawable.sv_notification_btn_ft;
		} else if (strLanguage.equalsIgnoreCase("ar")) {
			iTabIcon = R.drawable.ar_notification_btn_ft;
		}
		return iTabIcon;
	}
	/**
	 * Receives fixes from whichever provider onResume registered; provider status callbacks are
	 * left empty.
	 */
	class GeoUpdateHandler implements LocationListener {

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		@Override
		public void onLocationChanged(Location location) {   

			try{			
				Log.e("-----------------location>>>>>>>>>>>>>>>>>in listner", ""+location);

				// Coordinates are stored as decimal strings via String.valueOf, so 59.33 becomes
				// "59.33". The try keeps a failure from escaping the location callback.
				preferences.setLatitude(String.valueOf(location.getLatitude()));
				preferences.setLongitude(String.valueOf(location.getLongitude()));	

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
