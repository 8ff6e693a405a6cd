/*
 * Builds the absolute endpoint URLs for the marketplace's PHP web services by joining one base URI
 * with each script name. Every constant is computed once, when the class is first loaded, so the
 * base must be settled before any endpoint is read.
 */
package com.evtator.instasell.webservices;

/**
 * Initializing Webservices
 * 
 */
public class Webservice 
{
	private static String HOST="marketplace.example/version2/android/";
	
	public static String SERVER_URI=System.getProperty("instasell.server", "https://"+HOST);
	
	// User
	
	public static final String REGISTER=SERVER_URI+"webservice_register.php?";
	/**
	 * Each endpoint ends in "?", so callers append query parameters directly, with no separator.
	 */
	public static final String LOSTPASSWORD=SERVER_URI+"webservice_forgotinfo.php?";
	public static final String REGISTERUPDATE=SERVER_URI+"webservice_update_user.php?";
	public static final String CATEGORYLIST=SERVER_URI+"webservice_categories.php?";
	public static final String LOGIN=SERVER_URI+"webservice_login.php?";
	public static final String TOKEN=SERVER_URI+"addToken.php?";
	public static final String FEAUTREDAPP=SERVER_URI+"webservice_featured_ad.php?";
	public static final String FBREGISTER=SERVER_URI+"webservice_fbregister.php?";

	// Post
	
	public static final String ADDPOST=SERVER_URI+"webservice_ad.php?";
	public static final String DELETEPOST=SERVER_URI+"webservice_delete_ad.php?";
	public static final String MYADDS=SERVER_URI+"webservice_user_ad.php?";
	
	// Notifications
	
	public static final String ADDNOTIFICATION=SERVER_URI+"webservice_setPreference.php?";
	public static final String GETNOTIFICATION=SERVER_URI+"webservice_notifications.php?";
	
	
	// Home
	
	public static final String ADDLIKE=SERVER_URI+"webservice_ad_like.php?";
	public static final String SEARCHADDS=SERVER_URI+"webservice_search_ad.php?";
	
	// Preference
	
	public static final String GETALLPREFERENCES=SERVER_URI+"webservice_allPreference.php?";
	public static final String NOTIFICATIONDELETE=SERVER_URI+"webservice_delete_notification.php?";
	public static final String CONFIRM=SERVER_URI+"webservice_delete_notification.php?";
	public static final String DELETEPREFERENCE=SERVER_URI+"webservice_delete_preference.php?";
	
	
	// Comments
	
	
	public static final String GETALLCOMMENTS=SERVER_URI+"webservice_getall_comments.php?";
	public static final String ADDCOMMENTS=SERVER_URI+"webservice_add_comments.php?";
	public static final String DELETECOMMENTS=SERVER_URI+"webservice_delete_comments.php?";
	
	
	
	// Currency 
	
	public static final String CURRENCY=SERVER_URI+"webservice_getall_currency.php?";
	
	// Spam
	
	public static final String REPORTSPAM=SERVER_URI+"webservice_report_spam.php?";
	
	// confirm payment
	
	public static final String CONFIRMPAYAMENT=SERVER_URI+"webservice_confirm_ad.php?";
	/**
	 * Uses a different script from CONFIRMPAYAMENT above, so the two names are not
	 * interchangeable.
	 */
	public static final String CONFIRMADPAYMENT=SERVER_URI+"webservice_latest_confirmation.php?";
}
