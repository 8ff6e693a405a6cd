/*
 * Groups static helpers: shrinking a picture file into a small Bitmap, checking connectivity,
 * building localized alert dialogs, reading streams into text, choosing a location provider and
 * reverse-geocoding a coordinate into an address. The address path runs through
 * sendLocationToServerForSecondLocation, which fetches geocoder JSON, passes it to
 * parseForNewMapResponse to get typed address parts, then joins the wanted parts into one string.
 * No state is shared between the helpers.
 */
package com.evtator.instasell.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evtator.instasell.R;
import com.evtator.instasell.modal.NewDetectedLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InstasellUtils
{
	
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String[] FACEBOOK_RIGHTS = new String[] {"publish_stream", "read_stream", "offline_access","email"};
	
	
	/** Quits the message loop of the worker thread that showed a dialog, once that dialog is dismissed. */
	public static final DialogInterface.OnDismissListener QUIT_LOOPER = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			Looper.myLooper().quit();
		}
	};
	
	/**
	 * Decodes the file twice, first for its dimensions only and then subsampled, and returns null
	 * if opening or decoding fails.
	 */
	public static Bitmap reduceImageSize(String mSelectedImagePath)
	{
		Bitmap m = null;
		try 
		{
			File f = new File(mSelectedImagePath);
					BitmapFactory.Options o = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeStream only fills outWidth and
						// outHeight, so the stream is closed and reopened for the real decode.
						o.inJustDecodeBounds = true;
						FileInputStream in = new FileInputStream(f);
						BitmapFactory.decodeStream(in,null,o);
						in.close();
						// Example: a 1000x800 image halves to 500x400, 250x200 and 125x100, giving
						// scale 8; halving again would drop to 62 wide, so the loop stops there.
						int REQUIRED_SIZE=100;
						int width_tmp=o.outWidth, height_tmp=o.outHeight;
						int scale=1;
		
						// Halve the sample size until either side would drop below REQUIRED_SIZE
						while(true){
							  if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE) 
							   break;
							  width_tmp/=2;
							  height_tmp/=2;
							  scale*=2;
							 }
						BitmapFactory.Options o2 = new BitmapFactory.Options();
							// inSampleSize of 8 makes the decoder keep about one pixel in eight
							// along each side.
							o2.inSampleSize=scale;
							in = new FileInputStream(f);
							m = BitmapFactory.decodeStream(in, null, o2);
							in.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
		}
		return m;
		
	}
	
	/**
	 * True when either the Wi-Fi or the mobile network reports CONNECTED; any exception, such as a
	 * missing network type, is caught and reported as false.
	 */
	public static Boolean isNetWorking(Context C)
	{
		try
		{
			ConnectivityManager ConMgr=(ConnectivityManager)C.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(ConMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED 
						  || ConMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()== NetworkInfo.State.CONNECTED)
						{
							return true;
						}
						else
						{
							return false;
						}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	public static String getDeviceUniqueId(Context c)
	{
		TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * Builds but does not show the dialog. Pressing OK sends a Message with what = 1000 to the
	 * given handler. The language and the message must both be non-null, because both are compared
	 * with equalsIgnoreCase.
	 */
	public static AlertDialog getAlertDialog(String language,Context c, String message, final Handler handler )
	{
		
		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		
		alertDialog.setTitle(getSorry(language));

		
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.ic_launcher);

		String msg = "";
		// Only this exact text, in any letter case, is translated; any other message is shown as
		// given.
		if(message.equalsIgnoreCase("No INTERNET CONNECTION"))
		{
			msg = getNo_INTERNET_CONNECTION_Message(language, message);
		}
		else
		{
			msg = message;
		}
		alertDialog.setMessage(msg);
		// Setting OK Button
		alertDialog.setButton("OK",Message.obtain(handler, 1000));
		return alertDialog;
	}
	
	public static String getNo_INTERNET_CONNECTION_Message(String LanguageCode, String Message)
	{
		// Starts from the English text so that codes other than "en", "ar" and "sv" fall back to
		// English.
		String msg = "No INTERNET CONNECTION";
		if(LanguageCode.equalsIgnoreCase("en"))
		{
			msg = "No INTERNET CONNECTION";
		}
		else if(LanguageCode.equalsIgnoreCase("ar"))
		{
			msg = "لا يوجد اتصال بالانترنت";
		}
		else if(LanguageCode.equalsIgnoreCase("sv"))
		{
			msg = "Ingen Internet-anslutning";
		}
		
		return msg;
	}
	
	public static String getSorry(String language)
	{
		// Only "ar" changes the title; "sv" and unknown codes keep the English word.
		String sorry = "Sorry";
		if(language.equalsIgnoreCase("en"))
		{
			sorry = "Sorry";
		}
		else if(language.equalsIgnoreCase("ar"))
		{
			sorry = "آسف";
		}
		else if(language.equalsIgnoreCase("sv"))
		{
			sorry = "Sorry";
		}
		
		return sorry;
	}
	
	/**
	 * Reads line by line and appends "\n" after each line, so the result always ends with a
	 * newline if any line was read. readLine strips the original line endings. An IOException
	 * mid-read returns the text gathered so far, and the stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) 
	{
		Log.e("", "input streem--"+is);
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try 
        {
        	while ((line = reader.readLine()) != null) 
        	{
				sb.append(line + "\n");
				Log.e("", "line read");
			}
            
        } catch (IOException e) {
            e.printStackTrace();
        } 
        finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("","response received");
        return sb.toString();
    }
	
	 /**
	  * Asks for the best enabled provider that offers coarse accuracy at low power;
	  * getBestProvider returns null when no enabled provider matches.
	  */
	 public static String getEnbaleProvider(Context context)
	    {
	    	
	    	Criteria criteria = new Criteria();
	    	criteria.setAccuracy(Criteria.ACCURACY_COARSE);
	    	criteria.setAltitudeRequired(false);
	    	criteria.setBearingRequired(false);
	    	criteria.setSpeedRequired(false);
	    	criteria.setCostAllowed(true);
	    	criteria.setPowerRequirement(Criteria.POWER_LOW);
	    	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    	
	    	String provider = locationManager.getBestProvider(criteria, true);
	    	return provider;
	    }
	 
	 
	 
	 /**
	  * Reverse-geocodes a coordinate into one address line, or returns an empty string.
	  */
	 public static String sendLocationToServerForSecondLocation(Double longitude, Double latitude)
			{
		 		String responseAfter_submitVerification = "";
		 		StringBuilder result = new StringBuilder();
		 		// The base URL comes from the instasell.geocoder system property when it is set;
		 		// the query puts latitude first, then longitude.
		 		String url = System.getProperty("instasell.geocoder", "http://maps.googleapis.com/maps/api/geocode/json")+"?latlng="+latitude+","+longitude+"&sensor=false";
		 		Log.i("sendLocationToServerForSecondLocation","url====:"+url);
		 	
		 		// A null coordinate skips the request, so the result stays empty.
		 		if(longitude != null && latitude != null)
		 		{
		 			  
		 			HttpClient client = new DefaultHttpClient();
		 			try {
		 				HttpGet post = new HttpGet(url);
		 				HttpResponse response = client.execute(post);
		 				Log.e("response",""+response.getEntity());
		 				Log.e("status code FOR SUBMIT VERIFICATION", ""+response.getStatusLine().getStatusCode());
		 				responseAfter_submitVerification = EntityUtils.toString(response.getEntity());
		 				Log.e("data", responseAfter_submitVerification);
		 				 // Parts are appended in the order the geocoder lists them. Example:
		 				 // street_number "12", route "Main St", locality "Town",
		 				 // administrative_area_level_1 "ST" and postal_code "12345" give "12 Main
		 				 // St, Town, ST 12345".
		 				 ArrayList<NewDetectedLocation>  listOfData = parseForNewMapResponse(responseAfter_submitVerification);
		 				 if(listOfData.size() >0 )
		 				 {
		 					for (int i = 0; i < listOfData.size(); i++) {
								
								NewDetectedLocation detectedLocation  = listOfData.get(i);
								// Parts whose types array was empty have a null type and are
								// skipped here.
								if(detectedLocation != null && detectedLocation.getType()!= null)
		 					
								{
									// Only the first entry of each part's types array is kept by
									// the parser, so each check matches that first type only.
									if(detectedLocation.getType().equals("street_number"))
									{
										
										Log.i("sendLocationToServerForSecondLocation", "bolckNumber===:"+detectedLocation.getBlockNumber());
										result.append(detectedLocation.getBlockNumber());
										result.append(" ");
										
										if(detectedLocation.getBlockNumber().matches("-"))
										{
											Log.i("sendLocationToServerForSecondLocation", " its contain the valise");
											 detectedLocation.getBlockNumber();
										}
										else
										{
											detectedLocation.getBlockNumber();
										}
										
									}
		 					
									if(detectedLocation.getType().equals("route"))
										{
										String route = detectedLocation.getBlockNumber() ;
										
											Log.i("sendLocationToServerForSecondLocation", "route===:"+route);
											result.append(route);
											result.append(", ");
										}
									if(detectedLocation.getType().equals("locality"))
					 				{
										String CityName = detectedLocation.getBlockNumber() ;
					 					Log.i("sendLocationToServerForSecondLocation", "CityName===:"+CityName);
										result.append(CityName);
										result.append(", ");
														 					
					 				}
									if(detectedLocation.getType().equals("administrative_area_level_1"))
									{
										String stateName = detectedLocation.getBlockNumber() ;									
										Log.i("sendLocationToServerForSecondLocation", "stateName===:"+stateName);
										result.append(stateName);
										result.append(" ");										
									}
									// The postal code gets no trailing separator; any part after
									// it would be joined directly to it.
									if(detectedLocation.getType().equals("postal_code"))
					 					{
										String postalCode = detectedLocation.getBlockNumber() ;
					 					Log.i("sendLocationToServerForSecondLocation", "postalCode===:"+postalCode);
										result.append(postalCode);
					 			}
		 					}
							}
		 				 }
		 			} catch (Exception e) 
		 			{
		 			}
		 		}
		 		return result.toString();
			}
	 
	 // Returns null when the response cannot be parsed
	 public static ArrayList<NewDetectedLocation> parseForNewMapResponse(String response)
			{
		 		ArrayList<NewDetectedLocation> listOfData = new ArrayList<NewDetectedLocation>();
		 		try
		 		{
		 			Log.i("", "response in to the util class===:"+response);
		 			JSONArray placeMarkArray = new JSONObject(response).getJSONArray("results");
		 			Log.i("", "placeMarkArray tag===:"+placeMarkArray);
		 			if(placeMarkArray.length() > 0)
		 			{
		 				// Later results are ignored, so the address always comes from the
		 				// geocoder's first match.
		 				JSONObject object = placeMarkArray.getJSONObject(0);
		 				String address = object.getString("formatted_address");
		 				Log.i("", "adress tag===:"+address);
		 				JSONArray formatedArray = object.getJSONArray("address_components");
		 				if(formatedArray.length() > 0)
		 				{
		 					for (int i = 0; i < formatedArray.length(); i++) {
		 						NewDetectedLocation detectedLocation = new NewDetectedLocation();
		 						JSONObject detailObject = formatedArray.getJSONObject(i);
		 						String name = detailObject.getString("short_name");
		 						detectedLocation.setBlockNumber(name);
		 						Log.i("", "name tag===:"+name);
		 						JSONArray typeArray = detailObject.getJSONArray("types");
		 						if(typeArray.length() > 0)
		 						{
		 							String type = typeArray.getString(0);
		 							Log.i("", "type tag===:"+type);
		 							detectedLocation.setType(type);
		 						}
		 						listOfData.add(detectedLocation);
		 					}
		 				}
		 			}
		 		}
		 		catch (Exception e)
		 		{
		 			// A null return makes the listOfData.size() call in
		 			// sendLocationToServerForSecondLocation throw, which that method's empty catch
		 			// absorbs, returning its empty result.
		 			listOfData = null;
		 		}
		 		return listOfData;
			}
}
