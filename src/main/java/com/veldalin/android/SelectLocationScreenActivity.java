/*
 * Shows a map of parks for the country stored in preferences, loads the parks inside the visible
 * map area from a web service ten at a time, and lets the user switch to a list or pass the loaded
 * parks to SaveMapActivity. Nearly all state is static and is shared by the activity, its click
 * handlers and GetParksAsync. Each touch release on the map runs moreParks, which checks the zoom,
 * recomputes the visible bounds and starts a fetch of the first page. fetchData and getData fill
 * the lists on the worker thread, onPostExecute plots them, and checkForMoreParks requests further
 * pages while the server reports more records.
 */
package com.veldalin.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.veldalin.android.adapter.SelectLocListAdapter;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.entity.ParkCoordinatesBean;
import com.veldalin.android.entity.SaveMapDataBean;
import com.veldalin.android.entity.SelectLocDataBean;
import com.veldalin.android.offlinemap.SaveMapActivity;
import com.veldalin.android.overlay.CustomItemizedOverlay;
import com.veldalin.android.overlay.CustomOverlayItem;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectLocationScreenActivity extends SherlockFragmentActivity implements OnClickListener {
	/**
	 * True only while the map zoom reaches the save threshold in moreParks; the header save icon
	 * checks it before saving.
	 */
	private static boolean zoomLevel = false;
	/**
	 * Tracks whether the drop-down layout rel_view is showing, so the header icon can toggle it;
	 * the map and list choices reset it to false when they hide the layout.
	 */
	private static boolean drop_down_click = false;
	private Button map_button;
	private Button list_button;
	private Button back_button;
	/**
	 * Context of the most recent instance, used by the static helpers to read preferences, load
	 * drawables and show toasts.
	 */
	private static Context activity;
	private static Button saveMap_button;
	private static ImageView saveBtn;
	public static Drawable saveBtnBackground;
	public static Drawable saveBtnBackgroundDull;
	public static MapView myMap;
	private static ProgressBar progress;
	private static SelectLocListAdapter adapter;
	static ListView parks_listView;
	static TextView showTxt;
	/**
	 * Map centre in degrees, set from the country code in onCreate and also sent to the server
	 * with each fetch.
	 */
	private static float center_lat, center_lng;
	static int countryID;
	/**
	 * All parks loaded since the last reset in moreParks, across pages; saving and the list
	 * adapter read it.
	 */
	private static ArrayList<SelectLocDataBean> parkData_List;
	/**
	 * The per-page lists are rebuilt by getData for each page and hold only the parks new in that
	 * page, in one shared order, so index i in each list describes the same park.
	 */
	private static ArrayList<String> park_idList;
	private static ArrayList<String> park_nameList;
	private static ArrayList<String> park_descpList;
	/**
	 * Latitude strings seen since the last reset; getData skips any park whose latitude text is
	 * already here, so two parks with identical latitude text keep only the first.
	 */
	private static ArrayList<String> check_latitudeList;
	private static ArrayList<String> parkImageThumb;

	/**
	 * Total record count reported with the last page; an empty value means none was read and
	 * checkForMoreParks treats it as zero.
	 */
	private static String NoOfRecords = "";
	/**
	 * Visible map bounds in degrees from getMapCoordinates, sent with each fetch.
	 */
	private static float top_Latitude, bottom_Latitude, left_Longitude, right_Longitude;
	/**
	 * Range of the page to request, ten records from start_index to end_index; every new fetch
	 * starts at 0 to 9.
	 */
	private static int start_index, end_index;
	/**
	 * True from onPreExecute of a fetch until it finishes or is cancelled; both save actions
	 * refuse to run while it is set.
	 */
	private static boolean asyncCheck = false;
	/**
	 * The latest fetch; every cancel goes through this reference, so only the most recently
	 * started task can be stopped.
	 */
	private static GetParksAsync task;
	private static String TAG = "SelectLocationScreenActivity";
	private static List<Overlay> map_Overlays;
	private static CustomItemizedOverlay itemized_Overlay;
	private static boolean save = false;
	private static SherlockFragmentActivity sherlockActivity;
	private static ArrayList<SaveMapDataBean> saveMap_ListBean;
	private RelativeLayout rel_view;
	Menu menu;
	/**
	 * Screen pixel positions of the loaded parks, in parkData_List order, passed to
	 * SaveMapActivity.
	 */
	private static ArrayList<ParkCoordinatesBean> coordinates_list;
	static String countryCode = "";
	private static ArrayList<String> park_latList;
	private static ArrayList<String> park_longList;
	ImageView list_view;
	ImageView map_view;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location_screen);

		// Set first because the preference helpers called next read it.
		activity = this;

		// Falls back to the Australian id when no code is stored.
		countryCode = getCountryPreferences();

		rel_view = (RelativeLayout) findViewById(R.id.search_map_relativeLayout);

		drop_down_click = false;

		saveBtnBackground = getResources().getDrawable(R.drawable.near_me_save_map_selector);
		saveBtnBackgroundDull = getResources().getDrawable(R.drawable.near_me_save_map_dull);

		// Reset because these lists are static and would otherwise still hold parks and latitudes
		// from an earlier instance.
		check_latitudeList = new ArrayList<String>();
		parkData_List = new ArrayList<SelectLocDataBean>();
		Drawable bacground = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		sherlockActivity = this;

		View v = getLayoutInflater().inflate(R.layout.search_using_map, null);
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);

		ImageView near_me = (ImageView) v.findViewById(R.id.imageView_using_map);
		near_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drop_down_click == false) {
					rel_view.setVisibility(View.VISIBLE);
					drop_down_click = true;
				} else {
					rel_view.setVisibility(View.GONE);
					drop_down_click = false;
				}
			}
		});

		// The header save icon starts dimmed and disabled; moreParks enables it once the map is
		// zoomed in far enough.
		saveBtn = (ImageView) v.findViewById(R.id.imageView_save_btn_using_map);
		saveBtn.setImageDrawable(saveBtnBackgroundDull);
		saveBtn.setEnabled(false);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saving needs at least one loaded park and no fetch in progress, so the ids,
				// thumbs and coordinates all come from parks that have finished loading.
				if (parkData_List.size() > 0 && asyncCheck == false) {
					if (zoomLevel) {

						// getMapData rebuilds coordinates_list from the current projection, and
						// parkIds and parksThumbs are built in the same order, so entry k in all
						// three lists is the same park.
						getMapData();
						ArrayList<String> parkIds = new ArrayList<String>();
						ArrayList<String> parksThumbs = new ArrayList<String>();
						for (int k = 0; k < parkData_List.size(); k++) {
							parkIds.add(parkData_List.get(k).getPark_ParkID());
							parksThumbs.add(parkData_List.get(k).getPark_ImageThumb());
						}
						Bundle bundle = new Bundle();
						Intent intent;
						intent = new Intent(SelectLocationScreenActivity.this, SaveMapActivity.class);
						bundle.putStringArrayList("PARK_IDS_LIST", parkIds);
						bundle.putStringArrayList("THUMBS", parksThumbs);
						intent.putParcelableArrayListExtra("COORDINATES_LIST", coordinates_list);

						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						CommonUtility.showlongToast(activity, "Zoom Map To Desired Location");
					}

				} else {

					CommonUtility.showSmallToast(getBaseContext(), "No park in the visible region");
				}
			}
		});

		map_view = (ImageView) findViewById(R.id.map_search_map_image);
		list_view = (ImageView) findViewById(R.id.map_search_list_image);

		map_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_view.setVisibility(View.GONE);
				drop_down_click = false;
				map_button.setBackgroundResource(R.drawable.show_map_button_hov);
				list_button.setBackgroundResource(R.drawable.show_list_button);
				showTxt.setVisibility(View.GONE);
				myMap.setVisibility(View.VISIBLE);
				parks_listView.setVisibility(View.GONE);
				saveMap_button.setVisibility(View.VISIBLE);
				saveBtn.setVisibility(View.VISIBLE);
			}
		});

		list_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_view.setVisibility(View.GONE);
				drop_down_click = false;
				// The fetch is cancelled first so the list is not built while a page is still
				// arriving; asyncCheck is cleared here because a cancelled AsyncTask does not
				// reach onPostExecute.
				try {
					if (task != null) {
						task.cancel(true);
						asyncCheck = false;
						progress.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					Log.d(TAG, "Exception show listView  " + e);
				}
				save = true;
				if (parkData_List.size() > 0) {
					map_button.setBackgroundResource(R.drawable.show_map_button);
					list_button.setBackgroundResource(R.drawable.show_list_button_hov);
					saveMap_button.setVisibility(View.INVISIBLE);
					myMap.setVisibility(View.GONE);
					saveBtn.setVisibility(View.GONE);
					// The list itself appears only when messageHandler runs after the five-second
					// dialog shown by ShowProgressBar.
					ShowProgressBar();
					SelectLocationScreenActivity.this.closeOptionsMenu();
				} else {
					Toast.makeText(getBaseContext(), "No park in the visible region", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The centre is chosen by country code; for any other code center_lat and center_lng keep
		// whatever values the static fields already hold.
		try {
			if (countryCode.equals(ConstantData.Australia_Id)) {
				center_lat = ConstantData.Aus_center_lat;
				center_lng = ConstantData.Aus_center_lng;
			} else if (countryCode.equals(ConstantData.Canada_Id)) {
				center_lat = ConstantData.Canada_center_lat;
				center_lng = ConstantData.Canada_center_lng;
			} else if (countryCode.equals(ConstantData.NewZealand_Id)) {
				center_lat = ConstantData.NewZealand_center_lat;
				center_lng = ConstantData.NewZealand_center_lng;
			} else if (countryCode.equals(ConstantData.USA_Id)) {
				center_lat = ConstantData.USA_center_lat;
				center_lng = ConstantData.USA_center_lng;
			} else {
				Log.d("Inside else  countryCode", "~~~~  Inside else  countryCode");
			}
		} catch (Exception e) {
			Log.d(TAG, "!! countryPreff  " + e);

		}

		myMap = (MapView) findViewById(R.id.myMap);
		// Each release ends a pan or zoom; posted so the map handles the release (and its marker taps) first.
		myMap.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, android.view.MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_UP)
					v.post(new Runnable() { public void run() { moreParks(); } });
				// Returning false leaves every event to the MapView, so panning, zooming and
				// marker taps still work.
				return false;
			}
		});

		// The starting zoom depends on the stored density and the country. For example, an hdpi
		// device with the New Zealand code starts at zoom 6. A known density with an unknown
		// country code sets no zoom, and any other density starts at 4.
		String device_density = getDensityPreferences();

		if (device_density.equals("ldpi")) {
			if (countryCode.equals(ConstantData.Australia_Id)) {// Aus
				myMap.getController().setZoom(3);
			} else if (countryCode.equals(ConstantData.Canada_Id)) {
				myMap.getController().setZoom(3);
			} else if (countryCode.equals(ConstantData.NewZealand_Id)) {
				myMap.getController().setZoom(4);
			} else if (countryCode.equals(ConstantData.USA_Id)) {
				myMap.getController().setZoom(3);
			}
		} else if (device_density.equals("mdpi")) {
			if (countryCode.equals(ConstantData.Australia_Id)) {// Aus
				myMap.getController().setZoom(4);
			} else if (countryCode.equals(ConstantData.Canada_Id)) {
				myMap.getController().setZoom(4);
			} else if (countryCode.equals(ConstantData.NewZealand_Id)) {
				myMap.getController().setZoom(6);
			} else if (countryCode.equals(ConstantData.USA_Id)) {
				myMap.getController().setZoom(4);
			}
		} else if (device_density.equals("hdpi")) {
			if (countryCode.equals(ConstantData.Australia_Id)) {// Aus
				myMap.getController().setZoom(4);
			} else if (countryCode.equals(ConstantData.Canada_Id)) {
				myMap.getController().setZoom(4);
			} else if (countryCode.equals(ConstantData.NewZealand_Id)) {
				myMap.getController().setZoom(6);
			} else if (countryCode.equals(ConstantData.USA_Id)) {
				myMap.getController().setZoom(4);
			}
		} else if (device_density.equals("xhdpi")) {
			if (countryCode.equals(ConstantData.Australia_Id)) {// Aus
				myMap.getController().setZoom(5);
			} else if (countryCode.equals(ConstantData.Canada_Id)) {
				myMap.getController().setZoom(5);
			} else if (countryCode.equals(ConstantData.NewZealand_Id)) {
				myMap.getController().setZoom(7);
			} else if (countryCode.equals(ConstantData.USA_Id)) {
				myMap.getController().setZoom(5);
			}
		} else {
			myMap.getController().setZoom(4);
		}

		progress = (ProgressBar) findViewById(R.id.progressBar01);
		showTxt = (TextView) findViewById(R.id.textView1);

		map_button = (Button) findViewById(R.id.map_button);
		list_button = (Button) findViewById(R.id.list_button);
		back_button = (Button) findViewById(R.id.back_button);
		parks_listView = (ListView) findViewById(R.id.parks_listView);
		parks_listView.setVisibility(View.GONE);

		// Starts dimmed and disabled like the header icon; moreParks turns it on at save zoom.
		saveMap_button = (Button) findViewById(R.id.saveMap_button);
		saveMap_button.setBackgroundResource(R.drawable.near_me_save_map_dull);
		saveMap_button.setEnabled(false);

		back_button.setOnClickListener(this);
		map_button.setOnClickListener(this);
		list_button.setOnClickListener(this);
		saveMap_button.setOnClickListener(this);

		// No fetch starts here; the first page is requested when a touch on the map ends and
		// moreParks runs. Without a network the activity closes right after the message.
		if (CommonUtility.CheckNetworkState(this)) {
			start_index = 0;
			end_index = 9;
			showMap();
			CommonUtility.showlongToast(activity, "Zoom Map To Desired Location");
			getMapCoordinates(myMap);
		} else {
			CommonUtility.showMessage(this, "", "No internet connectivity");
			finish();
		}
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

	/**
	 * Reads the density text stored under "density", or null when none is stored.
	 */
	private static String getDensityPreferences() {

		PreferenceHandler preferences = new PreferenceHandler();
		preferences.getPreferences(activity);
		return preferences.readString(activity, "density", null);
	}

	/**
	 * Converts the centre to microdegrees, e.g. 1.5 degrees becomes 1500000, and pans there; any
	 * failure is ignored and the map stays where it is.
	 */
	private void showMap() {
		try {
			GeoPoint point = new GeoPoint((int) (center_lat * 1E6), (int) (center_lng * 1E6));
			MapController mapcontroller = myMap.getController();
			mapcontroller.animateTo(point);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.nearmeparksearch_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {

			// The up arrow stops any running fetch before closing, so its result is not plotted.
			case android.R.id.home:

				try {
					if (task != null) task.cancel(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				try {
					if (task != null) task.cancel(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				break;
			// Unlike the header icon, this path does not test zoomLevel; moreParks only enables
			// this button at save zoom. The extras it builds match those of the header icon.
			case R.id.saveMap_button:
				if (parkData_List.size() > 0 && asyncCheck == false) {

					getMapData();
					ArrayList<String> parkIds = new ArrayList<String>();
					ArrayList<String> parksThumbs = new ArrayList<String>();
					for (int k = 0; k < parkData_List.size(); k++) {
						parkIds.add(parkData_List.get(k).getPark_ParkID());
						parksThumbs.add(parkData_List.get(k).getPark_ImageThumb());
					}
					Bundle bundle = new Bundle();
					Intent intent;
					intent = new Intent(SelectLocationScreenActivity.this, SaveMapActivity.class);
					bundle.putStringArrayList("PARK_IDS_LIST", parkIds);
					bundle.putStringArrayList("THUMBS", parksThumbs);
					intent.putParcelableArrayListExtra("COORDINATES_LIST", coordinates_list);
					intent.putExtras(bundle);
					startActivity(intent);

				}

				break;
			case R.id.map_button:
				map_button.setBackgroundResource(R.drawable.show_map_button_hov);
				list_button.setBackgroundResource(R.drawable.show_list_button);
				showTxt.setVisibility(View.GONE);
				myMap.setVisibility(View.VISIBLE);
				parks_listView.setVisibility(View.GONE);
				saveMap_button.setVisibility(View.VISIBLE);

				break;

			// Shows the list at once, without the progress dialog used by the drop-down list
			// choice.
			case R.id.list_button:
				try {
					if (task != null) {
						task.cancel(true);
						asyncCheck = false;
						progress.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					Log.d(TAG, "Exception show listView  " + e);
				}

				if (parkData_List.size() > 0) {

					map_button.setBackgroundResource(R.drawable.show_map_button);
					list_button.setBackgroundResource(R.drawable.show_list_button_hov);
					saveMap_button.setVisibility(View.INVISIBLE);
					myMap.setVisibility(View.GONE);
					parks_listView.setVisibility(View.VISIBLE);

					adapter = new SelectLocListAdapter(SelectLocationScreenActivity.this, this, parkData_List, showTxt);
					parks_listView.setAdapter(adapter);

				}

				break;
		}
	}

	/**
	 * Projects every park in parkData_List to screen pixels at the current map position into a
	 * new coordinates_list.
	 */
	private static void getMapData() {
		coordinates_list = new ArrayList<ParkCoordinatesBean>();

		for (int i = 0; i < parkData_List.size(); i++) {
			String lat = parkData_List.get(i).getPark_Latitude();
			String lng = parkData_List.get(i).getPark_Longitude();

			// A park at 1.5 and 2.25 becomes GeoPoint 1500000, 2250000, and toPixels gives its
			// position in the map view as currently drawn, so the result changes with every pan or
			// zoom.
			float lat_f = Float.parseFloat(lat);
			float lng_f = Float.parseFloat(lng);

			GeoPoint point = new GeoPoint((int) (lat_f * 1E6), (int) (lng_f * 1E6));
			Point screenPts = new Point();
			SelectLocationScreenActivity.myMap.getProjection().toPixels(point, screenPts);
			float x = screenPts.x;
			float y = screenPts.y;

			ParkCoordinatesBean coordinates_data = new ParkCoordinatesBean();

			coordinates_data.setPoint_x(x);
			coordinates_data.setPoint_y(y);

			coordinates_list.add(coordinates_data);
		}
	}

	/**
	 * Runs on the GetParksAsync worker thread. If the connection fails, the JSON parse fails into
	 * the catch below, which leaves no park of this page to plot and no page after it.
	 */
	public static void fetchData() {

		// Stays empty if the connection throws, so the JSON parse below fails into the catch.
		String result = "";
		try {
			// The URL path carries, in order, top and bottom latitude, right and left longitude,
			// centre latitude and longitude, country code and the page range.
			Log.d(TAG + "URL", UrlConstants.GetMapMarkersBoundedParks_URL + top_Latitude + "/" + bottom_Latitude + "/" + right_Longitude + "/" + left_Longitude + "/" + center_lat + "/" + center_lng + "/" + countryCode + "/" + start_index + "/" + end_index);

			result = ProcessingGetService.connect(UrlConstants.GetMapMarkersBoundedParks_URL + top_Latitude + "/" + bottom_Latitude + "/" + right_Longitude + "/" + left_Longitude + "/" + center_lat + "/" + center_lng + "/" + countryCode + "/" + start_index + "/" + end_index);

		} catch (IOException e) {
			e.printStackTrace();
		}
		// A fetch cancelled while it waited for the server leaves the lists alone.
		if (Thread.currentThread().isInterrupted())
			return;

		try {
			JSONObject json_obj = new JSONObject(result);

			JSONArray json_array = new JSONArray();

			json_array = json_obj.getJSONArray("GetMapMarkersBoundedParksByCountryIdResult");

			// Reset before the loop so an empty result array reads as zero records and ends the
			// paging; with several elements the last one's count wins.
			NoOfRecords = "";
			for (int i = 0; i < json_array.length(); i++) {

				NoOfRecords = json_array.getJSONObject(i).getString("NoOfRecords");

				String OutputCode = json_array.getJSONObject(i).getString("OutputCode");
				json_array.getJSONObject(i).getString("OutputDescription");

				// Only elements whose OutputCode is "1" contribute markers.
				if (OutputCode.equals("1")) {

					JSONArray markers_array = json_array.getJSONObject(i).getJSONArray("OutputMapMarkersBoundedPark");

					getData(markers_array);
				}

			}

		} catch (Exception e) {
			Log.d("inside catch ++++output", "inside catch ++++output\t" + e);
			// A page that did not load plots nothing and ends the paging.
			NoOfRecords = "";
			park_latList = new ArrayList<String>();
		}
	}

	private static void getData(JSONArray jsonArray) {

		// The per-page lists are replaced, not appended to, so showParksOnMap plots only the parks
		// new in this page, while parkData_List keeps growing across pages.
		park_latList = new ArrayList<String>();
		park_longList = new ArrayList<String>();
		park_idList = new ArrayList<String>();
		park_nameList = new ArrayList<String>();
		park_descpList = new ArrayList<String>();
		parkImageThumb = new ArrayList<String>();
		saveMap_ListBean = new ArrayList<SaveMapDataBean>();

		for (int i = 0; i < jsonArray.length(); i++) {

			SelectLocDataBean park_data = new SelectLocDataBean();

			try {
				String latitude = jsonArray.getJSONObject(i).getString("Latitude");
				// A park whose latitude text was already seen, in this page or in an earlier one
				// since the last reset, is skipped entirely.
				if (check_latitudeList.contains(latitude)) {

				} else {
					check_latitudeList.add(latitude);

					String descp = jsonArray.getJSONObject(i).getString("Description");
					park_data.setPark_Description(descp);
					park_descpList.add(descp);

					park_data.setPark_Latitude(latitude);
					park_latList.add(latitude);

					String longitude = jsonArray.getJSONObject(i).getString("Longitude");
					park_data.setPark_Longitude(longitude);
					park_longList.add(longitude);

					String name = jsonArray.getJSONObject(i).getString("Name");
					park_data.setPark_Name(name);
					park_nameList.add(name);

					String ParkID = jsonArray.getJSONObject(i).getString("ParkID");
					park_data.setPark_ParkID(ParkID);
					park_idList.add(ParkID);

					String ImageThumb = jsonArray.getJSONObject(i).getString("Image_Thumb");
					park_data.setPark_ImageThumb(ImageThumb);
					parkImageThumb.add(ImageThumb);

					parkData_List.add(park_data);

				}

			} catch (Exception e) {
				Log.d("inside catch", "inside catch getData\t\t" + e);

			}
		}

	}

	/**
	 * Plots one marker for each entry of the per-page lists and then asks for the next page. Each
	 * park gets its own CustomItemizedOverlay holding a single item, added to the overlay list
	 * cached in onPreExecute.
	 */
	private static void showParksOnMap(ArrayList<String> park_latList2, ArrayList<String> park_longList2, ArrayList<String> park_idList2, ArrayList<String> park_nameList2, ArrayList<String> park_descpList2) {

		coordinates_list = new ArrayList<ParkCoordinatesBean>();

		for (int i = 0; i < park_latList2.size(); i++) {
			try {
				// A park whose coordinates do not parse is logged and skipped, and the rest still
				// plot.
				double lat = Double.parseDouble(park_latList2.get(i));
				double lng = Double.parseDouble(park_longList2.get(i));
				Drawable drawable = activity.getResources().getDrawable(R.drawable.map_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				itemized_Overlay = new CustomItemizedOverlay(drawable, myMap, activity);

				GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
				CustomOverlayItem overlayitem = new CustomOverlayItem(point, park_nameList2.get(i), park_descpList2.get(i), park_idList2.get(i));
				itemized_Overlay.addOverlay(overlayitem);
				map_Overlays.add(itemized_Overlay);

				myMap.setBuiltInZoomControls(true);
				myMap.getZoomButtonsController();
				myMap.postInvalidate();
			} catch (NumberFormatException ne) {
				Log.d(TAG, "NumberFormatException");
			} catch (Exception e) {
				Log.d(TAG, "Exception\t" + e);
			}

		}

		// Paging continues only from here, so each page is requested after the one before it has
		// been plotted.
		checkForMoreParks();
	}

	/**
	 * Loads one page of parks: the flag and progress bar are set on the main thread, fetchData
	 * runs on the worker thread, and plotting runs back on the main thread.
	 */
	private static class GetParksAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Caches the map's overlay list so showParksOnMap adds markers to it.
			map_Overlays = myMap.getOverlays();
			// While this is true, saving is refused. It is cleared in onPostExecute, or when moreParks
			// or the list cancels the running fetch.
			asyncCheck = true;
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				fetchData();

			} catch (Exception e) {
				Log.d(TAG, "inside catch below fetchData()\t" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			asyncCheck = false;

			// The test uses parkData_List, which spans all pages, so a page that adds nothing
			// after earlier pages still reaches showParksOnMap and checkForMoreParks. When nothing
			// at all is loaded, no further page is requested.
			if (parkData_List.size() > 0) {
				showParksOnMap(park_latList, park_longList, park_idList, park_nameList, park_descpList);
			}
			progress.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Pages forward while the reported total exceeds end_index. With NoOfRecords "25", after 0 to
	 * 9 the test 25 > 9 requests 10 to 19, then 25 > 19 requests 20 to 29, and then 25 > 29 fails
	 * and paging stops.
	 */
	private static void checkForMoreParks() {

		int no_rec = 0;

		if (NoOfRecords.equals("")) {
			no_rec = 0;
		} else {
			no_rec = Integer.parseInt(NoOfRecords);
		}

		if (no_rec > end_index) {
			start_index = end_index + 1;
			end_index = end_index + 10; // next page of 10 parks
			(task = new GetParksAsync()).execute();
		}
	}

	/**
	 * Runs on every touch release. The save threshold is zoom 12 on devices whose stored height is
	 * 1280 and zoom 10 on all others, so zoom 11 disables saving on a 1280 device but enables it
	 * elsewhere.
	 */
	public static void moreParks() {
		int zoom_level = myMap.getZoomLevel();
		if (getHeightPreferences() == 1280) {
			if (zoom_level >= 12) {
				// At save zoom the markers, the seen latitudes and the loaded parks are cleared,
				// so the new fetch rebuilds them for the visible area only.
				myMap.getOverlays().clear();
				check_latitudeList = new ArrayList<String>();
				parkData_List = new ArrayList<SelectLocDataBean>();
				saveMap_button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.near_me_save_map_selector));
				saveMap_button.setEnabled(true);
				saveBtn.setImageDrawable(saveBtnBackground);
				saveBtn.setEnabled(true);
				zoomLevel = true;
			} else {
				// Below save zoom the existing markers and parks stay, and the new fetch adds only
				// parks whose latitude is not yet seen.
				saveMap_button.setBackgroundResource(R.drawable.near_me_save_map_dull);
				saveMap_button.setEnabled(false);
				saveBtn.setImageDrawable(saveBtnBackgroundDull);
				saveBtn.setEnabled(false);
				zoomLevel = false;
			}
		} else if (zoom_level >= 10) {
			myMap.getOverlays().clear();
			check_latitudeList = new ArrayList<String>();
			parkData_List = new ArrayList<SelectLocDataBean>();
			saveMap_button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.near_me_save_map_selector));
			saveMap_button.setEnabled(true);
			saveBtn.setImageDrawable(saveBtnBackground);
			saveBtn.setEnabled(true);
			zoomLevel = true;
		} else {
			saveMap_button.setBackgroundResource(R.drawable.near_me_save_map_dull);
			saveMap_button.setEnabled(false);
			saveBtn.setImageDrawable(saveBtnBackgroundDull);
			saveBtn.setEnabled(false);
			zoomLevel = false;
		}

		// A running fetch is cancelled and asyncCheck cleared, since a cancelled task never runs
		// onPostExecute; cancel(true) interrupts the worker, which fetchData checks after its
		// request returns.
		try {
			if (task != null) {
				task.cancel(true);
				asyncCheck = false;
			}
		} catch (Exception e) {
			System.out.println(e);
		}

		// Restarts at the first page, with bounds taken from the current view.
		if (asyncCheck == false) {
			start_index = 0;
			end_index = 9;
			getMapCoordinates(myMap);
			(task = new GetParksAsync()).execute();
		}

	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Stops any running fetch so it does not plot after the activity is left.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		try {
			if (task != null) task.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Converts the top-left and bottom-right pixel corners of the view to degrees, e.g. a
	 * latitudeE6 of -33868800 becomes -33.8688.
	 */
	public static void getMapCoordinates(MapView myMap2) {

		Projection proj = myMap2.getProjection();
		GeoPoint mapTopLeft = proj.fromPixels(0, 0);

		top_Latitude = mapTopLeft.getLatitudeE6() / 1000000.0F;
		left_Longitude = mapTopLeft.getLongitudeE6() / 1000000.0F;

		GeoPoint mapbottomRight = proj.fromPixels(myMap2.getWidth(), myMap2.getHeight());

		bottom_Latitude = mapbottomRight.getLatitudeE6() / 1000000.0F;
		right_Longitude = mapbottomRight.getLongitudeE6() / 1000000.0F;

	}

	/**
	 * Returns the stored screen height, or 0 when none is stored; moreParks compares it with 1280.
	 */
	public static int getHeightPreferences() {

		PreferenceHandler preferences = new PreferenceHandler();
		preferences.getPreferences(activity);
		return preferences.readInteger(activity, "height", 0);
	}

	public static String getCountryPreferences() {

		PreferenceHandler preferences = new PreferenceHandler();
		preferences.getPreferences(activity);
		return preferences.readString(activity, "code", ConstantData.Australia_Id);

	}

	/**
	 * Shows a dialog that cannot be cancelled for five seconds, timed on a background thread, then
	 * messages messageHandler to build the list. The message is sent even if the sleep is
	 * interrupted.
	 */
	private void ShowProgressBar() {
		final ProgressDialog pd = new ProgressDialog(SelectLocationScreenActivity.this);
		pd.setMessage("Loading Parks...");
		pd.show();
		pd.setCancelable(false);
		Thread t = new Thread() {
			public void run() {
				try {
					sleep(5000);
					pd.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(0);
			}
		};
		t.start();
	}

	/**
	 * Created along with the activity on the main thread, so its messages are handled there, where
	 * setting the adapter and showing the list is allowed.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				adapter = new SelectLocListAdapter(SelectLocationScreenActivity.this, SelectLocationScreenActivity.this, parkData_List, showTxt);
				parks_listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				parks_listView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				System.out.println(" ***   " + e);
			}
		}
	};

}
