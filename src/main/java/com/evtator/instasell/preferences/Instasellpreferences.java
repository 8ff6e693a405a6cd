/*
 * Persists the app's user session, location, language and feature flags in one private
 * SharedPreferences file through a lazily created singleton. Every value lives under its own key
 * constant: each setter writes its value and commits at once, and each getter reads it back with a
 * fixed fallback when the key has never been written. Callers must get the object through
 * getInstance before using any accessor, because the shared store reference is assigned only by
 * the constructor.
 */
package com.evtator.instasell.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Instasellpreferences 
{
	
	/**
	 * Name of the SharedPreferences file itself, not a key; changing it makes every value saved
	 * under the old name unreachable.
	 */
	public static String INSTASELL_PREFERENCE = "instasellPreferences";
	public static String USERNAME = "username";
	public static String PASSWORD = "password";
	public static String USERTYPE = "usertype";
	public static String DEVICETOKEN = "devicetoken";
	public static String ISREGISTERED = "isRegistered";
	public static String USERID ="userid";
	public static String FBID = "fbid";
	public static String RADIUSPARAMETER ="radiusparameter"; 
	public static String ACTIVITYRESTART ="activityrestart"; 
	public static String ACCEPTTERMS ="accept";
	public static String LATITUDE ="latitude";
	public static String LONGITUDE ="longitude";
	public static String LOCATIONNAME ="locationname";
	public static String LanguageType ="languagetype";
	public static String UPDATELIST = "updatelist" ;
	public static String FBLOGIN = "fblogin";
	public static String EMAIL= "email";
	public static String ADDRESS= "address";
	public static String PHONENUMBER= "phonenumber";
	public static String IMAGE = "image";
	public static String LOGINLATITUDE ="loginlatitude";
	public static String LOGINLONGITUDE ="loginlongitude";
	public static String LIKE ="like";
	/**
	 * The stored key is "ad_id"; setAdIDCOMMENT and getAdIDCOMMENT read and write it.
	 */
	public static String ADD_COMMENT = "ad_id";

	public static String CURRENCY ="currency";

	public static String COMMENT ="comment";
	public static String NOTIFICATIONPREFERENCE = "notificationpreference";
	
	
	/**
	 * Static and assigned only in the private constructor, so every accessor works on the store
	 * opened by the first getInstance call.
	 */
	static  SharedPreferences pref ;
	static Instasellpreferences instasellpreferences ;
	
	/**
	 * The first call creates the instance with the given context, and later calls return that
	 * instance whatever context they pass.
	 */
	public static Instasellpreferences getInstance(Context context)
	{
		if(instasellpreferences==null)
		{
			instasellpreferences = new Instasellpreferences(context);
		}
		return instasellpreferences;
	}
	
	private Instasellpreferences(Context context)
	{
		pref = context.getSharedPreferences(INSTASELL_PREFERENCE, Context.MODE_PRIVATE);
	}
	
	public void setlocationname(String locationname)
	{
		// Like every setter here, this uses commit(), which writes to disk synchronously on the
		// calling thread; its boolean result is ignored.
		pref.edit().putString(LOCATIONNAME, locationname).commit();
	}
	
	public String getlocationname()
	{
		return pref.getString(LOCATIONNAME, "");
	}
	
	public void setloginemail(String loginemail)
	{
		pref.edit().putString(EMAIL, loginemail).commit();
	}
	
	public String getloginemail()
	{
		return pref.getString(EMAIL, "");
	}
	
	public void setloginaddress(String loginadd)
	{
		pref.edit().putString(ADDRESS, loginadd).commit();
	}
	
	public String getloginaddress()
	{
		return pref.getString(ADDRESS, "");
	}
	
	public void setloginphonenumber(String loginnumber)
	{
		pref.edit().putString(PHONENUMBER, loginnumber).commit();
	}
	
	public String getloginphonenumber()
	{
		return pref.getString(PHONENUMBER, "");
	}
	
	public void setradiusparamter(String radius)
	{
		pref.edit().putString(RADIUSPARAMETER, radius).commit();
	}
	
	public String getradiusparamter()
	{
		// Falls back to the string "20" when no radius has been saved, so callers always get a
		// value to parse.
		return pref.getString(RADIUSPARAMETER, "20");
	}
	
	public void setloginimage(String loginimage)
	{
		pref.edit().putString(IMAGE, loginimage).commit();
	}
	
	public String getloginimage()
	{
		return pref.getString(IMAGE, "");
	}
	
	public void setloginLatitude(String loginlatitude)
	{
		pref.edit().putString(LOGINLATITUDE, loginlatitude).commit();
	}
	
	public String getloginLatitude()
	{
		// The coordinate getters, for both the login and current positions, fall back to the
		// string "0", not an empty string.
		return pref.getString(LOGINLATITUDE, "0");
	}
	public void setloginLongitude(String loginlongitude)
	{
		pref.edit().putString(LOGINLONGITUDE, loginlongitude).commit();
	}
	
	public String getloginLongitude()
	{
		return pref.getString(LOGINLONGITUDE, "0");
	}
	
	public void setLatitude(String latitude)
	{
		pref.edit().putString(LATITUDE, latitude).commit();
	}
	
	public String getLatitude()
	{
		return pref.getString(LATITUDE, "0");
	}
	
	public void setlanguagetype(String language)
	{
		pref.edit().putString(LanguageType, language).commit();
	}
	
	public String getlanguagetype()
	{
		return pref.getString(LanguageType, "");
	}
	
	public void setLongitude(String longitude)
	{
		pref.edit().putString(LONGITUDE, longitude).commit();
	}
	
	public String getLongitude()
	{
		return pref.getString(LONGITUDE, "0");
	}
	
	public void setusername(String username)
	{
		pref.edit().putString(USERNAME, username).commit();
	}
	
	public String getusername()
	{
		return pref.getString(USERNAME, "");
	}
	
	public void setUserID(String userid)
	{
		pref.edit().putString(USERID, userid).commit();
	}
	
	public String getUserID()
	{
		return pref.getString(USERID, "");
	}


	
	public void setAdIDCOMMENT(String adid)
	{
		pref.edit().putString(ADD_COMMENT, adid).commit();
	}
	
	public String getAdIDCOMMENT()
	{
		// Falls back to the literal string "false" when unset, even though the value is stored as
		// text.
		return pref.getString(ADD_COMMENT, "false");
	}
	
	

	public void setFBID(String fbid)
	{
		pref.edit().putString(FBID, fbid).commit();
	}
	
	public String getFBID()
	{
		return pref.getString(FBID, "");
	}
	
	public void setdevicetoken(String devicetoken)
	{
		pref.edit().putString(DEVICETOKEN, devicetoken).commit();
	}
	
	public String getdevicetoken()
	{
		return pref.getString(DEVICETOKEN, "");
	}
	public void setisAccepted(boolean accept)
	{
		pref.edit().putBoolean(ACCEPTTERMS, accept).commit();
	}
	
	public boolean getisAccepted()
	{
		return pref.getBoolean(ACCEPTTERMS, false);
	}
	
	public void setActivityRestart(boolean start)
	{
		pref.edit().putBoolean(ACTIVITYRESTART, start).commit();
	}
	
	public boolean getActivityRestart()
	{
		return pref.getBoolean(ACTIVITYRESTART, false);
	}
	
	public void setisRegistered(boolean devicetoken)
	{
		pref.edit().putBoolean(ISREGISTERED, devicetoken).commit();
	}
	
	public boolean getisRegistered()
	{
		// Defaults to true, unlike the other boolean flags, so a store where setisRegistered was
		// never called reads as registered.
		return pref.getBoolean(ISREGISTERED, true); 
	}
	
	public void setfblogin(boolean fblogin)
	{
		pref.edit().putBoolean(FBLOGIN, fblogin).commit();
	}
	
	public boolean getfblogin()
	{
		return pref.getBoolean(FBLOGIN, false); 
	}

	public void setnotificationpreferencce(boolean fblogin)
	{
		pref.edit().putBoolean(NOTIFICATIONPREFERENCE, fblogin).commit();
	}
	
	public boolean getnotificationpreferencce()
	{
		return pref.getBoolean(NOTIFICATIONPREFERENCE, false); 
	}
	
	public void setlike(boolean likes)
	{
		pref.edit().putBoolean(LIKE, likes).commit();
	}
	
	public boolean getlike()
	{
		return pref.getBoolean(LIKE, false); 
	}

	public void setcomment(boolean likes)
	{
		pref.edit().putBoolean(COMMENT, likes).commit();
	}
	
	public boolean getcomment()
	{
		return pref.getBoolean(COMMENT, false); 
	}
	
	public void setpassword(String password)
	{
		pref.edit().putString(PASSWORD, password).commit();
	}
	
	public String getpassword()
	{
		return pref.getString(PASSWORD, "");
	}
	
	public void setcurrency(String curren)
	{
		pref.edit().putString(CURRENCY, curren).commit();
	}
	
	public String getcurrency()
	{
		// Falls back to the string "1" when no currency has been saved.
		return pref.getString(CURRENCY, "1");
	}
}
