/*
 * Queries the park search service with a search text, optional feature ids and a country code, and
 * turns the JSON reply into SearchParkDataBean objects. fetchData builds the request path, fetches
 * it through ProcessingGetService.connect, then walks the result array. Each park array whose
 * output code is "1" goes to getData, which appends beans to the instance list.
 */
package com.veldalin.android.webparser;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import com.veldalin.android.entity.SearchParkDataBean;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParks_WebParser {
	
	private Activity act;
	
	/**
	 * Fixed values sent as the last two path segments of every search; no shown code changes them.
	 */
	private int start_index = 0;
	private int end_index = 19;

	String TAG = "SearchParks_WebParse";
	
	public byte[] bytes;

	private Parcel parse;
	/**
	 * getData fills this list and fetchData returns it; it is never cleared, so repeated calls on
	 * one parser keep appending to the same list.
	 */
	ArrayList<SearchParkDataBean> 	searchData_list = new ArrayList<SearchParkDataBean>();
	
	public SearchParks_WebParser(Activity activity) {
		act = activity;
	}

	/**
	 * Static, so every parser shares it; each result element overwrites it, leaving the value from
	 * the last element read.
	 */
	public static String NoOfRecords = "";
	
	public ArrayList<SearchParkDataBean> fetchData(String txtToSearch, ArrayList<String> featureList,String countryCode) {
		
		String feature_str="";
		// With no features the path segment is "-1"; otherwise the ids are joined with commas.
		if(featureList.size()>0)
			 feature_str = createFeatureString(featureList);
		else 
			 feature_str="-1";
		
		String result="";
		
		try {
			
			Log.d("Inside webParser Result_URL  ", 	UrlConstants.GetParkSearchResult_URL + txtToSearch + "/" + feature_str+ "/" + countryCode+ "/" + start_index + "/" + end_index);
			
			// Only the search text goes through Uri.encode; the other segments are inserted as
			// given.
			result = ProcessingGetService.connect(UrlConstants.GetParkSearchResult_URL +Uri.encode(txtToSearch) + "/" + feature_str+ "/" + countryCode+ "/"  + start_index + "/" + end_index);
			Log.d("result", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject json_obj;
		// A null or malformed reply or a missing key throws and is caught below, so the list comes
		// back unchanged; a throw inside the loop stops at that element.
		try {
			json_obj = new JSONObject(result);

			JSONArray jsonArray = new JSONArray();
			jsonArray = json_obj	.getJSONArray("GetParkSearchDetailsByCountryIdResult");

			for (int i = 0; i < jsonArray.length(); i++) {
				
				NoOfRecords = jsonArray.getJSONObject(i).getString("NoOfRecords");
			
				if (jsonArray.getJSONObject(i).getString("OutputCode").equals("1")) {
					JSONArray jsonParkArray = new JSONArray();
					jsonParkArray = jsonArray.getJSONObject(i).getJSONArray("OutputGetParkSearchDetails");
					getData(jsonParkArray);
				}
			}
		} catch (Exception e) {

		}
		return searchData_list;
	}
	
	private void getData(JSONArray jsonArray) {
		
		for (int i = 0; i < jsonArray.length(); i++) {
			SearchParkDataBean searchData = new SearchParkDataBean();
			// If any of the four keys is missing, getString throws before add, so that park is
			// skipped and the loop goes on.
			try {
				searchData.setPark_Descp(jsonArray.getJSONObject(i).getString("Description"));
				searchData.setPark_Name(jsonArray.getJSONObject(i).getString("Name"));
				searchData.setPark_ParkID(jsonArray.getJSONObject(i).getString("ParkID"));
				searchData.setImage_Thumb(jsonArray.getJSONObject(i).getString("Image_Thumb"));
				searchData_list.add(searchData);
			} catch (Exception e) {

			}

		}
	}
	/**
	 * Needs a non-empty list. Example: ["3","7"] builds "3,7," and the last comma is cut, giving
	 * "3,7".
	 */
	private String createFeatureString(	ArrayList<String> featureList) {
		
		String feature_str = featureList.get(0) + ",";
		for (int i = 1; i < featureList.size(); i++) {
			
			feature_str = feature_str + featureList.get(i) + ",";
		
		}
		feature_str = feature_str.substring(0, feature_str.length() - 1);
		return feature_str;
	}
}
