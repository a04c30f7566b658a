/*
 * Turns the search screen's twelve checkbox flags into a list of feature ID strings for the park
 * search. Six flags always map to the same amenities. The meaning of fac1 to fac6 depends on the
 * country code: Australia and New Zealand use one set of IDs, and every other code uses another.
 * IDs are added in a fixed order, not in the order the boxes were ticked.
 */
package com.veldalin.android.search;

import android.util.Log;

import com.veldalin.android.constants.ConstantData;

import java.util.ArrayList;

public class GetFeaturesList 
{

	
	/**
	 * The list lives on the instance, so repeated calls on one object keep adding to it; the
	 * search task creates a new object for each search.
	 */
	ArrayList <String> featureList = new ArrayList<String>();
	
	/**
	 * Example: arcade and fac2 ticked with the Australia code gives [arcade_ID, CABIN_RENTALS_ID];
	 * with the Canada code it gives [arcade_ID, LAUNDRY_ID]. countryCode must be non-null, because
	 * equals is called on it.
	 */
	public ArrayList<String> getFeatureList(boolean arcade_check, 
			 boolean beach_check, boolean fishing_check, boolean games_check,
			 boolean playground_check, boolean swimpool_check, 
			 boolean fac1_check, boolean fac2_check, 
			 boolean fac3_check, boolean fac4_check, boolean fac5_check, 
			 boolean fac6_check, String countryCode){
		
		Log.d("fac1_check", fac1_check+"");
		Log.d("fac2_check", fac2_check+"");
		Log.d("fac3_check", fac3_check+"");
		Log.d("fac4_check", fac4_check+"");
		Log.d("fac5_check", fac5_check+"");
		Log.d("fac6_check", fac6_check+"");
		if (arcade_check) {

			featureList.add(ConstantData.arcade_ID);
		}
		if (beach_check) {

			featureList.add(ConstantData.beach_ID);
		}
		if (fishing_check) {
			
			featureList.add(ConstantData.fishing_ID);
		}
		if (games_check) {

			featureList.add(ConstantData.gamesroom_ID);
		}
		if (playground_check) {

			featureList.add(ConstantData.playground_ID);
		}
		if (swimpool_check) {

			featureList.add(ConstantData.swimpool_ID);
		}
		// Only these two codes select the first set; Canada, USA and any unrecognised code fall
		// through to the else branch.
		if (countryCode.equals(ConstantData.Australia_Id)||countryCode.equals(ConstantData.NewZealand_Id)) {//caravan or holiday parks
			
			
			if (fac1_check) {
				featureList.add(ConstantData.BBQ_FACILITIES_ID);

			}
			if (fac2_check) {
				featureList.add(ConstantData.CABIN_RENTALS_ID);

			}
			if (fac3_check) {
				featureList.add(ConstantData.DUMP_POINT_ID);

			}
			if (fac4_check) {
				featureList.add(ConstantData.POWERED_SITES_ID);

			}
			if (fac5_check) {
				featureList.add(ConstantData.TENT_CAMP_SITES_ID);

			}
			if (fac6_check) {
				featureList.add(ConstantData.WIFI_ID);

			}

		} else {// campgrounds

			
			if (fac1_check) {
				featureList.add(ConstantData.FULL_SERVICE_SITE_ID);

			}
			if (fac2_check) {
				featureList.add(ConstantData.LAUNDRY_ID);

			}
			if (fac3_check) {
				featureList.add(ConstantData.PARTIAL_SERVICE_ID);

			}
			if (fac4_check) {
				featureList.add(ConstantData.PULL_THROUGH_SITES_ID);

			}
			if (fac5_check) {
				featureList.add(ConstantData.UNSERVICED_SITES_ID);

			}
			// fac6 maps to WIFI_ID in both branches, so only fac1 to fac5 differ by country.
			if (fac6_check) {
				featureList.add(ConstantData.WIFI_ID);

			}

		}

		
		// Returns the instance's own list, so the caller receives and keeps that object; with no
		// flags set it is empty.
		return featureList;
		
		
	}
	
	
}
