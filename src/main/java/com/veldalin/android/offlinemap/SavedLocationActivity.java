/*
 * Lists the offline maps saved for the current country. onCreate reads the country code from
 * preferences and collects the distinct saved map names from the database. It then reverses their
 * order and hands them, with the country code, to SavedMapListAdapter.
 */
package com.veldalin.android.offlinemap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.veldalin.android.R;
import com.veldalin.android.adapter.SavedMapListAdapter;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.preferencehandler.PreferenceHandler;

import java.util.ArrayList;
import java.util.Collections;

public class SavedLocationActivity extends SherlockFragmentActivity implements View.OnClickListener{

	ListView savedMap_listView;
	SavedMapListAdapter adapter;
	Context activity;
	String countryCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_location_screen);
		
		activity =  this;
		
		//to get country preferences
		countryCode=getCountryPreferences();
		
		Drawable bacground = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("My Saved Location");
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		
		savedMap_listView=(ListView)findViewById(R.id.savedMap_listView);
		
		MDH_Database database=new MDH_Database(this);
		database.open();
		// Each saved park is its own row with the map name in column 1, so one map appears as
		// several rows.
		Cursor cursor=database.getSaveParkDetail(countryCode);
		
		ArrayList<String> savedMaps_list=new ArrayList<String>();
		
		while (cursor.moveToNext()) {
			
			String saved_map_name=cursor.getString(1);
			// Only the first occurrence is kept, so names A, A, B give [A, B].
			if (!savedMaps_list.contains(saved_map_name)) {
				savedMaps_list.add(saved_map_name);	
			}
			
		}
		cursor.close();
		database.close();
		
		// Reversing that example gives [B, A], so the list shows the cursor's order backwards.
		Collections.reverse(savedMaps_list);
		
		// The activity is passed in two argument positions, along with the deduplicated names and
		// the country code.
		adapter=new SavedMapListAdapter(this, this, savedMaps_list,countryCode);
		savedMap_listView.setAdapter(adapter);
		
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


	}
	
	//to get country code
		public String getCountryPreferences()
	   {
	   	PreferenceHandler store=new PreferenceHandler();
	   	store.getPreferences(this);
	   	// Reads through activity, so it must run after onCreate assigns activity, as it does.
	   	return store.readString(activity, "code", null);
	   }
}
