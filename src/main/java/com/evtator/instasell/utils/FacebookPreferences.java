/*
 * Stores Facebook login details in a private SharedPreferences file through a lazily created
 * singleton, with one getter and setter pair per key. The file opened is the one named in the
 * constructor, not the FACEBOOK_PREFERENCES constant.
 */
package com.evtator.instasell.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FacebookPreferences 
{
	
	public static final String FACEBOOK_PREFERENCES = "engineering_care_preferences_10101";
	public static final String FACEBOOK_TOKEN = "fab_token";
	public static final String FACEBOOK_ID = "fab_id";
	public static final String PROFILE_NAME = "fab_name";
	public static final String EMAIL = "fb_email";
	public static final String USER_NAME = "fb_username";
	
	private SharedPreferences pref = null;
	/**
	 * Created by the first getInstance call and reused afterwards, ignoring the contexts passed
	 * later.
	 */
	private static FacebookPreferences preferences = null;
	
	// Returns the shared FacebookPreferences instance, creating it on first use
	public static FacebookPreferences getInstance(Context context){
		if (preferences == null){
			preferences = new FacebookPreferences(context);
		}
		return preferences;
	}
	// Private constructor for creating new object
	private FacebookPreferences(Context context){
		pref = context.getSharedPreferences("EngeeringPref", Context.MODE_PRIVATE);
	}
	
	// Get Facebook Token
	public String getFacebookToken(){
		// Getters here fall back to null rather than an empty string, so callers must check for
		// null before using a value.
		return pref.getString(FACEBOOK_TOKEN, null);
	}
	
	// Set facebook Token
	public void setFacebookToken(String _token){
		// commit() writes synchronously on the calling thread; its success flag is ignored.
		pref.edit().putString(FACEBOOK_TOKEN, _token).commit();
	}
	
	// Set Facebook Account id
	public void setFacebookId(String _id){
		pref.edit().putString(FACEBOOK_ID, _id).commit();
	}
	
	// Get Facebook account id
	public String getFacebookId(){
		return pref.getString(FACEBOOK_ID, null);
	}
	
	// Set Profile Name
	public void setProfilName(String _name){
		pref.edit().putString(PROFILE_NAME, _name).commit();
	}
	
	// Get Profile Name
	public String getProfilName(){
		return pref.getString(PROFILE_NAME, null);
	}
	
	// Set Facebook Email
	public void setEmail(String _email){
		pref.edit().putString(EMAIL, _email).commit();	
	}
	
	// Get Facebook Email
	public String getEmail(){
		return pref.getString(EMAIL, null);
	}
	
}
