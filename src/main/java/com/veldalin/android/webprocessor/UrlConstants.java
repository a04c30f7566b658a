/*
 * Holds service base addresses and endpoint URLs that are built from the base address chosen as
 * URL.
 */
package com.veldalin.android.webprocessor;

public class UrlConstants {

	public static String URL_Local_DEV="http://staging.example/Services/Service1.svc/";
	
	public static String URL_DEV="http://app.example/service1.svc/";
	
	public static String URL=URL_DEV;
			
	/**
	 * These strings are joined once, when the class loads, so reassigning URL later does not
	 * change them.
	 */
	public static String UserLogin_URL= URL+"userlogin";
	
	public static String GetMapMarkersBoundedParks_URL= URL+"GetMapMarkersBoundedParksByCountryId/";
	
	public static String GetParkDetails_URL= URL+"getparkdetails/";
	
	public static String GetParkSearchResult_URL= URL+"GetParkSearchDetailsByCountryId/";
	}
