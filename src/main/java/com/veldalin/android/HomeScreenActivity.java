/*
 * Home screen for the country stored in preferences under "code". Each onResume reads that code,
 * picks the matching header text and stores the country's centre coordinates in static lat/lng,
 * then queries the local database for saved parks of that country to decide whether the
 * saved-locations button is enabled. The four buttons open the near-me, search, select-location
 * and saved-location screens; near-me and select-location first require a network connection.
 * Analytics tracking starts and stops with the activity's visible lifetime.
 */
package com.veldalin.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.offlinemap.SavedLocationActivity;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.search.SearchParksScreenActivity;
import com.veldalin.android.utils.CommonUtility;

public class HomeScreenActivity extends Activity implements OnClickListener{

	Button nearMeParks_butt,searchParks_butt,selectLoc_butt,savedLoc_butt; 
	/**
	 * Static context used by getCountryPreferences for the preference read; onResume assigns it
	 * just before calling that method, so the read there uses this activity.
	 */
	private static Context activity ;
	TextView header_txtView;
	/**
	 * Country centre coordinates from ConstantData, replaced on each onResume for the four known
	 * codes and kept at their previous values for any other code.
	 */
	static Float lat,lng;
	static String countryCode = "",countryName = "";;
	boolean savedLoc_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homescreen);

		nearMeParks_butt = (Button)findViewById(R.id.nearMeParks_butt);
		searchParks_butt = (Button)findViewById(R.id.searchParks_butt);
		selectLoc_butt = (Button)findViewById(R.id.selectLoc_butt);
		savedLoc_butt = (Button)findViewById(R.id.savedLoc_butt);
		header_txtView = (TextView) findViewById(R.id.header_txtView); 

		// The saved-locations button gets no background here; onResume chooses its bright or dull
		// look from the database.
		nearMeParks_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.near_me_selector));
		searchParks_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_parks_selector));
		selectLoc_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_loc_selector));

		nearMeParks_butt.setOnClickListener(this);
		searchParks_butt.setOnClickListener(this);
		selectLoc_butt.setOnClickListener(this);
		savedLoc_butt.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		countryCode = getCountryPreferences();
		if(countryCode.equals(ConstantData.Australia_Id)){
			lat = ConstantData.Aus_center_lat;
			lng = ConstantData.Aus_center_lng;
			header_txtView.setText("SEARCH CARAVAN PARKS IN AUS");
		}
		else if(countryCode.equals(ConstantData.Canada_Id)){
			lat = ConstantData.Canada_center_lat;
			lng = ConstantData.Canada_center_lng;
			header_txtView.setText("SEARCH CAMPGROUNDS IN CAN");
		}
		else if(countryCode.equals(ConstantData.NewZealand_Id)){
			lat = ConstantData.NewZealand_center_lat;
			lng = ConstantData.NewZealand_center_lng;
			header_txtView.setText("SEARCH HOLIDAY PARKS IN NZ");
		}
		else if(countryCode.equals(ConstantData.USA_Id)){
			lat = ConstantData.USA_center_lat;
			lng = ConstantData.USA_center_lng;
			header_txtView.setText("SEARCH CAMPGROUNDS IN USA");
		}
		else{
			Log.d("Inside else  countryCode","~~~~  Inside else  countryCode");	
		}

		// Any database or resource failure is printed, and the saved-locations button keeps
		// whatever state it had.
		try {
			MDH_Database mdh_Database = new MDH_Database(HomeScreenActivity.this);
			mdh_Database.open();
			// Enable the saved locations button only when parks are saved for this country
			Cursor cursor = mdh_Database.getSaveParkDetail(countryCode);
			// On a fresh cursor moveToNext is true only when the query returned at least one row,
			// so a single saved park enables the button.
			if(cursor.moveToNext()){
				savedLoc_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.saved_loc_selector));			
				savedLoc_butt.setEnabled(true);
			}else{
				savedLoc_butt.setBackgroundResource(R.drawable.saved_loc_dull);	
				savedLoc_butt.setEnabled(false);
			}
			cursor.close();
			mdh_Database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls getPreferences on a new handler before the static readString; the value under "code"
	 * is the one written by SelectCountry or SettingsActivity, and null is passed as the default
	 * when nothing is stored.
	 */
	public String getCountryPreferences(){
		PreferenceHandler preferenceHandler = new PreferenceHandler();
		preferenceHandler.getPreferences(HomeScreenActivity.this);
		return PreferenceHandler.readString(activity, "code", null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nearMeParks_butt:
			if(CommonUtility.CheckNetworkState(HomeScreenActivity.this)){
				Intent nearMeParks_intent = new Intent(HomeScreenActivity.this, NearMeParksScreenActivity.class);
				startActivity(nearMeParks_intent);
			}else{
				CommonUtility.showMessage(HomeScreenActivity.this, "","No internet connectivity");
			}
			break;

		case R.id.searchParks_butt:
			Intent i = new Intent(HomeScreenActivity.this, SearchParksScreenActivity.class);		
			startActivity(i);
			break;

		case R.id.selectLoc_butt:
			if(CommonUtility.CheckNetworkState(HomeScreenActivity.this)){
				Intent selectLoc_intent = new Intent(HomeScreenActivity.this, SelectLocationScreenActivity.class);
				startActivity(selectLoc_intent);
			}else{
				CommonUtility.showMessage(HomeScreenActivity.this, "","No internet connectivity");
			}
			break;

		case R.id.savedLoc_butt:
			Intent savedLoc_intent = new Intent(HomeScreenActivity.this, SavedLocationActivity.class);
			startActivity(savedLoc_intent);
			break;
		}
	}
}
