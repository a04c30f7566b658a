/*
 * Holds shared static values that any class can read or reassign: rough map centre points for four
 * countries, a list of park detail beans, a pets status string, and string IDs for facilities and
 * countries. None of the fields is final, so a value can change at runtime and every reader sees
 * the new one.
 */
package com.veldalin.android.constants;

import com.veldalin.android.entity.ParkDetailBean;

import java.util.ArrayList;

public class ConstantData {

	//Australia Coordinates
	public static float Aus_center_lat=-27;
	public static float Aus_center_lng=133;
	
	//USA Coordinates
	public static float USA_center_lat=38;
	public static float USA_center_lng=-97;
	
	//Canada Coordinates
	public static float Canada_center_lat=60;
	public static float Canada_center_lng=-95;
        
        //New Zealand Coordinates
        public static float NewZealand_center_lat=-41;
	public static float NewZealand_center_lng=174;
	

	/**
	 * Null at start, since nothing here creates the list; code must assign it before reading from
	 * it.
	 */
	public static ArrayList<ParkDetailBean> parkDetail_list;

	public static String pets_status = "";
	
	// Facilities 

	public static String arcade_ID = "106";
	public static String beach_ID = "118";
	public static String fishing_ID = "42";
	public static String gamesroom_ID = "31";
	public static String playground_ID = "2";
	public static String swimpool_ID = "1";

	public static String BBQ_FACILITIES_ID = "22";
	public static String CABIN_RENTALS_ID = "10";
	public static String DUMP_POINT_ID = "18";
	public static String POWERED_SITES_ID = "4";
	public static String TENT_CAMP_SITES_ID = "6";
	public static String WIFI_ID = "46";

	public static String FULL_SERVICE_SITE_ID = "67";
	public static String LAUNDRY_ID = "21";
	public static String PARTIAL_SERVICE_ID = "68";
	public static String PULL_THROUGH_SITES_ID = "45";
	public static String UNSERVICED_SITES_ID = "76";
	
	/**
	 * Country IDs are Strings too, and equals is the safe way to match them; the four centre
	 * points above have no South Africa counterpart.
	 */
	public static String USA_Id = "5";
	public static String Canada_Id = "3";
	public static String Australia_Id = "1";
        public static String NewZealand_Id="4";
	
	public static String SouthAfrica_Id="7";

}
