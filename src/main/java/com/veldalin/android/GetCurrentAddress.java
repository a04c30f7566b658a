/*
 * Turns a latitude/longitude pair, given as text, into a street address by calling a
 * reverse-geocoding web service and reading the formatted_address of the first entry in its
 * results array.
 */
package com.veldalin.android;

import android.util.Log;

import com.veldalin.android.webprocessor.ProcessingGetService;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCurrentAddress {

	/**
	 * Static and overwritten only on a successful parse, so a failed request or an empty results
	 * array returns "NA" or the address found by an earlier call.
	 */
	static String myAddress = "NA";
	static String resultStr = null;
	static JSONObject jsonObject = null;
	static String TAG = "GetCurrentAddressTask";
	String strCountry = "";

	public static String GetCurrentAddress(String latitudeForGoogle,String longitudeForGoogle) {

		try {
			String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ latitudeForGoogle
					+ ","
					+ longitudeForGoogle
					+ "&sensor=true";

			// Setup the get request
			resultStr = ProcessingGetService.connect(url);

			try {
				jsonObject = new JSONObject(resultStr);

				JSONArray jsonArrayResult = jsonObject.getJSONArray("results");

				// Only the first result is used
				for (int i = 0; i < 1; i++) {
					JSONObject json_data = jsonArrayResult.getJSONObject(i);

					myAddress = json_data.getString("formatted_address");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			Log.e("Background:::asyn_getCountryFromServer_1", e.toString());
		}
		
		return myAddress;

	}

}
