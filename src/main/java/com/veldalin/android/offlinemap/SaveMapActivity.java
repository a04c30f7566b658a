/*
 * Saves the parks currently shown on a map as one named offline map. onCreate takes parallel lists
 * of park ids, thumbnails and screen coordinates from the intent, picks the calling screen's map
 * view, and preloads the map names already saved for the current country. Tapping save checks that
 * the entered name is non-empty and unused, then SaveMapAsync saves a screenshot of the map. For
 * each park it then fetches details from the web service, stores the park's features and inserts
 * one saved-park row carrying the map name. The park fields are shared instance state that
 * getDetails fills and saveDetailsInDatabase reads, so for each park they must run in that order.
 */
package com.veldalin.android.offlinemap;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.MapView;
import com.veldalin.android.NearMeParksScreenActivity;
import com.veldalin.android.R;
import com.veldalin.android.SelectLocationScreenActivity;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.entity.FeatureDataBean;
import com.veldalin.android.entity.OfflineParkDetailBean;
import com.veldalin.android.entity.ParkCoordinatesBean;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.utils.TakeScreenshot;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveMapActivity extends SherlockFragmentActivity implements View.OnClickListener{

	String TAG="SaveMapActivity";
	Context activity;
	Button home_button,back_button;
	EditText mapName_editTxt;
	private RelativeLayout mainLay;
	/**
	 * Only parkName_list is created here; onCreate replaces the other two with the intent's lists.
	 */
	ArrayList<String> parkId_list,thumb_list,parkName_list= new ArrayList<String>();
	ArrayList<ParkCoordinatesBean> coordinate_list;
	MapView map_view;
	ImageView save_button;
	/**
	 * Screen position of the current park, copied from coordinate_list and stored with its row.
	 */
	float point_x,point_y;
	/**
	 * Scratch fields for one park at a time: each loop pass clears and refills them, then passes
	 * them to the insert.
	 */
	String park_id, park_saved_name, park_name,imageThumb, park_latitude, park_longitude, park_descp, park_address,park_phone1, 
	       park_phone2, park_email_id, park_getting_there, park_book_now_url, park_booking_info, park_rate_info, 
	       park_website,park_pets,park_fax_no;
	TextView textView1,textView2;
	Bundle bundle;
	/**
	 * Static, so it holds the last value read by any instance; onCreate reloads it from
	 * preferences each time.
	 */
	static String countryCode="";
	String img_name="";
	ArrayList<OfflineParkDetailBean> park_detail_list;
	String phoneDensity;
	ArrayList<FeatureDataBean> feature_data_list;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_map_screen);
		
		activity =  this;
		
		//to get country preferences
		countryCode=getCountryPreferences();
		
		Drawable bacground = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		// Used as the last path segment of the park-details request.
		phoneDensity=getDensityPreferences();
		

		bundle=getIntent().getExtras();
		// saveDetailsInDatabase indexes these three lists together, so the thumbnail and
		// coordinate lists need at least as many entries as the id list.
		parkId_list=bundle.getStringArrayList("PARK_IDS_LIST");
		thumb_list=bundle.getStringArrayList("THUMBS");
		coordinate_list=getIntent().getParcelableArrayListExtra("COORDINATES_LIST");
		// The calling screen's map: Near Me's while that screen is open (on a window), else Select Location's.
		map_view=NearMeParksScreenActivity.mapView!=null && NearMeParksScreenActivity.mapView.getWindowToken()!=null ? NearMeParksScreenActivity.mapView : SelectLocationScreenActivity.myMap;
		
		save_button=(ImageView)findViewById(R.id.save_button);
		mapName_editTxt=(EditText)findViewById(R.id.mapName_editTxt);
		
		
		save_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.save_button_selector));
		mainLay=(RelativeLayout)findViewById(R.id.relativeLayout01);
		// Tapping the background closes the keyboard.
		mainLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mapName_editTxt.getWindowToken(), 0);
				
			}
		});
		
		save_button.setOnClickListener(this);
		
		
		//initially taking all map names from database and
		//saving them in list,then check that the new map
		//must not have same name as already saved map
		//have
		MDH_Database database=new MDH_Database(this);
		database.open();
		// Column 1 holds the saved map name. Each saved park is its own row, so a name repeats
		// once per park, which does not affect the contains check in onClick.
		Cursor cursor=database.getSaveParkDetail(countryCode);
		
		while (cursor.moveToNext()) {
			String parkName=cursor.getString(1);
			parkName_list.add(parkName);
			
		}
		cursor.close();
		database.close();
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
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.activity_main, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
	    return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.save_button:
			
			img_name=mapName_editTxt.getText().toString().trim();
			
			// The name is trimmed first, so input of only spaces counts as empty. The match
			// against existing names is exact and case-sensitive: "Trip" and "trip" are treated as
			// different names.
			if (img_name.equals("")) {
				CommonUtility.showMessage(this, "", "Please enter map name");
			}
			
			else if (parkName_list.contains(img_name)) {
				
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mapName_editTxt.getWindowToken(), 0);
				
				CommonUtility.showMessage(this, "", "Map name already exists");
				// Clearing the field makes the user enter a new name before retrying.
				mapName_editTxt.setText("");
			}

			else {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mapName_editTxt.getWindowToken(), 0);
				
				new SaveMapAsync().execute();
			}
			break;

		default:
			break;
		}
		
	}
	
	public class SaveMapAsync extends AsyncTask<String, Void, Void>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Kept in a field so onBackPressed can dismiss it.
				dialog = ProgressDialog.show(SaveMapActivity.this, "Please wait.....", "Saving data.....");
				dialog.show();
			}
		
			@Override
			protected Void doInBackground(String... params) {
				try {
					// If this throws, the database rows are still written below.
					new TakeScreenshot().takeScreenShot(map_view,img_name,countryCode);
				} catch (Exception e) {
					
					CommonUtility.showSmallToast(SaveMapActivity.this, "Internal error, please try after sometime.");
				}
				
				// Runs on the background thread and does network and database work for every park.
				saveDetailsInDatabase();
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Once saving completes, the activity finishes and returns to the calling screen.
				dialog.dismiss();
				CommonUtility.showSmallToast(SaveMapActivity.this, "Map saved succesfully");
				finish();
			
			}
		}

	private void saveDetailsInDatabase() {
		
		MDH_Database database=new MDH_Database(this);
		database.open();
		
		// Writes one row per park. Every row gets the same saved name, zoom level and country
		// code, which groups them as one map.
		for (int i = 0; i < parkId_list.size(); i++) {
		
			// Reset so that a park whose detail request or parse fails is stored with empty text
			// fields rather than the previous park's values.
			point_x=0;
			point_y=0;
			park_id="";
			park_saved_name="";
			park_name="";
			park_latitude="";
			park_longitude="";
			park_descp="";
			park_address="";
			park_phone1="";
			park_phone2="";
			park_email_id="";
			park_getting_there="";
			park_book_now_url="";
			park_booking_info="";
			park_rate_info="";
			park_website="";
			park_pets="";
			park_fax_no="";
			imageThumb="";
			
			
			imageThumb=thumb_list.get(i);
			park_id=parkId_list.get(i);
			park_saved_name=img_name;
			point_x=coordinate_list.get(i).getPoint_x();
			point_y=coordinate_list.get(i).getPoint_y();
			// Fills the park_* text fields from the web service and also inserts this park's
			// features.
			getDetails(park_id);
			
			// The map's current zoom as text, so zoom 12 becomes "12"; it is read from the shared
			// map view at save time.
			String zoomLevel=map_view.getZoomLevel()+"";
			
			
			database.insertSaveParkDetail(park_id, park_saved_name, park_name, park_latitude, park_longitude, park_descp, 
					                      point_x, point_y, park_address, park_phone1, park_phone2, park_email_id, park_getting_there, 
					                      park_book_now_url, park_booking_info, park_rate_info, park_website, park_pets,
					                      zoomLevel,imageThumb,countryCode,park_fax_no);
		}
		
		database.close();
		
	}
	
	
	// to get the details of a park and save its features in database
	private void getDetails(String park_Id) {
	
		 park_detail_list=new ArrayList<OfflineParkDetailBean>();
		
		 String result=null;

		try 
		{
			// The request path is the base URL, the park id, a slash and the density, so id "45"
			// with density "hdpi" gives base + "45/hdpi".
			String url=UrlConstants.GetParkDetails_URL+park_Id+"/"+phoneDensity;
			result=ProcessingGetService.connect(url);
		}
		
		catch(Exception e)
		{ 
			Log.d(TAG, "inside catch 1	"+e);
		}
		
		try 
		{
			// If the request failed, result is still null, so this line throws and control goes to
			// the second catch with the fields left as reset.
			JSONObject object=new JSONObject(result);
		
			//getting json array from json object
			JSONArray park_details=new JSONArray();
			park_details=object.getJSONArray("GetParkDetailsResult");
		
			// With more than one entry, the fields end up holding the last entry's values, and
			// those are what saveDetailsInDatabase inserts.
			for (int i = 0; i < park_details.length(); i++) 
			{
				OfflineParkDetailBean bean=new OfflineParkDetailBean();
				
				park_name=park_details.getJSONObject(i).getString("Name");
				bean.setName(park_name);
				
				park_latitude=park_details.getJSONObject(i).getString("Latitude");
				bean.setLatitude(park_latitude);
				
				park_longitude=park_details.getJSONObject(i).getString("Longitude");
				bean.setLongitude(park_longitude);
				
				park_descp=park_details.getJSONObject(i).getString("Description");
				bean.setDescription(park_descp);
				
				park_address=park_details.getJSONObject(i).getString("CompleteAddress");
				bean.setCompleteAddress(park_address);
				
				park_phone1=park_details.getJSONObject(i).getString("Phone1");
				// Commas are stripped, so "02,9999,1234" becomes "0299991234".
				if (park_phone1.contains(",")) {
					park_phone1=park_phone1.replace(",", "");
				}
				bean.setPhone1(park_phone1);
				
				park_phone2=park_details.getJSONObject(i).getString("Phone2");
				if (park_phone2.contains(",")) {
					park_phone2=park_phone2.replace(",", "");
				}
				bean.setPhone2(park_phone2);
				
				park_email_id=park_details.getJSONObject(i).getString("Email");
				bean.setEmail(park_email_id);
				
				park_fax_no=park_details.getJSONObject(i).getString("Fax");
				bean.setFax(park_fax_no);
				
				park_getting_there=park_details.getJSONObject(i).getString("GettingThere");
				bean.setGettingThere(park_getting_there);
				
				park_book_now_url=park_details.getJSONObject(i).getString("BookNowURL");
				bean.setBookNowURL(park_book_now_url);
				
				park_booking_info=park_details.getJSONObject(i).getString("BookingInfo");
				bean.setBookingInfo(park_booking_info);
				
				park_rate_info=park_details.getJSONObject(i).getString("RateInfo");
				bean.setRateInfo(park_rate_info);
				
				park_website=park_details.getJSONObject(i).getString("Website");
				bean.setWebsite(park_website);
				
				park_pets=park_details.getJSONObject(i).getString("Pets");
				bean.setPetFeature(park_pets);
				
				park_detail_list.add(bean);
				
				// The features are read from the same entry again, reparsed from its string form.
				JSONObject json_obj2=new JSONObject(park_details.getString(i));
				
				//getting json array from json object
				JSONArray json_array_feature=new JSONArray();
				json_array_feature=json_obj2.getJSONArray("Features");

				
				feature_data_list=new ArrayList<FeatureDataBean>();
				
				MDH_Database database=new MDH_Database(this);
				database.open();

				// Each output feature becomes one row of park id, feature group name (the outer
				// Name) and feature name.
				for (int j = 0; j < json_array_feature.length(); j++) {
					
					String feature_type=json_array_feature.getJSONObject(j).getString("Name");
					
					JSONObject json_obj3=new JSONObject(json_array_feature.getString(j));
					
					//getting json array from json object
					JSONArray json_output_array=new JSONArray();
					json_output_array=json_obj3.getJSONArray("OutputFeature");
					
					for (int k = 0; k < json_output_array.length(); k++) {
						String feature_name=json_output_array.getJSONObject(k).getString("Name");
						  database.insertParkFeatures(park_Id, feature_type, feature_name);
					}
					
				}

				database.close();
			}
	}
	catch(Exception e)
	{
		Log.d(TAG, "inside catch 2  "+e);
	}

  }

	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			// dialog stays null until a save has started; the catch absorbs that case.
			if (dialog.isShowing()) {
				
				dialog.dismiss();
			}
		} catch (Exception e) {
			
		}
		
		finish();
	}
	
	
	private String getDensityPreferences()
	{
		PreferenceHandler store=new PreferenceHandler();
    	store.getPreferences(this);
    	return store.readString(this, "density", null);
	}
	
	//to get country code
	public String getCountryPreferences()
   {
   	PreferenceHandler store=new PreferenceHandler();
   	store.getPreferences(this);
   	// Reads through activity, so it must be called after onCreate assigns activity, as it is.
   	return store.readString(activity, "code", null);
   }	

}
