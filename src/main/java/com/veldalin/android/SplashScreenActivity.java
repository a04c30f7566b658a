/*
 * Chooses which screen follows the splash. It starts GPS and network location updates, and after
 * each resume it waits three seconds, shows a progress dialog, then waits two more seconds and
 * either opens the country picker or turns the public static coordinates into a country name. A
 * recognised name is mapped to a code from ConstantData and compared with the code stored under
 * "retain". On a match the code is saved under "code" and the home screen opens; otherwise the
 * country picker opens. The isBackPressed flag is shared by the lifecycle callbacks, the timer
 * handler and the location thread, and the timer handler and location thread check it before
 * acting.
 */
package com.veldalin.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.preferencehandler.PreferenceHandler;

public class SplashScreenActivity extends Activity
{
	
	String	userId_str, emalId_str, refNo_str;
	String	TAG	= "SplashScreenActivity";
	String	PREFS_NAME		= "MyPrefsFile";
	String	PREF_EMAIL_ID	= "emailId";
	String	PREF_REF_NO		= "refNo";
	String	PREF_USERID		= "userId";
	String	countryName		= "";
	static LocationManager locationManager;
	/**
	 * Static so the location thread, both handlers and onPause all reach the same dialog.
	 */
	static ProgressDialog pd;
	/**
	 * Only read in this class; while my_lattitude stays 0 the location thread goes straight to the
	 * country picker.
	 */
	public static double my_lattitude =0, my_longitude = 0;
	/**
	 * Holds the code read from "retain" and may be null; isCodeMatches replaces null with "0"
	 * before comparing.
	 */
	static String country_code = "0";
	
	
	/**
	 * Set by onBackPressed and onPause and cleared by onResume.
	 */
	boolean	isBackPressed	= false;
	Thread	thread;
	Thread	timerThread;
static	String	currentCountryCode	= "0";
	static String country = "0";
	private GPSListener	gpsLocationListener;
	private NetworkListener	networkLocationListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		 gpsLocationListener = new GPSListener();
		// minTime 0 and minDistance 0 ask for every update. Both listeners are removed by the
		// worker thread in getLatLong once it has decided, or in onDestroy.
		locationManager.requestLocationUpdates(
		        LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
		networkLocationListener = new NetworkListener();
		locationManager.requestLocationUpdates(
		        LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
		
		
			getScreenDensity();
			getPreferences();
			// Stores false under the key "false" on every launch.
			PreferenceHandler.writeBoolean(SplashScreenActivity.this,"false", false);	
	}
	private void getPreferences() {
		
		PreferenceHandler.getPreferences(SplashScreenActivity.this);
		// With a null default, a launch with nothing stored under "retain" leaves country_code
		// null.
		country_code = PreferenceHandler.readString(SplashScreenActivity.this, "retain", null);
	}
	/**
	 * Picks a density label by exact resolution: 240x320 gives ldpi, 320x480 mdpi, 480x800 hdpi,
	 * and anything wider than 480 and taller than 800 gives xhdpi. Every other size gives mdpi, so
	 * 720x1280 gives xhdpi while 480x854 and 540x800 both fall back to mdpi.
	 */
	private void getScreenDensity() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		if ((width == 240) && (height == 320)) {
			saveDensityPref("ldpi", width, height); // 120 dpi (QVGA)
		} else if ((width == 320) && (height == 480)) // 160 dpi (HVGA)
		{
			saveDensityPref("mdpi", width, height);
		} else if ((width == 480) && (height == 800)) // 240 dpi (WVGA)
		{
			saveDensityPref("hdpi", width, height);
		} else if ((width > 480) && (height > 800)) // 320 dpi
			saveDensityPref("xhdpi", width, height);
		else
			saveDensityPref("mdpi", width, height);

	}
	/**
	 * Stores the label together with the raw pixel width and height under "density", "width" and
	 * "height".
	 */
	private void saveDensityPref(String density_str, int width, int height) {
		
		PreferenceHandler.getPreferences(SplashScreenActivity.this);
		PreferenceHandler.writeString(SplashScreenActivity.this,
				"density", density_str);
		PreferenceHandler.writeInteger(SplashScreenActivity.this, "width",
				width);
		PreferenceHandler.writeInteger(SplashScreenActivity.this, "height",
				height);
	}
	
	/**
	 * The flag is set before the threads are stopped so that pending callbacks no longer navigate.
	 * Any exception, such as a thread that was never created, is printed and ignored.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		isBackPressed = true;
		try
		{
			finish();
			thread.stop();
			timerThread.stop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	protected void onPause()
	{
		super.onPause();
		// A paused screen counts as backed out: its timer stops, its dialog closes and the delayed
		// callbacks do nothing. onResume clears the flag and restarts the timer.
		isBackPressed = true;
		// Interrupting cuts the three-second sleep short; the thread catches InterruptedException,
		// so it never sends its message.
		timerThread.interrupt();
		if (pd != null)
			pd.dismiss();
	}
	protected void onDestroy()
	{
		super.onDestroy();
		locationManager.removeUpdates(gpsLocationListener);
		locationManager.removeUpdates(networkLocationListener);
	}
	protected void onResume()
	{
		super.onResume();
		isBackPressed = false;
		// Every resume starts a new timer, and its message reaches timerHandler on the main
		// thread.
		timerThread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(3000);
					timerHandler.sendMessage(timerHandler.obtainMessage());
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});
		timerThread.start();
	}
	/**
	 * Created with the activity on the main thread, so handleMessage and getLatLong run there and
	 * getLatLong can show a dialog.
	 */
	Handler	timerHandler	= new Handler()
	                    {
		                    public void handleMessage(Message msg)
		                    {
			                    if (!isBackPressed)
			                    {
				                    getLatLong();
			                    }
		                    }
						};

		
		/**
		 * Shows a dialog that cannot be cancelled, then starts a thread that waits two seconds for
		 * coordinates. With no coordinates it opens the country picker directly. Otherwise it
		 * resolves the name on this worker thread and posts to handler, so that getCountry runs on
		 * the main thread.
		 */
		public void getLatLong()
		{
				
			pd = new ProgressDialog(SplashScreenActivity.this);
		pd.setMessage("Determining your current location. Please wait\u2026");
		pd.setCancelable(false);
		pd.show();
		
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(2000);
					if(!isBackPressed){
						
						if(my_lattitude==0 && my_lattitude==0){
							
							pd.dismiss();
							// New activity
							
							Intent intent = new Intent(SplashScreenActivity.this, SelectCountry.class);
							startActivity(intent);
							finish();
							
						}
						else{
							
						// The coordinates are passed as decimal strings, e.g. -33.86 becomes
						// "-33.86".
						country = GetCurrentAddress.GetCurrentAddress(my_lattitude+"", my_longitude+"");
					
						handler.sendMessage(handler.obtainMessage());
						}
					
						// Updates stop here. If the screen was backed out, onDestroy stops
						// them.
						locationManager.removeUpdates(gpsLocationListener);
						locationManager.removeUpdates(networkLocationListener);
					} 	

				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Reads the static country field, which the location thread set before it sent this message.
	 */
	Handler	handler	= new Handler()
					{
		                public void handleMessage(Message msg)
		                {
		                	
		                	getCountry(country);
		                	
		                }
					};
					/**
					 * Checks substrings in a fixed order, and the first match wins: "Sydney,
					 * Australia" maps to Australia_Id, "Canada, North America" maps to Canada_Id,
					 * and any other name containing "America" maps to USA_Id. An unmatched name
					 * opens the country picker and saves nothing.
					 */
					protected void getCountry(String countryName)
					{
						
						if(countryName.contains("Australia")){
							currentCountryCode  = ConstantData.Australia_Id;
							isCodeMatches(currentCountryCode);
						}
						else if(countryName.contains("Canada")){
							currentCountryCode  = ConstantData.Canada_Id;
							isCodeMatches(currentCountryCode);
						}
						else if(countryName.contains("New Zealand")){
							currentCountryCode  = ConstantData.NewZealand_Id;
							isCodeMatches(currentCountryCode);
							
						}
						else if(countryName.contains("United States") || countryName.contains("USA") || countryName.contains("America")){
							currentCountryCode  = ConstantData.USA_Id;
							isCodeMatches(currentCountryCode);
						}
						else{
							pd.dismiss();
							Intent intent = new Intent(SplashScreenActivity.this,
									SelectCountry.class);
							startActivity(intent);
							finish();
						}
						
					}
					
					/**
					 * Compare current country code with previous code
					 * @param code current code
					 */
					public void isCodeMatches(String code)
					{

						
						// Only the stored code is compared. A match writes it again under "code"
						// and opens the home screen, and any mismatch sends the user to pick a
						// country.
						if (country_code == null)
						{
							country_code = "0";
						}
						
						if (country_code.equals(code))
						{
							// navigate to home
							saveCountryPref(code);
							pd.dismiss();
							Intent intent = new Intent(SplashScreenActivity.this,
									HomeScreenActivity.class);
							startActivity(intent);
							finish();

						}
						else
						{
							// new activity
							pd.dismiss();
							Intent intent = new Intent(SplashScreenActivity.this,
									SelectCountry.class);
							startActivity(intent);
							finish();
						}

					}
					
			/**
			 * Writes under "code", a different key from the "retain" key that getPreferences
			 * reads.
			 */
			private void saveCountryPref(String country_code) {
				
				PreferenceHandler.getPreferences(SplashScreenActivity.this);
				PreferenceHandler.writeString(SplashScreenActivity.this,
						"code", country_code);		
					
			}

		}
