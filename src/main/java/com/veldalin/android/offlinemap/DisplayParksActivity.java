/*
 * Shows the parks of a saved offline map as markers on a MapView, with the option of switching to
 * a list. onCreate takes parallel string lists from the intent extras and reads the map's zoom
 * level from the local database, looked up by map name and stored country code. It then sets up
 * the action bar with a custom view and places one marker per park. The custom view's button
 * toggles a drop-down holding the Map and List buttons. The List button shows a progress dialog
 * while a worker thread waits; messageHandler then binds the adapter on the UI thread. The park
 * data sits in static fields that each onCreate overwrites.
 */
package com.veldalin.android.offlinemap;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.veldalin.android.R;
import com.veldalin.android.adapter.DisplayOfflineListAdapter;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.entity.ParksDataBean;
import com.veldalin.android.overlay.CustomItemizedOverlay;
import com.veldalin.android.overlay.CustomOverlayItem;
import com.veldalin.android.preferencehandler.PreferenceHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Display Parks List on new Activity View using MapView + List View For OfflineMaps
 */

public class DisplayParksActivity extends SherlockFragmentActivity implements View.OnClickListener{

	private String TAG = "DisplayParksActivity";
	ImageView map_view, list_view;
	private List<Overlay> map_Overlays;
	private CustomItemizedOverlay itemized_Overlay;
	private MapView map;
	private Bundle bundle;
	private String image_name;
	private RelativeLayout rel_view;
	private static DisplayOfflineListAdapter adapter;
	private static ListView parks_listView;
	/**
	 * These static lists and views are shared by every instance and replaced on each onCreate, so
	 * the handler binds the data of the most recently created activity.
	 */
	private static ArrayList<String> park_lat =new ArrayList<String>();
	private static ArrayList<String> park_lng =new ArrayList<String>();
	private static ArrayList<String> park_Id = new ArrayList<String>();
	private static ArrayList<String> park_name =new ArrayList<String>();
	private static ArrayList<String> park_descp =new ArrayList<String>();
	private static ArrayList<String> park_thumb =new ArrayList<String>();
	private  static ArrayList<ParksDataBean> parkData_list;

	/**
	 * Whether the drop-down is showing. Static, so onCreate resets it for each new instance.
	 */
	private static boolean drop_down_click=false;
	Context activity;
	private static String parkID="";
	private static SherlockFragmentActivity sherlockActivity;
	String phoneDensity ;
	static ArrayList<String> parkImageThumb;
	String countryCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayparks_offline_screen);
		// This must be set before getCountryPreferences runs, because that method passes this
		// field to PreferenceHandler.readString.
		activity =this;
		countryCode=	getCountryPreferences();

		rel_view = (RelativeLayout) findViewById(R.id.offline_relativeLayout);
		drop_down_click=false; // the drop-down starts hidden
		// The extras are required: a launch without them makes the reads below throw a
		// NullPointerException.
		bundle  = getIntent().getExtras();

		// The LAT, LNG, PARKID, TITLE and DESCP lists are parallel, so index i of each describes
		// the same park. showParksOnMap indexes them together.
		park_lat= bundle.getStringArrayList("LAT");
		park_lng = bundle.getStringArrayList("LNG");
		park_Id =bundle.getStringArrayList("PARKID");
		park_name =bundle.getStringArrayList("TITLE");
		park_descp = bundle.getStringArrayList("DESCP");
		image_name = bundle.getString("MAP_NAME");
		park_thumb =bundle.getStringArrayList("THUMBS");


		parkData_list = new ArrayList<ParksDataBean>();	
		MDH_Database dbPark = new MDH_Database(this);
		dbPark.open();
		// The rows are matched by the saved map's name from the MAP_NAME extra and by the country
		// code read from preferences.
		Cursor curs = dbPark.getSavedParkDetailsByName(image_name,countryCode);
		/* The zoom level of the saved map is kept in column 19; the last row wins */
		String zoomLevel = null;
		while ( curs.moveToNext()) {
			zoomLevel = curs.getString(19);
		}
		curs.close();
		dbPark.close();
		// If no row matches, zoomLevel stays null and parseInt throws. onCreate therefore needs at
		// least one saved row with a numeric value in that column.
		int zoom_level = Integer.parseInt(zoomLevel);

		/** Initilize Map View **/
		map =(MapView) findViewById(R.id.myMap);
		map_Overlays = map.getOverlays();
		// The zoom is set once here. showParksOnMap only recenters the map and keeps this level.
		map.getController().setZoom(zoom_level);
		/**..................................Setting ActionBar.................................................................*/
		Drawable bacground = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View v = getLayoutInflater().inflate(R.layout.saved_location, null);
		getSupportActionBar().setCustomView(v);
		// setDisplayOptions replaces all flags. The title therefore stays hidden, and the custom
		// view is shown beside the home-as-up icon.
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME);

		ImageView near_me = (ImageView) v.findViewById(R.id.imageView_saved_loc);
		/** Toggle the drop-down with the Map & List buttons */
		near_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drop_down_click ==false)
				{
					// Showing the drop-down reveals the Map and List buttons. The flag records
					// this so the next tap hides them again.
					rel_view.setVisibility(View.VISIBLE);
					drop_down_click=true;
				}
				else{
					rel_view.setVisibility(View.GONE);
					drop_down_click=false;
				}
			}});
		
		ImageView btn_saved_loc = (ImageView)v.findViewById(R.id.imageView_save_btn_saved_loc);
		// The save button from the saved_location layout is not offered on this screen.
		btn_saved_loc.setVisibility(View.GONE);
		
		/* Buttons For Map & List View*/
		map_view = (ImageView) findViewById(R.id.offline_map_image);
		list_view = (ImageView) findViewById(R.id.offline_list_image);
		map_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons close the drop-down and clear the flag, which keeps the toggle in
				// step with what is actually visible.
				rel_view.setVisibility(View.GONE);
				drop_down_click=false;
				map.setVisibility(View.VISIBLE);
				parks_listView.setVisibility(View.GONE);
			}
		});
		list_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_view.setVisibility(View.GONE);
				drop_down_click=false;
				map.setVisibility(View.GONE);
				// The list appears only after ShowProgressBar's delay; until then neither the map
				// nor the list is visible.
				ShowProgressBar();
			}
		});

		parks_listView = (ListView) findViewById(R.id.parks_listView);
		// The list stays hidden until the List button is used, so the map is the first view shown.
		parks_listView.setVisibility(View.GONE);
		/* Display Park Sights On Map From The ArrayList */
		showParksOnMap(park_lat,park_lng,park_Id,park_name,park_descp);

	}
	@Override
	public void onStart() {
		super.onStart();
		/* Using GA for tracking the activity */
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		/* Using GA for tracking the activity */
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
			// The home/up icon closes this screen, and the item is still passed on to super.
			finish();
			break;
		default: 
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {

	}
	/* Display Sights On Map*/
	private void showParksOnMap(ArrayList<String> parkLatList2,
			ArrayList<String> parkLongList2, ArrayList<String> parkIdList2,ArrayList<String> parkNameList2,ArrayList<String> parkDescpList2) {

		// The loop runs over the latitude list's length. The other lists must be at least as long,
		// or get(i) throws and the generic catch skips that park.
		for(int i=0;i<parkLatList2.size();i++){
			try{

				double lat = Double.parseDouble(parkLatList2.get(i));
				double lng = Double.parseDouble(parkLongList2.get(i));


				Drawable drawable = getResources().getDrawable(R.drawable.map_icon);


				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// Each park gets its own overlay holding a single item, which is added to the map.
				itemized_Overlay = new CustomItemizedOverlay(drawable, map,this);
				// GeoPoint takes microdegrees, so a latitude of 12.345678 becomes 12345678; the
				// int cast drops any further digits.
				GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));// to show the point on map
				CustomOverlayItem overlayitem = new CustomOverlayItem(point,parkNameList2.get(i),parkDescpList2.get(i),parkIdList2.get(i));// to show title and description
				itemized_Overlay.addOverlay(overlayitem);
				map_Overlays.add(itemized_Overlay);
				// The map recenters on each park in turn, so it ends centered on the last park
				// whose coordinates parsed.
				map.getController().animateTo(point);
				map.setBuiltInZoomControls(true);
				map.getZoomButtonsController();
				map.postInvalidate();

			}catch (NumberFormatException e) {
				Log.d(TAG, "NumberFormatException");
			}
			catch (Exception e) {
				Log.d(TAG, "Exception\t"+e);
			}

		}	}
	protected boolean isRouteDisplayed() {
		return false;
	}
	static ProgressDialog dialog;

	private void ShowProgressBar() {

		// The worker thread only waits. It posts to messageHandler so that the list setup runs on
		// the thread that owns the views.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					// This is a fixed delay of 2000 milliseconds before the list appears.
					sleep(2000);
					
					pd.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// If the sleep is interrupted, the dialog is not dismissed here. The message is
				// still sent, so the list still appears.
				messageHandler.sendEmptyMessage(0);
			}
		};
		thread.start();

	}
	/**
	 * The handler is created when the activity is constructed on the main thread, so it delivers
	 * messages on the main looper, where views may be touched.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Binds the id, name, description and thumbnail lists taken from the intent. The
				// message's what code is not checked.
				adapter=new DisplayOfflineListAdapter(DisplayParksActivity.this,DisplayParksActivity.this,park_Id,park_name,park_descp,park_thumb);
				parks_listView.setAdapter(adapter);
				parks_listView.setVisibility(View.VISIBLE);
			}

			catch (Exception e) {
				System.out.println(" ***   "+e);
			}
		}
	};
	public String getCountryPreferences() {

		PreferenceHandler.getPreferences(this);
		// Reads the country code stored under the key "code", or null if none was saved. onCreate
		// passes this value to the database lookup.
		return PreferenceHandler.readString(activity, "code", null);

	}
}
