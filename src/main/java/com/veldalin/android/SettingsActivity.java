/*
 * Finds the device's position on a map and lets the user make the country it lies in the app's
 * country. When online, onCreate starts location updates; the first fix centres the map and stores
 * the coordinates in static fields, then handler draws the user marker, hides the progress bar and
 * enables the retain button. Pressing that button reverse-geocodes the stored coordinates, and a
 * match with one of four supported country names saves the country and returns to the home screen.
 * Without a network at either step the screen shows a message and finishes.
 */
package com.veldalin.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.overlay.CustomItemizedOverlay;
import com.veldalin.android.overlay.CustomOverlayItem;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends SherlockFragmentActivity implements OnClickListener {

	Button retainCurrentLoc;
	/**
	 * Set in onCreate and used by the static showUserLocOverlay, which has no activity of its own,
	 * to load the marker drawable and build the overlay.
	 */
	static Context context;
	static String TAG = "SettingsScreenActivity";
	/**
	 * Latitude and longitude in microdegrees as returned by GeoPoint, e.g. 51.5° is held as
	 * 51500000.0; written by the first-fix runnable and read by showUserLocOverlay and getCountry.
	 */
	public static double my_lattitude;
	public static double my_longitude;
	static List<Overlay> mapOverlays;
	public static MapView mapView;
	static ZoomButtonsController zoomButton = null;
	static float topLatitude;
	static float bottomLatitude;
	static float leftLongitude;
	static float rightLongitude;
	static ProgressBar progressBar;
	static String countryName = "";
	/**
	 * Kept so onDestroy can stop the location updates started in getLocation; stays null when the
	 * screen closes offline.
	 */
	MyLocationOverlay myLoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		Drawable bacground = getResources().getDrawable(
				R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View v = getLayoutInflater().inflate(R.layout.settings_tittle, null);
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_HOME_AS_UP);
		ImageView imageView = (ImageView) v.findViewById(R.id.settings_tittle_imageView);
		context = SettingsActivity.this;
		retainCurrentLoc = (Button) findViewById(R.id.retainCurrentLoc_btn);
		mapView = (MapView) findViewById(R.id.settings_myMap);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(5);
		// Stays disabled until handler runs after the first fix, so getCountry is not reached
		// before the fix has set the coordinates.
		retainCurrentLoc.setEnabled(false);
		zoomButton = mapView.getZoomButtonsController();
		progressBar = (ProgressBar) findViewById(R.id.settings_progressBar);
		retainCurrentLoc.setOnClickListener(this);

		if(CommonUtility.CheckNetworkState(SettingsActivity.this)){
			getLocation();
		}else{
			CommonUtility.showMessage(SettingsActivity.this, "","No internet connectivity");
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myLoc != null)
			myLoc.disableMyLocation();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.nearmeparksearch_menu, menu);
		return true;
	}
	@Override   
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retainCurrentLoc_btn:
			if(CommonUtility.CheckNetworkState(SettingsActivity.this)){
				getCountry();
			}else{
				CommonUtility.showMessage(SettingsActivity.this, "","No internet connectivity");
				finish();
			}
			break;
		}

	}

	/**
	 * Stores the id under both "retain" and "code", then returns to HomeScreenActivity, whose
	 * onResume reads "code".
	 */
	private void saveCountryPref(String country_code) {
		PreferenceHandler pref = new PreferenceHandler();
		pref.getPreferences(this);
		pref.writeString(this, "retain", country_code);
		pref.writeString(this, "code", country_code);
		// Marks the country as retained so the country selection screen is skipped
		pref.writeBoolean(this, "false", true);
		Intent intent = new Intent(SettingsActivity.this, HomeScreenActivity.class);
		// With CLEAR_TOP an existing HomeScreenActivity in the task is brought forward and the
		// activities above it are closed; otherwise a new one starts and finish() ends this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The progress bar stays visible from here until handler runs; the zoom of 7 is applied at
	 * once, not after the fix.
	 */
	private void getLocation() {
		progressBar.setVisibility(View.VISIBLE);
		myLoc = new MyLocationOverlay(this, mapView);
		myLoc.enableMyLocation();
		myLoc.runOnFirstFix(new Runnable() {
			public void run() {
				mapView.getController().setCenter(myLoc.getMyLocation());
				my_lattitude = myLoc.getMyLocation().getLatitudeE6();
				my_longitude = myLoc.getMyLocation().getLongitudeE6();
				try {
					// Holds back the marker and the enabled button for two seconds after the fix.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage());
			}
		});

		mapView.getController().setZoom(7);
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * the view changes below run there, not on the thread of the first-fix runnable; the message
	 * content is ignored.
	 */
	Handler handler = new Handler() {  
		public void handleMessage(Message msg) {  
			showUserLocOverlay();
			progressBar.setVisibility(View.GONE);
			retainCurrentLoc.setEnabled(true);
		}  
	};  


	/**
	 * Each call adds another itemized overlay holding one untitled item at the stored position;
	 * any failure, including a missing map or context, is only logged.
	 */
	private static void showUserLocOverlay() {
		try {
			List<Overlay> mapOverlays = mapView.getOverlays();

			Drawable drawable = context.getResources().getDrawable(R.drawable.user_loc_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			CustomItemizedOverlay<CustomOverlayItem> itemizedOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView,context);

			// The stored values are already in microdegrees, so the cast gives GeoPoint its
			// expected units without scaling.
			GeoPoint point = new GeoPoint((int) my_lattitude, (int) my_longitude);
			CustomOverlayItem overlayitem = new CustomOverlayItem(point, "", "","");

			itemizedOverlay.addOverlay(overlayitem);
			mapOverlays.add(itemizedOverlay);

			mapView.setBuiltInZoomControls(true);

			zoomButton = mapView.getZoomButtonsController();

			mapView.postInvalidate();

		}

		catch (NumberFormatException e) {

			Log.d(TAG, "NumberFormatException");		

		} catch (Exception e) {

			Log.d(TAG, "Exception\t" + e);
		}
	}
	
	
	/**
	 * Asks the platform geocoder for at most one address at the stored position; the country name
	 * it returns decides which id, if any, is saved.
	 */
	protected void getCountry() {
		Geocoder myLocation = new Geocoder(getApplicationContext(), Locale.getDefault());

		List<Address> myList = null;
		try {
			// Stored coordinates are in microdegrees
			myList = myLocation.getFromLocation((my_lattitude/1E6), (my_longitude/1E6), 1);
			if (myList.size() > 0) {
				Address add = myList.get(0);

				countryName =  add.getCountryName();

				// Matching uses the geocoder's country name in the device locale, ignoring case.
				// Names in other languages, or no name at all, fall through to the no-data message.
				if("Australia".equalsIgnoreCase(countryName)){
					saveCountryPref(ConstantData.Australia_Id);
                }

				else if("Canada".equalsIgnoreCase(countryName)){
					saveCountryPref(ConstantData.Canada_Id);
                }
				
				else if("New Zealand".equalsIgnoreCase(countryName)){
					saveCountryPref(ConstantData.NewZealand_Id);
                }
				
				else if("United States".equalsIgnoreCase(countryName)){
					saveCountryPref(ConstantData.USA_Id);
                }

				else{
					// No preference is written for other countries.
					CommonUtility.showMessageEnd(SettingsActivity.this, SettingsActivity.this, "", "We are sorry, there is no data available for your country");
				}

			}
			else{
				// No address found: only logged, and the retain button stays enabled so the user
				// can press it again.
				Log.d(TAG, "Inside else  address size: "+ myList.size());

			}
		} catch (IOException e) {

			// IOException covers an unreachable geocoding service; the user is told and the screen
			// stays open.
			Log.d(TAG, "geocoder Exception  " + e);

			Toast.makeText(getApplicationContext(), "Service not available at this moment",
					Toast.LENGTH_SHORT).show();
		}
	}

}
