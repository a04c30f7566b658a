/*
 * Shows parks near the user on a map and in a paged list, loading them from a web service for the
 * map's visible bounds. onCreate checks the network and starts a location fix; the first fix
 * centres the map and hands off through the handler, which reads the visible bounds and starts the
 * first GetNearByParks fetch. Each fetch calls fetchData on a background thread, which appends
 * unseen parks to parkData_list, then plots them and asks the server for the next ten while
 * NoOfRecords exceeds end_index. Lifting a finger off the map restarts paging for the new view,
 * and the list and save-map actions read the same static lists.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.veldalin.android.adapter.NearByParksListAdapter;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.entity.ParkCoordinatesBean;
import com.veldalin.android.entity.ParksDataBean;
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

/**
 * Near Me screen activity. Plot all the parks available according map coordinates. 
 */
public class NearMeParksScreenActivity extends SherlockFragmentActivity implements View.OnClickListener
{
	
	/**
	 * Static view and data fields are shared between the activity, its anonymous listeners and the
	 * static fetch code, so each onCreate reassigns the views before any fetch touches them.
	 */
	public static ListView nearByParks_listView;
	static ProgressBar progressBar;
	static ProgressBar progressBar2;
	public static NearByParksListAdapter adapter;
	public static RelativeLayout screen_layout;
	static MenuItem savemap_button;
	ImageView map_view, list_view;
	static SherlockFragmentActivity sherlockActivity;
	private RelativeLayout main_layout;
	/**
	 * Server page bounds sent in the URL; a page covers start_index to end_index, ten parks wide,
	 * for example 0 to 9, then 10 to 19.
	 */
	private static int end_index,start_index;
	/**
	 * Parallel lists for the most recent page only: getData replaces them on each page, so index i
	 * in each list describes the same park.
	 */
	static ArrayList<String> parkIdList,parkNameList,parkDescpList,parkImageThumb,parkLat_list,parkLongList;
	public static MapView mapView ;
	/**
	 * Despite the names, these hold the microdegree values from getLatitudeE6 and getLongitudeE6,
	 * and they are sent that way in the request URL.
	 */
	public static double my_lattitude=0.0;
	public static double my_longitude=0.0;
	static List<Overlay> mapOverlays ;
	static CustomItemizedOverlay itemizedOverlay;
	private static ArrayList<ParkCoordinatesBean> coordinates_list;
	static Context act;
	static int countryID;
	static TextView showTxt ;
	/**
	 * Latitude strings already seen, used by getData to skip parks returned again by a later page
	 * or fetch.
	 */
	static ArrayList<String> check_latitude;
	/**
	 * Total record count as a string from the last result entry; empty means unknown and is read
	 * as zero.
	 */
	static String NoOfRecords="";
	private RelativeLayout rel_view;
	/**
	 * True while a fetch is running; saveMap and loadMoreParks act only when it is false.
	 */
	static boolean async_check=true;
	private static GetNearByParks task;
	static String TAG = "NearMeParksScreenActivity";
	static ArrayList<ParksDataBean> myParkList = new ArrayList<ParksDataBean>();
	public static ImageView saveBtn;
	public static Drawable saveBtnBackground,saveBtnBackgroundDull;
	/**
	 * True once the map is zoomed far enough for saving; the save button handler checks it before
	 * calling saveMap.
	 */
	private static boolean zoomLevel = false;
	private static boolean drop_down_click = false;
	private static boolean isListButtonClicked = false;
	private ArrayList<ParksDataBean> mylist;
	private MyLocationOverlay myLoc;
	/**
	 * end is the number of rows the list view shows, starting at 9 and raised by 10 for each
	 * load-more tap.
	 */
	public static int start=0,end=9;
	/**
	 * Visible map bounds in degrees, set by getMapCoordinates and sent with each fetch.
	 */
	static float topLatitude,leftLongitude,bottomLatitude,rightLongitude;
	/**
	 * Every park collected since the last reset, across all pages; the list view and saveMap read
	 * from it.
	 */
	private static ArrayList<ParksDataBean> parkData_list;
	static String countryCode = "";
	
	/**
	 * Sets up the action bar, the map, the list and their listeners, then starts the location fix
	 * only when the network is up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_me_parks_screen);
		// The dropdown starts hidden, so the toggle flag must start false to match it.
		drop_down_click = false;
		
		sherlockActivity = this;
		rel_view=(RelativeLayout) findViewById(R.id.search_relativeLayout);
		saveBtnBackground = getResources().getDrawable(R.drawable.near_me_save_map_selector);
		saveBtnBackgroundDull = getResources().getDrawable(R.drawable.near_me_save_map_dull);
		parkData_list = new ArrayList<ParksDataBean>();
		check_latitude = new ArrayList<String>();
		// act must be set before getCountryPreferences, which reads preferences through it.
		act = this;
		countryCode = getCountryPreferences();
		
		Drawable bacground = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View v = getLayoutInflater().inflate(R.layout.near_me, null);
		
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				 | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		
		ImageView near_me = (ImageView) v.findViewById(R.id.imageView_near_me);
		
		near_me.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each tap on the near-me icon flips the search panel between shown and hidden.
				if(!drop_down_click){
					rel_view.setVisibility(View.VISIBLE);
					drop_down_click = true;
				}
				else
				{
					rel_view.setVisibility(View.GONE);
					drop_down_click = false;
				}
			}
		});
		
		// The save button starts dull and disabled; loadMoreParks enables it once the zoom passes
		// its threshold.
		saveBtn = (ImageView) v.findViewById(R.id.imageView_save_btn_near_me);
		saveBtn.setImageDrawable(saveBtnBackgroundDull);
		saveBtn.setEnabled(false);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Saving needs a zoomed-in map, so below the threshold only a hint is shown.
				if(!zoomLevel)
				{
					CommonUtility.showlongToast(act, "Zoom Map To Desired Location");
				}
				else
					saveMap();
					
			}
		});
		
		map_view = (ImageView) findViewById(R.id.map_image);
		list_view = (ImageView) findViewById(R.id.list_image);
		
		map_view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				rel_view.setVisibility(View.GONE);
				drop_down_click = false;
				// Clearing this flag marks the map as the active view again.
				isListButtonClicked = false;
				showTxt.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				nearByParks_listView.setVisibility(View.GONE);
				saveBtn.setVisibility(View.VISIBLE);
			}
		});
		
		list_view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				rel_view.setVisibility(View.GONE);
				drop_down_click = false;
				// A running fetch is cancelled so the list is built from a parkData_list that no
				// longer changes; clearing async_check also lets saveMap and loadMoreParks act
				// afterwards.
				try {
					if (task != null) {
						task.cancel(true);
						async_check = false;
					}
				} catch (Exception e) {
					Log.d("Exception", e.getMessage());
				}
				
				// With no parks collected there is nothing to list, so only a toast is shown.
				if(parkData_list.size() > 0){
					
					NearMeParksScreenActivity.this.runOnUiThread(new Runnable() {
						
						public void run() {
							
							mapView.setVisibility(View.GONE);
							saveBtn.setVisibility(View.GONE);
							// Copies the first min(size, end) parks; for example, with 25 parks
							// and end 9 the list shows parks 0 to 8.
							myParkList = new ArrayList<ParksDataBean>();
							myParkList.clear();
							if(parkData_list.size()<end){
								for(int i=0;i<parkData_list.size();i++)
								{
									myParkList.add(parkData_list.get(i));
								}
							}else{
								for(int i=0;i<end;i++)
								{
									myParkList.add(parkData_list.get(i));
								}
							}
							// A new adapter is built each time because myParkList is a new list.
							adapter = new NearByParksListAdapter(getApplicationContext(), NearMeParksScreenActivity.this,myParkList,showTxt,nearByParks_listView);
							nearByParks_listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							nearByParks_listView.setVisibility(View.VISIBLE);
							isListButtonClicked = true;
						}
					});
				}
				else
				{
					Toast.makeText(getBaseContext(), "No park in the visible region", Toast.LENGTH_SHORT).show();
				}
				
			} 
		});
		
		
		mapView = (MapView) findViewById(R.id.myMap);
		// Each release ends a pan or zoom; posted so the map handles the release (and its marker taps) first.
		mapView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, android.view.MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_UP)
					v.post(new Runnable() { public void run() { loadMoreParks(); } });
				return false;
			}
		});
		// Starting zoom until getLocation sets 7 and the first fix centres the map.
		mapView.getController().setZoom(5);
		showTxt = (TextView) findViewById(R.id.textView1);
		
		screen_layout = (RelativeLayout)findViewById(R.id.relativeLayout3); 
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		nearByParks_listView = (ListView) findViewById(R.id.nearByParks_listView);
		
		LayoutInflater inflater = getLayoutInflater();
		View footerView=inflater.inflate(R.layout.load_more_data, null);
		// The footer holds the load-more button and must be added before any adapter is set on the
		// list.
		nearByParks_listView.addFooterView(footerView);
		nearByParks_listView.setVisibility(View.GONE);
		
		Button load_more = (Button) footerView.findViewById(R.id.load_more_butt);
		load_more.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				// Each tap shows ten more rows: for example, end goes from 9 to 19, and with 25
				// parks rows 0 to 18 are shown.
				end=end+10;
				myParkList = new ArrayList<ParksDataBean>();
				myParkList.clear();
				if(parkData_list.size()<end){
					for(int i=0;i<parkData_list.size();i++)
					{
						myParkList.add(parkData_list.get(i));
					}
				}else{
					for(int i=0;i<end;i++)
					{
						myParkList.add(parkData_list.get(i));
					}
				}
				
				adapter = new NearByParksListAdapter(getApplicationContext(),
						NearMeParksScreenActivity.this, myParkList, showTxt, nearByParks_listView);
				nearByParks_listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Posted so the selection is made after the new adapter lays out; with 19 rows
				// plus the footer, getCount is 20 and the list scrolls to position 10.
				nearByParks_listView.post(new Runnable() {

					public void run() {
						nearByParks_listView
								.setSelection(nearByParks_listView.getCount()
										- 10);
					}
				});
				
				
			}
		});
	    
		mapView.setBuiltInZoomControls(true);			
		
		// Without a network there is nothing to fetch, so the screen closes after showing the
		// message.
		if(CommonUtility.CheckNetworkState(NearMeParksScreenActivity.this))
		{
			start_index = 0;
			end_index = 9;
			getLocation();
		}
		else
		{
			CommonUtility.showMessage(NearMeParksScreenActivity.this, "", "No internet connectivity");
			finish();
		}
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
    @Override
    public void onStop() 
    {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Stops location updates started in getLocation.
     */
    @Override
    protected void onDestroy() 
    {
      super.onDestroy();
      if (myLoc != null)
        myLoc.disableMyLocation();
    }

	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		com.actionbarsherlock.view.MenuInflater supportInflater = getSupportMenuInflater();
		supportInflater.inflate(R.menu.nearmeparksearch_menu, menu);
		return true;
	}
	// this function triggers when a menu item is selected
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) 
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			try 
			{
				if (task != null) task.cancel(true);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends park ids, thumbnails and on-screen positions to SaveMapActivity; nothing happens while
	 * a fetch is still running.
	 */
	public void saveMap()
	{
		if(parkData_list.size() == 0)
		{
			CommonUtility.showSmallToast(act, "No park in the visible region");
		}
		else if(parkData_list.size() > 0 && !async_check){
			// This rebuilds one screen position per park in parkData_list order, matching parkIds
			// and parksThumbs index for index. The positions depend on the current zoom and pan.
			getMapData();
			
			ArrayList<String> parkIds = new ArrayList<String>();
			ArrayList<String> parksThumbs = new ArrayList<String>();
			for(int k=0;k<parkData_list.size();k++)
			{
				parkIds.add(parkData_list.get(k).getPark_ParkID());
				parksThumbs.add(parkData_list.get(k).getPark_ImageThumb()); 
			}
			
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this,SaveMapActivity.class);
			bundle.putStringArrayList("PARK_IDS_LIST", parkIds);
			bundle.putStringArrayList("THUMBS", parksThumbs);
			intent.putParcelableArrayListExtra("COORDINATES_LIST", coordinates_list);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Each id, including the near-me icon, ends without any action; the icon's toggle is the
	 * listener set in onCreate.
	 */
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		switch(id)
		{
			
		case R.id.imageView_near_me:
			
			break;
		}

	} 
	
	protected boolean isRouteDisplayed() 
	{
		return false;
	}

	/**
	 * Converts each stored park's latitude and longitude strings to a GeoPoint in microdegrees and
	 * then to pixels through the current projection; for example, "-33.8688" becomes -33868800
	 * before projection.
	 */
	private void getMapData()
	{
		coordinates_list = new ArrayList<ParkCoordinatesBean>();
		for ( int i=0; i<parkData_list.size();i++)
		{			
			String lat = parkData_list.get(i).getPark_Latitude();
			String lng = parkData_list.get(i).getPark_Longitude();
			
			float lat_f = Float.parseFloat(lat);
			float lng_f = Float.parseFloat(lng);
			
			GeoPoint point = new GeoPoint((int)(lat_f*1E6),(int)(lng_f*1E6));
			Point screenPts = new Point();
			mapView.getProjection().toPixels(point, screenPts);
			float x = screenPts.x;
			float y = screenPts.y;
			
		    ParkCoordinatesBean coordinates_data = new ParkCoordinatesBean();
		    coordinates_data.setPoint_x(x);
		    coordinates_data.setPoint_y(y);
		    coordinates_list.add(coordinates_data);
		}
	}
	
	/**
	 * Runs on the fetch's background thread: it builds one request from the bounds, the user
	 * position, the country code and the page indices, then parses the result and passes only
	 * entries with OutputCode "1" to getData.
	 */
	public static void fetchData()
	{
		String result="";
		
		try 
		{
			//TopCoordinates/bottomCoordinates/RightCoordinates/LeftCoordinates/lattitude/longitude/countryCode/startIndex/endIndex
			result = ProcessingGetService.connect(UrlConstants.GetMapMarkersBoundedParks_URL+topLatitude+"/"+bottomLatitude+"/"+rightLongitude+"/"+leftLongitude+"/"+my_lattitude+"/"+my_longitude+"/"+countryCode+"/"+start_index+"/"+end_index);
		} 
		
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		// A fetch cancelled while it waited for the server leaves the lists alone.
		if (Thread.currentThread().isInterrupted())
			return;
		
		try 
		{
			// An empty result from a failed connection makes this parse throw, which lands in the
			// catch below.
			JSONObject json_obj = new JSONObject(result);
			JSONArray json_array = new JSONArray();

			json_array = json_obj.getJSONArray("GetMapMarkersBoundedParksByCountryIdResult");
			
			NoOfRecords="";
			for (int i = 0; i < json_array.length(); i++) 
			{
				NoOfRecords = json_array .getJSONObject(i).getString("NoOfRecords");
				String OutputCode = json_array .getJSONObject(i).getString("OutputCode");
				String OutputDescription = json_array .getJSONObject(i).getString("OutputDescription");
				if (OutputCode.equals("1"))
				{
					// got data of api
					getData(json_array.getJSONObject(i).getJSONArray("OutputMapMarkersBoundedPark")); 
				}
			}
		} 
		catch (Exception e) 
		{
		   Log.d("inside catch ++++output", "inside catch ++++output  " + e);
		   // A page that did not load plots nothing and ends the paging.
		   NoOfRecords="";
		   parkLat_list = new ArrayList<String>();
		}
	}
	
	/**
	 * Park List data function. This function perform three tasks. First one is trim parks by comparing latitudes using "check_latitude" arraylist.
	 * Second is fill up array lists "parkLat_list","parkLongList","parkIdList","parkNameList","parkDescpList","parkImageThumb".
	 * Third is data fill up ParkDataBean arraylist "parkData_list".
	 * @param jsonArray
	 */
	private static void getData(JSONArray jsonArray) 
	{	
		String latitude,longitude,descp,name,ParkID,ImageThumb;
		parkLat_list = new ArrayList<String>();
		parkLongList = new ArrayList<String>();
		parkIdList = new ArrayList<String>();
		parkNameList = new ArrayList<String>();
		parkDescpList = new ArrayList<String>();
		parkImageThumb = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			ParksDataBean park_data = new ParksDataBean();
			try 
			{
				latitude =  jsonArray.getJSONObject(i).getString("Latitude");
				// Parks are matched on the latitude string alone, so a later park whose latitude
				// text equals an earlier one is skipped.
				if(!check_latitude.contains(latitude))
				{
					check_latitude.add(latitude);
					
					descp = jsonArray.getJSONObject(i).getString("Description");
					park_data.setPark_Description(descp);
					parkDescpList.add(descp);
					
					park_data.setPark_Latitude(latitude);
					parkLat_list.add(latitude);
					
					longitude = jsonArray.getJSONObject(i).getString("Longitude");
					park_data.setPark_Longitude(longitude);
					parkLongList.add(longitude);
					
					name = jsonArray.getJSONObject(i).getString("Name");
					park_data.setPark_Name(name);
					parkNameList.add(name);
					
					ParkID = jsonArray.getJSONObject(i).getString("ParkID");
					park_data.setPark_ParkID(ParkID);
					parkIdList.add(ParkID);
					
					ImageThumb = jsonArray.getJSONObject(i).getString("Image_Thumb");
					park_data.setPark_ImageThumb(ImageThumb);
					parkImageThumb.add(ImageThumb);
					
					parkData_list.add(park_data);
				}
				
			}
			catch (Exception e) 
			{
				Log.d("inside catch", "@@@\t" + e);
			}
		}
	} 
	
	/**
	 * Plot coordinates on map using array lists "parkLat_list","parkLongList","parkIdList","parkNameList","parkDescpList","parkImageThumb".
	 * 
	 * @param parkLatList2
	 * @param parkLongList2
	 * @param parkIdList2
	 * @param parkNameList2
	 * @param parkDescpList2
	 * @param parkImageThumb2
	 */
	private static void showParksOnMap(ArrayList<String> parkLatList2,
			ArrayList<String> parkLongList2, ArrayList<String> parkIdList2,
			ArrayList<String> parkNameList2, ArrayList<String> parkDescpList2,
			ArrayList<String> parkImageThumb2) 
	{
		coordinates_list = new ArrayList<ParkCoordinatesBean>();
		
		for ( int i=0; i<parkLatList2.size();i++)
		{
			try
			{
				// A row with an unparsable coordinate is logged and skipped, and the rest are
				// still plotted.
				double lat = Double.parseDouble(parkLatList2.get(i));
				double lng = Double.parseDouble(parkLongList2.get(i));
				
				Drawable drawable = act.getResources().getDrawable(R.drawable.map_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				itemizedOverlay = new CustomItemizedOverlay<Object>(drawable,mapView,act);
				
				GeoPoint point = new GeoPoint((int)(lat*1E6), (int)(lng*1E6));
				
				CustomOverlayItem overlayitem = new CustomOverlayItem(point, parkNameList2.get(i), parkDescpList2.get(i),parkIdList2.get(i));
				itemizedOverlay.addOverlay(overlayitem);
				
				mapOverlays.add(itemizedOverlay);
				
				mapView.setBuiltInZoomControls(true);
				
				mapView.getZoomButtonsController();
				
				mapView.postInvalidate();
				
			}
			catch (NumberFormatException e)
			{
				Log.d(TAG, "NumberFormatException");
			}
			catch(Exception e)
			{
				Log.d(TAG, "Exception\t"+e);
			}

		}
		
		checkForMoreParks();
	} 
	
	/**
	 * Function is created to check whether parks are more or not by comparing end_index with NoOfRecords.
	 * If parks are more increase end_index value with ten then called asynctask call function "fetchData()"
	 * . 
	 */
	private static void checkForMoreParks()
	{
		int no_rec;
		if(NoOfRecords.equals(""))
				no_rec = 0;
		else
			no_rec = Integer.parseInt(NoOfRecords);
		
		if(no_rec > end_index)
		{
			 start_index = end_index + 1;
			 end_index += 10;
			 (task = new GetNearByParks()).execute();
		}
	}
	
	/**
	 * Get user current position lat\lon and show that on google maps
	 */
	private void getLocation() 
	{
		progressBar2.setVisibility(View.VISIBLE);
		
		myLoc = new MyLocationOverlay(NearMeParksScreenActivity.this, mapView);
		myLoc.enableMyLocation();
		myLoc.runOnFirstFix(new Runnable() 
		{ 
			public void run() 
			{
				mapView.getController().setCenter(myLoc.getMyLocation());
				my_lattitude = myLoc.getMyLocation().getLatitudeE6();
				my_longitude = myLoc.getMyLocation().getLongitudeE6();
				
				try 
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage());
			}
		});
	    
		//set initial zoom level
	    mapView.getController().setZoom(7);
		}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can update
	 * the map and views after the fix callback.
	 */
	Handler handler=new Handler()
    {
    	@Override
		public void handleMessage(Message msg)
		{
			// The user marker, the bounds and the first fetch all need the fix to be stored first.
			showUserLocOverlay();			
			getMapCoordinates(mapView);
			progressBar2.setVisibility(View.GONE);						
			(task = new GetNearByParks()).execute();
		}
    };
    
    /**
     * plot user current lat\lon on map in different colour marker.
     */
	private static void showUserLocOverlay() 
	{
			try
			{				
				List<Overlay> mapOverlays = mapView.getOverlays();
				
				Drawable drawable = act.getResources().getDrawable(R.drawable.user_loc_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				CustomItemizedOverlay itemizedOverlay = new CustomItemizedOverlay<Object>(drawable,mapView,act);
				
				GeoPoint point = new GeoPoint((int)(my_lattitude), (int)(my_longitude));
				
				CustomOverlayItem overlayitem = new CustomOverlayItem(point, "", "","");
				itemizedOverlay.addOverlay(overlayitem);
				
				mapOverlays.add(itemizedOverlay);
				
				mapView.setBuiltInZoomControls(true);
				
				mapView.postInvalidate();
				
			}
			catch (NumberFormatException e)
			{
				Log.d(TAG, "NumberFormatException");
			}
			catch(Exception e)
			{
				Log.d(TAG, "Exception  "+e);
			}

	}  
	
	
	/**
	 * Get more parks on map by comparing of zoom levels.
	 */
	public static void loadMoreParks()
	{
		int zoom_level = mapView.getZoomLevel();
		int height = getHeightPreferences();
		
		if(height == 1280)
		{
			// At or above the threshold, the old markers and collected parks are dropped so only
			// the new view is fetched, and saving is allowed.
			if (zoom_level>=12) 
			{
				mapView.getOverlays().clear();
				parkData_list = new ArrayList<ParksDataBean>();
				check_latitude = new ArrayList<String>();
				saveBtn.setImageDrawable(saveBtnBackground);
				saveBtn.setEnabled(true);
				zoomLevel=true;
			}
			else
			{
				saveBtn.setImageDrawable(saveBtnBackgroundDull);
				saveBtn.setEnabled(false);
				zoomLevel=false;
			}
		}
		else
		{
			if (zoom_level>=11) 
			{
				mapView.getOverlays().clear();
				parkData_list = new ArrayList<ParksDataBean>();
				check_latitude = new ArrayList<String>();
				saveBtn.setImageDrawable(saveBtnBackground);
				saveBtn.setEnabled(true);
				zoomLevel=true;
			}
			else
			{
				saveBtn.setImageDrawable(saveBtnBackgroundDull);
				saveBtn.setEnabled(false);
				zoomLevel=false;
			}
		}
		
		try 
		{
			// The running fetch is cancelled so its stale bounds cannot add results for the old
			// view.
			if (task != null)
			{
				task.cancel(true);
				async_check=false;
			}
		} 
		catch (Exception e) 
		{
			System.out.println(" " + e);
		}
		
		// A new fetch starts only when none is running. It resets to the first page, re-adds the
		// user marker when the overlays were cleared, and reads fresh bounds before fetching.
		if(!async_check)
		{
			if(zoomLevel)
				showUserLocOverlay();
			start_index=0;
			end_index=9;
			getMapCoordinates(mapView);
			(task = new GetNearByParks()).execute();
		}
	}
	
	
	/**
	 * AsyncTask class to display parks on google maps.
	 */
	public static class GetNearByParks extends AsyncTask<String, Void, Void>
	{
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mapOverlays = mapView.getOverlays();
			// This stays true while a fetch is running. saveMap does nothing while it is set, and
			// loadMoreParks and the list cancel the running fetch and clear it.
			async_check=true;
		}
		
		@Override
		protected Void doInBackground(String... arg0) 
		{
			fetchData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Clearing the flag first lets saveMap work even when no parks were found.
			async_check=false;
			// When nothing has been collected there is nothing to plot, and paging stops here.
			if(parkData_list.size() > 0)
			{
				showParksOnMap(parkLat_list, parkLongList, parkIdList, parkNameList,parkDescpList, parkImageThumb);
			
				// Logs only; an open list is not refreshed with the new parks.
				if(isListButtonClicked){
					Log.d("onPostExecute", "1--size--"+parkData_list.size());
				}
			}
		}
		
	} 
	

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		try 
		{
			if (task != null) task.cancel(true);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finish();
	}
	
	/**
	 * Reads the map's top-left and bottom-right pixels back as coordinates and stores them in
	 * degrees; for example, a latitudeE6 of -33868800 gives -33.8688. It needs a laid-out map with
	 * a non-zero width and height.
	 */
	public static void getMapCoordinates(MapView myMap)
	{
		GeoPoint topLeft = myMap.getProjection().fromPixels(0, 0);
		topLatitude=((float)topLeft.getLatitudeE6()/1000000);
		leftLongitude=((float)topLeft.getLongitudeE6()/1000000);
		GeoPoint bottomRight = myMap.getProjection().fromPixels(myMap.getWidth(), myMap.getHeight());    
		bottomLatitude=((float)bottomRight.getLatitudeE6()/1000000);
		rightLongitude=((float)bottomRight.getLongitudeE6()/1000000);
	}
	
	/**
	 * Returns the stored "height" value, or 0 when none is stored, which selects the zoom
	 * threshold of 11.
	 */
	public static int getHeightPreferences() 
	{
		PreferenceHandler.getPreferences(act);
		return PreferenceHandler.readInteger(act, "height", 0);
	}
	
	/**
	 * Returns the stored country code, or the Australia id when none is stored; it is sent with
	 * every fetch.
	 */
	public static String getCountryPreferences()
	{
		PreferenceHandler.getPreferences(act);
		return PreferenceHandler.readString(act, "code", ConstantData.Australia_Id);
	}
}
