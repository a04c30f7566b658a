/*
 * Shows one park's details in five action-bar tabs backed by a ViewPager, after loading the park
 * from a web service. onCreate reads PARK_ID and PARK_NAME from the intent extras, starts the
 * getParkDetails task and builds the tabs. The task parses the JSON response into the public
 * static lists park_detail_list, feature_data_list and park_gallery_list, which the tab fragments
 * read. The pager gets its adapter only in onPostExecute after a successful parse, so no page
 * fragment is built before those lists are filled. Tab changes and lifecycle callbacks send screen
 * names to the analytics tracker, and onDestroy cancels the task and releases the shared MapView.
 */
package com.veldalin.android.parkdetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.maps.MapView;
import com.veldalin.android.R;
import com.veldalin.android.adapter.MyFragmentPagerAdapter;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.entity.FeatureDataBean;
import com.veldalin.android.entity.ParkDetailBean;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.utils.GetParkBitmap;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Activity to manage all other related activity
 * 
 */
@SuppressWarnings("deprecation")
public class ParkDetailTabActivity extends SherlockFragmentActivity 
{

	/**
	 * Shared analytics tracker, fetched again in each lifecycle callback and used by the tab
	 * listener and the task to set the screen name under "&cd" before sending a view.
	 */
	public static Tracker tracker;
	/**
	 * Each return to the foreground reports the Overview screen, whichever tab is showing.
	 */
	protected void onResume() 
	{
		super.onResume();
		Log.d("start/stop", "onResume");
		tracker = EasyTracker.getInstance(ParkDetailTabActivity.this);
		tracker.set("&cd", "Details Overview");
		tracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * Android follows onRestart with onStart and onResume, which send the same Overview view
	 * again.
	 */
	protected void onRestart() 
	{
		super.onRestart();
		tracker = EasyTracker.getInstance(ParkDetailTabActivity.this);
		tracker.set("&cd", "Details Overview");
		tracker.send(MapBuilder.createAppView().build());
		Log.d("start/stop", "onRestart");
	}

	MyFragmentPagerAdapter fragmentPagerAdapter;

	/**
	 * park_Id and imageDensity form the request path URL + park_Id + "/" + imageDensity; park_Id
	 * stays empty until onCreate reads the extra.
	 */
	String park_Id = "", imageDensity;

	String TAG = "ParkDetailTabActivity";

	ViewPager mPager;
	ActionBar mActionBar;
	/**
	 * Filled by the task with one entry per photo name, in response order.
	 */
	public static ArrayList<Bitmap> park_gallery_list,
			park_fullImage_gallery_list;
	ProgressDialog dialog;
	getParkDetails task;
	/**
	 * Set true before each load and false when parsing fails; onPostExecute uses it to choose
	 * between showing the pages and the no-data message.
	 */
	Boolean CHECK;

	/**
	 * Added to the gallery in place of a photo whose name is empty.
	 */
	Bitmap bitmap;
	Bitmap parkBitmap;
	Bundle bundle;
	/**
	 * Replaced with new empty lists at the start of every load, so fragments never see a previous
	 * park's entries.
	 */
	public static ArrayList<ParkDetailBean> park_detail_list;
	public static ArrayList<FeatureDataBean> feature_data_list;
	MapView mapView;

	/**
	 * The task starts before the tabs exist, but onPostExecute runs on the UI thread and so only
	 * after onCreate returns, which means mPager and fragmentPagerAdapter are set by the time the
	 * result is applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_detail_tab);
		Log.d("start/stop", "onCreate");
		
		// track screen time.
		tracker = EasyTracker.getInstance(ParkDetailTabActivity.this);
		tracker.set("&cd", "Details Overview");
		tracker.send(MapBuilder.createAppView().build());
		
		
		/**
		 * Map view created here and shared through Exchanger.
		 */
		mapView = new MapView(ParkDetailTabActivity.this,
				getString(R.string.map_api_key));
		mapView.setClickable(true);
		// Published before any page fragment is built, since the pager gets its adapter only after
		// the load.
		Exchanger.mapView = mapView;
		
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		Drawable bacground = getResources().getDrawable(
				R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
	
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		bundle = getIntent().getExtras();
		// The starting intent must carry extras with PARK_ID; getExtras() returns null when it has
		// none, and this line then throws.
		park_Id = bundle.getString("PARK_ID");
		String park_name = bundle.getString("PARK_NAME");
		// execute() runs onPreExecute right here on the UI thread, so the progress dialog and the
		// fresh static lists exist before the rest of onCreate; doInBackground then runs on a
		// worker thread.
		task = new getParkDetails();
		task.execute();
		
		
		getSupportActionBar().setTitle(park_name);
		
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mPager = (ViewPager) findViewById(R.id.pager);

		// ViewPager raises a limit below 1 to 1, so one page on each side of the current one is
		// still kept.
		mPager.setOffscreenPageLimit(0);
		final FragmentManager fm = getSupportFragmentManager();
		// Keeps the selected tab in step with swipes; onTabSelected does the reverse, and the
		// pager is already on that page when the two meet.
		final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				mActionBar.setSelectedNavigationItem(position);
			}

		};

		mPager.setOnPageChangeListener(pageChangeListener);

		
		fragmentPagerAdapter = new MyFragmentPagerAdapter(
				fm);

		tracker = EasyTracker.getInstance(ParkDetailTabActivity.this);

		// Positions tested here follow the addTab order below: 0 Overview, 1 Location, 2 Features,
		// 3 Booking, 4 Map.
		ActionBar.TabListener tabListener = new ActionBar.TabListener()
		{

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

				Log.d("Tab", "Unselected");
				// Leaving the Map tab recentres ParkMapActivity's map on its point at zoom 14; any
				// exception, such as from a map not yet set up, is ignored.
				if(tab.getPosition() == 4)
				{
					try
					{
						ParkMapActivity.mapView.getController().animateTo(ParkMapActivity.point);
						ParkMapActivity.mapView.getController().setZoom(14);
						ParkMapActivity.mapView.setBuiltInZoomControls(true);
						ParkMapActivity.mapView.postInvalidate();
					}catch(Exception e)
					{
						
					}
				}
				else if(tab.getPosition() == 3)
				{
					try
					{
						// Leaving the Booking tab calls setUpLayout on a new ParkBookingActivity
						// instance; failures are ignored.
						new ParkBookingActivity().setUpLayout();
					}catch(Exception e)
					{
						
					}
				}
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

				Log.d("Tab", "selected");
				mPager.setCurrentItem(tab.getPosition());
				// when a tab is selected, we notify the ViewPager,
				// which in turn instantiates the appropriate Fragment
				// (creating a new instance or reusing an old one)
				if(tab.getPosition() == 0)
				{
					tracker.set("&cd", "Details Overview");
					tracker.send(MapBuilder.createAppView().build());
				}
				else if(tab.getPosition() == 1)
				{
					tracker.set("&cd", "Details Location");
					tracker.send(MapBuilder.createAppView().build());
				}
				else if(tab.getPosition() == 2)
				{
					tracker.set("&cd", "Details Features");
					tracker.send(MapBuilder.createAppView().build());
				}
				else if(tab.getPosition() == 3)
				{
					tracker.set("&cd", "Details Booking");
					tracker.send(MapBuilder.createAppView().build());
				}
				else if(tab.getPosition() == 4)
				{
					tracker.set("&cd", "Details Map");
					tracker.send(MapBuilder.createAppView().build());
				}
				else
				{
					 tracker.set("&cd", "Details Overview");
					 tracker.send(MapBuilder.createAppView().build());
				}
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

				Log.d("Tab", "reselected");
				// Tapping the Map tab again recentres it the same way as leaving it.
				if(tab.getPosition() == 4)
				{
					try
					{
						ParkMapActivity.mapView.getController().animateTo(ParkMapActivity.point);
						ParkMapActivity.mapView.getController().setZoom(14);
						ParkMapActivity.mapView.setBuiltInZoomControls(true);
						ParkMapActivity.mapView.postInvalidate();
					}catch(Exception e)
					{
						
					}
				}
			}
		};

		ActionBar.Tab tab = mActionBar
				.newTab()
				.setText("Overview")
				.setTabListener(tabListener);
		mActionBar.addTab(tab);
		tab = mActionBar
				.newTab()
				.setText("Location")
				.setTabListener(tabListener);
		mActionBar.addTab(tab);
		tab = mActionBar
				.newTab()
				.setText("Features")
				.setTabListener(tabListener);
		mActionBar.addTab(tab);
		tab = mActionBar
				.newTab()
				.setText("Booking")
				.setTabListener(tabListener);
		mActionBar.addTab(tab);
		tab = mActionBar
				.newTab()
				.setText("Map")
				.setTabListener(tabListener);
		mActionBar.addTab(tab);

		// Restores the tab index saved under "tab" by onSaveInstanceState, defaulting to 0.
		if (savedInstanceState != null) {
			mActionBar.setSelectedNavigationItem(savedInstanceState.getInt(
					"tab", 0));
		}

	}
	// start and stop analytics activity tracking
	@Override public void onStart() {
	    super.onStart();
	    Log.d("start/stop", "start");
	   // activityStart here is paired with activityStop in onStop for the tracker's activity
	   // timing.
	   EasyTracker.getInstance(this).activityStart(this);
	   tracker = EasyTracker.getInstance(ParkDetailTabActivity.this);
		tracker.set("&cd", "Details Overview");
		tracker.send(MapBuilder.createAppView().build());
	}

	@Override public void onStop() {
	    super.onStop();
	    Log.d("start/stop", "stop");
	    EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running is dropped with the screen, and its dialog with it; a new create
		// loads again.
		task.cancel(true);
		// dialog is already set here because execute() in onCreate ran onPreExecute.
		dialog.dismiss();
		// Lets go of this screen's map view, unless a newer screen has put its own there.
		if (Exchanger.mapView == mapView)
			Exchanger.mapView = null;
		if (ParkMapActivity.mapView == mapView)
			ParkMapActivity.mapView = null;
	}
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Read back in onCreate to reselect the same tab after recreation.
		bundle.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	// menu creation code start
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	// menu item listener
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button closes this screen and returns to whatever started it.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Vertical layout built from an image view holding an empty StateListDrawable and a centred
	 * white 14sp label.
	 */
	private class MyView extends LinearLayout {

		TextView tv;
		ImageView iv;

		public MyView(Context c, String label) {
			super(c);

			StateListDrawable listDrawable = new StateListDrawable();
			iv = new ImageView(c);
			iv.setPadding(0, 7, 0, 0);
			iv.setImageDrawable(listDrawable);
			iv.setBackgroundColor(Color.TRANSPARENT);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));

			setGravity(Gravity.CENTER);
			tv = new TextView(c);
			tv.setText(label);

			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(Color.WHITE);

			tv.setTextSize(14);

			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));

			setOrientation(LinearLayout.VERTICAL);
			addView(iv);

		}



	}

	/*
	 * Reading webservice data
	 */
	public class getParkDetails extends AsyncTask<String, Void, Void> {
		/**
		 * Runs on the UI thread inside execute(): replaces all four static lists with empty ones
		 * and shows a progress dialog before the download starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CHECK = true;
			// The density may be null when none is stored; string concatenation then puts "null"
			// in the URL path.
			imageDensity = getDensityPreferences();
			park_fullImage_gallery_list = new ArrayList<Bitmap>();
			park_gallery_list = new ArrayList<Bitmap>();
			park_detail_list = new ArrayList<ParkDetailBean>();
			feature_data_list = new ArrayList<FeatureDataBean>();
			dialog = ProgressDialog.show(ParkDetailTabActivity.this,
					"Please wait...", "Loading data...");
			// Not cancelable, so the back key cannot dismiss it; the listener would finish the
			// activity if it were cancelled anyway.
			dialog.setCancelable(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

		}

		@Override
		protected Void doInBackground(String... params) {
			// result stays null when connect throws; new JSONObject(null) below then throws too,
			// so a network failure ends in the no-data message.
			String result = null;
			try {

				Log.d("!!@@ URL++++++++++++= ", " "
						+ UrlConstants.GetParkDetails_URL + park_Id + "/"
						+ imageDensity);
				result = ProcessingGetService
						.connect(UrlConstants.GetParkDetails_URL + park_Id
								+ "/" + imageDensity);
				Log.d("!!@@ URL ", "result: " + result);

			} catch (Exception e) {

				Log.d(TAG, "inside catch 1\t" + e);

			}

			try {

				// Expects an object whose GetParkDetailsResult array holds entries with string
				// fields, a Features array (ID, Name and an OutputFeature array of ID and Name)
				// and a PhotoName array of objects with Name; getString throws on any missing key,
				// which fails the whole parse.
				JSONObject ob = new JSONObject(result);

				JSONArray jsonArray = ob.getJSONArray("GetParkDetailsResult");

				ParkDetailBean park_detail;

				for (int i = 0; i < jsonArray.length(); i++) {

					park_detail = new ParkDetailBean();

					park_detail.setAddress1(jsonArray.getJSONObject(i)
							.getString("Address1"));

					park_detail.setAddress2(jsonArray.getJSONObject(i)
							.getString("Address2"));

					park_detail.setBookNowURL(jsonArray.getJSONObject(i)
							.getString("BookNowURL"));

					park_detail.setBookingInfo(jsonArray.getJSONObject(i)
							.getString("BookingInfo"));

					park_detail.setCityName(jsonArray.getJSONObject(i)
							.getString("CityName"));

					park_detail.setCompleteAddress(jsonArray.getJSONObject(i)
							.getString("CompleteAddress"));

					String phone1;

					phone1 = jsonArray.getJSONObject(i).getString("Phone1");

					// Removes every comma, so "98,765" is stored as "98765".
					if (phone1.contains(",")) {
						phone1 = phone1.replace(",", "");
					}

					park_detail.setPhone1(phone1);

					String phone2;

					phone2 = jsonArray.getJSONObject(i).getString("Phone2");

					if (phone2.contains(",")) {
						phone2 = phone2.replace(",", "");
					}

					park_detail.setPhone2(phone2);

					park_detail.setCountryName(jsonArray.getJSONObject(i)
							.getString("CountryName"));

					park_detail.setDescription(jsonArray.getJSONObject(i)
							.getString("Description"));

					park_detail.setEmail(jsonArray.getJSONObject(i).getString(
							"Email"));

					park_detail.setFax(jsonArray.getJSONObject(i).getString(
							"Fax"));

					// creating another json object
					JSONObject json_obj2 = new JSONObject(jsonArray.getString(i));

					 JSONArray jsonArray_feature = new JSONArray();
					 jsonArray_feature =
					 json_obj2.getJSONArray("Features");

					ArrayList<String> OF_ID_list;
					ArrayList<String> OF_Name_list ;

					// Recreated for each entry, so after the loop it holds only the last entry's
					// features, which is what the features fragment shows.
					feature_data_list = new ArrayList<FeatureDataBean>();
					String feature_Id;
					String feature_name;

					 for (int j = 0; j < jsonArray_feature.length(); j++) {
					
					 FeatureDataBean feature_data = new FeatureDataBean();
					
					 feature_Id =
					 jsonArray_feature.getJSONObject(j).getString("ID");
					 feature_data.setF_ID(feature_Id);
					
					 feature_name =
					 jsonArray_feature.getJSONObject(j).getString("Name");
					 feature_data.setF_Name(feature_name);
					
					
					
					 JSONObject jsonObject3 = new JSONObject(
					 jsonArray_feature.getString(j));
					
					 JSONArray json_output_array = new JSONArray();
					
					 json_output_array = jsonObject3.getJSONArray("OutputFeature");
					
					 OF_ID_list= new ArrayList<String>();
					 OF_Name_list= new ArrayList<String>();
					
					
					 // The two lists stay parallel: index k in both comes from the same
					 // OutputFeature element.
					 for (int k = 0; k < json_output_array.length(); k++) {
						
						 OF_ID_list.add(json_output_array.getJSONObject(k).getString("ID"));
						 OF_Name_list.add(json_output_array.getJSONObject(k).getString("Name"));
					
					 }
					
					 feature_data.setFo_ID(OF_ID_list);
					 feature_data.setFo_Name(OF_Name_list);
					
					 feature_data_list.add(feature_data);
					
					 }

					JSONObject json_obj_images = new JSONObject(
							jsonArray.getString(i));
					JSONArray jsonArray_images = new JSONArray();

					jsonArray_images = json_obj_images
							.getJSONArray("PhotoName");

					String parkImage_url;
					for (int b = 0; b < jsonArray_images.length(); b++) {

						parkImage_url = jsonArray_images.getJSONObject(b)
								.getString("Name");

						// Each non-empty name is downloaded here on the worker thread; an empty
						// name still takes a slot, so the gallery keeps one entry per photo name.
						if (parkImage_url.equals("")) {

							park_gallery_list.add(bitmap);

						} else {
							/**
							 * Reading gallery image through GetParkBitmap class
							 */
							Bitmap park_bitmap = GetParkBitmap.convertBitmap(
									ParkDetailTabActivity.this, parkImage_url);
							park_gallery_list.add(park_bitmap);
						}

					}

					park_detail.setGettingThere(jsonArray.getJSONObject(i)
							.getString("GettingThere"));

					park_detail.setID(jsonArray.getJSONObject(i).getString("ID"));

					park_detail.setLatitude(jsonArray.getJSONObject(i)
							.getString("Latitude"));

					park_detail.setLongitude(jsonArray.getJSONObject(i)
							.getString("Longitude"));

					park_detail.setName(jsonArray.getJSONObject(i).getString(
							"Name"));

					park_detail.setPetFeature(jsonArray.getJSONObject(i)
							.getString("Pets"));

					park_detail
							.setNumberOfSites(jsonArray.getJSONObject(i)
									.getString("NumberOfSites"));
					park_detail.setOperatingHours(jsonArray.getJSONObject(i)
							.getString("OperatingHours"));
					park_detail.setPostalCode(jsonArray.getJSONObject(i)
							.getString("PostalCode"));

					park_detail.setRateFrom(jsonArray.getJSONObject(i)
							.getString("RateFrom"));

					park_detail.setRateInfo(jsonArray.getJSONObject(i)
							.getString("RateInfo"));

					park_detail.setRateTo(jsonArray.getJSONObject(i)
							.getString("RateTo"));
					park_detail.setStateName(jsonArray.getJSONObject(i)
							.getString("StateName"));
					park_detail.setWebsite(jsonArray.getJSONObject(i)
							.getString("Website"));

					park_detail_list.add(park_detail);
					
					// ConstantData gets the same list object, so it sees entries added later.
					ConstantData.parkDetail_list = park_detail_list;

				}

			} catch (Exception e) {
				Log.d(TAG, "inside catch 2\t" + e);
				CHECK = false;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// True only when the whole parse finished; an empty GetParkDetailsResult also counts
			// as success, with empty lists.
			if (CHECK) {

				// Setting the adapter only now is what delays fragment creation until the lists
				// are filled.
				mPager.setAdapter(fragmentPagerAdapter);
				tracker.set("&cd", "Details Overview");
				tracker.send(MapBuilder.createAppView().build());
			} else {
				
				// On failure shows "No data available" with an empty title through
				// CommonUtility.showMessageEnd.
				CommonUtility.showMessageEnd(ParkDetailTabActivity.this, ParkDetailTabActivity.this,
						"", "No data available");
				
			}

			// Dismissed in both branches, after the result has been applied.
			dialog.dismiss();
		}

	}
	
	/**
	 * Static holder for the MapView created in onCreate, until the activity is destroyed.
	 */
	public static class Exchanger {
        /**
         * Set by onCreate and cleared by onDestroy only while it still holds that activity's view,
         * so a newer activity's map survives an older one's destruction.
         */
        public static MapView mapView = null;
 
    }
	
	// read the stored image density
		private String getDensityPreferences() {
			
			// Returns the "density" string stored through PreferenceHandler, or null when none is
			// stored; it becomes the last segment of the request path.
			PreferenceHandler handler = new PreferenceHandler();
			handler.getPreferences(ParkDetailTabActivity.this);
			return handler.readString(ParkDetailTabActivity.this,
					"density", null);
		}

}
