/*
 * Shows a saved offline park map from local storage, with a tappable pin for each saved park and a
 * switchable list of the same parks. onCreate reads the map name from the launching intent and the
 * country code from preferences, then loads the map image and the park rows from MDH_Database. The
 * rows fill several parallel lists that share one index per park. A pin tap (through BitmapView
 * and checkPoint) or a list tap opens OfflineMapTabActivity for that park. The "go online" menu
 * item passes all the lists to DisplayParksActivity when WIFI is available.
 */
package com.veldalin.android.offlinemap;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.veldalin.android.R;
import com.veldalin.android.adapter.SavedParksListAdapter;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.utils.GetSavedParkBitmap;

import java.util.ArrayList;

public class LoadSavedMapActivity extends SherlockFragmentActivity implements OnClickListener{

	// we store here the x-y coordinates of pins in current frame
	ArrayList<Float> pnt_x   = new ArrayList<Float>();
	ArrayList<Float> pnt_y   = new ArrayList<Float>();
	/**
	 * These lists are filled together in onCreate, so index i in every list, including pnt_x and
	 * pnt_y, refers to the same park.
	 */
	ArrayList<String> park_lat	= new ArrayList<String>();
	ArrayList<String> park_lng	= new ArrayList<String>();
	ArrayList<String> title_list	= new ArrayList<String>();
	ArrayList<String> descp_list	= new ArrayList<String>();
	ArrayList<String> parkId_list	= new ArrayList<String>();
	ArrayList<String> parkThumb_list	= new ArrayList<String>();
	/**
	 * Pin marker image that BitmapView draws once for each stored coordinate.
	 */
	Bitmap  bmp;

	ImageView map_button;
	ImageView parkList_button;
	RelativeLayout layout;
	RelativeLayout layout1;
	RelativeLayout layout01;
	RelativeLayout layout2;
	RelativeLayout relativeLayout4;
	RelativeLayout dropDownLayout;


	ListView park_listView;

	Context activity;
	Bundle bundle;
	LinearLayout balloon_main_layout;

	/**
	 * Read from the "code" preference, which is null when no value is stored; it is used to find
	 * the saved image and its database rows.
	 */
	String countryCode="";
	String parkName;
	String image_name;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate resets it so a new
	 * screen always starts with the drop-down closed.
	 */
	private static boolean 	drop_down_click = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_points);
		activity = this;
		// This must come after activity is set, because getCountryPreferences reads preferences
		// through that field.
		countryCode = getCountryPreferences();
		dropDownLayout = (RelativeLayout)findViewById(R.id.relativeLayoutDropDown);

		//when activity open first time make drop down hidden
		drop_down_click = false;
		// The extras bundle is kept and reused by onOptionsItemSelected, so the extras forwarded
		// from there still include MAP_NAME.
		bundle = this.getIntent().getExtras();
		image_name = bundle.getString("MAP_NAME");

		Drawable bacground  = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		View titleView =  getLayoutInflater ().inflate(R.layout.savetitle_view, null);
		getSupportActionBar().setCustomView(titleView);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);

		ImageView traingle = (ImageView)titleView.findViewById(R.id.imageviewSaveTitle_traingle);
		TextView title = (TextView)titleView.findViewById(R.id.textViewSaveTitle);
		title.setText(image_name);
		// Tapping the title toggles the drop-down panel and flips drop_down_click to match; the
		// triangle icon below does exactly the same.
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!drop_down_click)
				{	
					dropDownLayout.setVisibility(View.VISIBLE);
					drop_down_click = true;
				}
				else
				{
					dropDownLayout.setVisibility(View.GONE);
					drop_down_click = false;
				}

			}
		});

		traingle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!drop_down_click)
				{	
					dropDownLayout.setVisibility(View.VISIBLE);
					drop_down_click = true;
				}
				else
				{
					dropDownLayout.setVisibility(View.GONE);
					drop_down_click = false;
				}

			}
		});



		savedMapBitmap= GetSavedParkBitmap.getImageFromSD(image_name,countryCode);

		map_imageView = (ImageView) findViewById(R.id.map_imageView);
		map_imageView.setImageBitmap(savedMapBitmap);
		//get saved park images coordinates from database.
		MDH_Database database =new MDH_Database(LoadSavedMapActivity.this);
		database.open();
		// get park detail
		Cursor cursor = database.getSavedParkDetailsByName(image_name,countryCode);
		while (cursor.moveToNext()) 
		{	
			parkName= cursor.getString(3);
			// Rows with an empty name are skipped entirely, so no list gets an entry for them and
			// the indices stay aligned.
			if(!parkName.equals(""))
			{
				title_list.add(parkName);			
				//for adjustment with ballon image in x axis
				float point_x = cursor.getFloat(7)-7;
				pnt_x.add(point_x);			
				//for ballon adjustment in y axis
				float point_y = cursor.getFloat(8)-7;
				pnt_y.add(point_y);

				parkId_list.add(cursor.getString(1));
				park_lat.add(cursor.getString(4));
				park_lng.add(cursor.getString(5));
				descp_list.add(cursor.getString(6));
				parkThumb_list.add(cursor.getString(20));
			}

		}
		cursor.close();
		database.close();
		// The map_icon image is decoded once here and reused for every pin drawn.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon);
		layout =(RelativeLayout)findViewById(R.id.relativeLayout3);

		// The pin overlay is added as a child of the map container, so hiding that container in
		// onClick hides the pins too.
		layout.addView(new BitmapView(this));
		map_button = (ImageView)findViewById(R.id.map_button);
		parkList_button = (ImageView)findViewById(R.id.list_button);
		park_listView =(ListView) findViewById(R.id.nearByParks_listView);
		relativeLayout4 = (RelativeLayout)findViewById(R.id.relativeLayout4);

		map_button.setOnClickListener(this);
		parkList_button.setOnClickListener(this);

		// The adapter gets title_list and descp_list, so a list position is the same index as in
		// parkId_list.
		SavedParksListAdapter adapter_list = new SavedParksListAdapter(LoadSavedMapActivity.this,LoadSavedMapActivity.this,title_list,descp_list) ;
		park_listView.setAdapter(adapter_list);

		// set list item selected
		park_listView.setOnItemClickListener(new OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
			{
				Bundle bundle =new Bundle();
				bundle.putString("PARK_ID", parkId_list.get(position));
				bundle.putString("PARK_NAME", title_list.get(position));
				bundle.putString("COUNTRY_CODE", countryCode);
				//open park detail tab activity
				Intent intent=new Intent(LoadSavedMapActivity.this,OfflineMapTabActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});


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
	Bitmap savedMapBitmap;
	ImageView map_imageView;
	/**
	 * Transparent overlay view that draws the pins and turns a finished tap into a checkPoint
	 * call.
	 */
	class BitmapView  extends View 
	{

		public BitmapView(Context context) 
		{
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			// This runs on every touch event, so the map container is disabled from the first
			// touch on.
			layout.setEnabled(false);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// Only the finger lift counts as a selection; down and move events are ignored.
			case MotionEvent.ACTION_UP:
				float x1 = event.getX();
				float y1 = event.getY();

				checkPoint(x1,y1);
				break;
			}
			// Returning true consumes the whole gesture, which is needed so this view receives the
			// later ACTION_UP.
			return true;
		}


		@Override 
		public void onDraw(Canvas canvas) {
			// Each pin is drawn with its top-left corner at the stored, already offset coordinate.
			for (int i=0; i<pnt_x.size();i++)
				canvas.drawBitmap(bmp, pnt_x.get(i), pnt_y.get(i), null);
		}
	}

	// check point selection
	public void checkPoint(float x,float y)
	{
		// A pin matches when the tap is within 20 pixels of it on both axes. For example, with a
		// pin at (93, 50), a tap at (110, 60) gives a=17 and b=10 and matches, while a tap at
		// (120, 60) gives a=27 and is skipped. The break means only the first matching pin, in
		// list order, opens.
		for (int i=0; i<pnt_x.size();i++)
		{
			float a = x-pnt_x.get(i);
			float b =  y-pnt_y.get(i);

			if (a>20) continue;
			if (a<-20) continue;
			if (b>20) continue;
			if (b<-20) continue;

			Bundle bundle =new Bundle();
			bundle.putString("PARK_ID", parkId_list.get(i));
			bundle.putString("PARK_NAME", title_list.get(i));
			bundle.putString("COUNTRY_CODE", countryCode);
			//open park detail tab activity
			Intent intent=new Intent(LoadSavedMapActivity.this,OfflineMapTabActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater =getSupportMenuInflater();
		inflater.inflate(R.menu.loadsavedmap_menu, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		// The Up/home item closes the screen. goOnline_butt forwards the parks only when checkWIFI
		// reports a connection, and otherwise shows a toast.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.goOnline_butt:
			if(CommonUtility.checkWIFI(this))
			{


				// The park lists are added to the original extras bundle under these keys before
				// it is passed on.
				bundle.putStringArrayList("LAT", park_lat);
				bundle.putStringArrayList("LNG", park_lng);
				bundle.putStringArrayList("TITLE", title_list);
				bundle.putStringArrayList("DESCP", descp_list);
				bundle.putStringArrayList("PARKID", parkId_list);
				bundle.putStringArrayList("THUMBS", parkThumb_list);

				Intent intent=new Intent(this,DisplayParksActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else
			{
				CommonUtility.showSmallToast(this, "No internet connectivity");
			}

			break;
		
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) 
	{
		// The two buttons switch between the map container and the list container, and both close
		// the drop-down first.
		switch (v.getId()) 
		{
		case R.id.map_button:
			dropDownLayout.setVisibility(View.GONE);
			drop_down_click = false;
			layout.setFocusable(true);
			layout.setVisibility(View.VISIBLE);
			relativeLayout4.setVisibility(View.INVISIBLE);


			break;
		case R.id.list_button:

			dropDownLayout.setVisibility(View.GONE);
			drop_down_click = false;
			layout.setVisibility(View.INVISIBLE);
			relativeLayout4.setVisibility(View.VISIBLE);
			relativeLayout4.setFocusable(true);
			break;
		}

	}
	/**
	 * Returns the stored "code" string, or null when none is stored.
	 */
	public String getCountryPreferences()
	{
		PreferenceHandler preferenceHandler = new PreferenceHandler();
		preferenceHandler.getPreferences(activity);
		return preferenceHandler.readString(activity, "code", null);
	}
}
