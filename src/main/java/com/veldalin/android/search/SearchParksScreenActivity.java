/*
 * Lets the user enter search text and tick up to twelve amenity filters, then runs a park search
 * off the main thread and opens SearchResultActivity with the results. onCreate reads the stored
 * country code, which picks the action bar title and the labels of six region-specific filters.
 * onClick flips a boolean and a checkbox drawable for each filter. On search, SearchParkAsynTask
 * snapshots the text and flags, turns the flags into feature IDs through GetFeaturesList, fetches
 * results through SearchParks_WebParser in doInBackground, and in onPostExecute either reports no
 * match or forwards the text, IDs, record count and results. The activity fields are the state
 * shared between the click handler and the task.
 */
package com.veldalin.android.search;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.veldalin.android.R;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.entity.SearchParkDataBean;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.webparser.SearchParks_WebParser;

import java.util.ArrayList;

public class SearchParksScreenActivity extends SherlockFragmentActivity
implements View.OnClickListener  {

	/**
	 * Static and set in onCreate; the task passes it to both GetFeaturesList and the web parser,
	 * so the labels and the IDs sent agree.
	 */
	static  String countryCode="" ;
	Button back_button ;
	ImageView search_button, button01, button02, button03, button04, button05,
	button06, button07, button08, button09, button10, button11, button12 ;
	EditText textToSearch_editTxt ;
	RelativeLayout mainLay , innerLay ;
	TextView textView01, textView02, textView03, textView04, textView05,
	textView06, textView07, textView08, textView09, textView10, textView11, textView12 ;
	
	/**
	 * Fields default to false, so a new screen starts with every filter unticked; onClick toggles
	 * them.
	 */
	boolean arcade_check, beach_check, fishing_check, games_check,
	playground_check, swimpool_check ;
	
	/**
	 * These six mean different amenities by country, matching the labels set on textView06 to
	 * textView10 and textView12.
	 */
	boolean fac1_check, fac2_check, fac3_check, fac4_check, fac5_check, fac6_check ;
	/**
	 * Both lists are replaced by the task on each search and handed to the result screen.
	 */
	ArrayList <SearchParkDataBean> searchData_list ;
	ArrayList <String> featureList ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_park_new);
		Drawable bacground = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		 
		  getSupportActionBar().setDisplayShowHomeEnabled(true);
		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

		    
		// Must run before the title and label choices below, which compare against this value.
		countryCode=getCountryPreferences();
        if(countryCode.equals(ConstantData.Australia_Id)){
        	getSupportActionBar().setTitle("Search Caravan Parks");
        }else if(countryCode.equals(ConstantData.Canada_Id)){
        	getSupportActionBar().setTitle("Search Campgrounds");
        }else if(countryCode.equals(ConstantData.NewZealand_Id)){
        	getSupportActionBar().setTitle("Search Holiday Parks");
        }else if(countryCode.equals(ConstantData.USA_Id)){
        	getSupportActionBar().setTitle("Search Campgrounds");
        }else{
        	Log.d("Inside else  countryCode", "~~~~  Inside else  countryCode");
        }
        
		back_button = (Button) findViewById(R.id.back_button);
		search_button = (ImageView) findViewById(R.id.search_button);

		textToSearch_editTxt = (EditText) findViewById(R.id.textToSearch_editTxt);
		button01 = (ImageView) findViewById(R.id.button01);
		button02 = (ImageView) findViewById(R.id.button02);
		button03 = (ImageView) findViewById(R.id.button03);
		button04 = (ImageView) findViewById(R.id.button04);
		button05 = (ImageView) findViewById(R.id.button05);
		button06 = (ImageView) findViewById(R.id.button06);
		button07 = (ImageView) findViewById(R.id.button07);
		button08 = (ImageView) findViewById(R.id.button08);
		// From here on the view ids are button009 to button012; onClick switches on these same
		// ids.
		button09 = (ImageView) findViewById(R.id.button009);
		button10 = (ImageView) findViewById(R.id.button010);
		button11 = (ImageView) findViewById(R.id.button011);
		button12 = (ImageView) findViewById(R.id.button012);
		
		textView01 = (TextView) findViewById(R.id.txtView01);
		textView02 = (TextView) findViewById(R.id.txtView02);
		textView03 = (TextView) findViewById(R.id.txtView03);
		textView04 = (TextView) findViewById(R.id.txtView04);
		textView05 = (TextView) findViewById(R.id.txtView05);
		textView06 = (TextView) findViewById(R.id.txtView06);
		textView07 = (TextView) findViewById(R.id.txtView07);
		textView08 = (TextView) findViewById(R.id.txtView08);
		textView09 = (TextView) findViewById(R.id.txtView09);
		textView10 = (TextView) findViewById(R.id.txtView10);
		textView11 = (TextView) findViewById(R.id.txtView011);
		textView12 = (TextView) findViewById(R.id.txtView012);
		
		search_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_button_selector));
		
		
		// These six labels are shared by all countries; textView11 holds Swimming Pool to match
		// button11 and swimpool_check.
		textView01.setText("Arcade");
		textView02.setText("Beach nearby");
		textView03.setText("Fishing");
		textView04.setText("Gamesroom");
		textView05.setText("Playground");
		textView11.setText("Swimming Pool");
		
		
		// Same country test as GetFeaturesList, so the label on each fac box names the ID that box
		// will send.
		if(countryCode.equals(ConstantData.Australia_Id)||countryCode.equals(ConstantData.NewZealand_Id)){//caravan or holiday parks
			textView06.setText("BBQ Facilities");
			textView07.setText("Cabin / Cottage Rentals");
			textView08.setText("Dump Point");
			textView09.setText("Powered Sites");
			textView10.setText("Tent / Camping Sites");
			textView12.setText("WiFi");
			
		}else{//campgrounds
			textView06.setText("Full Serviced Sites");
			textView07.setText("Laundry");
			textView08.setText("Partial Serviced Sites");
			textView09.setText("Pull Through Sites");
			textView10.setText("Unserviced Sites");
			textView12.setText("Wifi");
		}
		mainLay = (RelativeLayout) findViewById(R.id.main_relativeLayout);
		// Tapping outside the text field hides the soft keyboard; the inner layout gets the same
		// handler so taps there do too.
		mainLay.setOnClickListener(new  View.OnClickListener ()
		{
			public void onClick(final View view)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textToSearch_editTxt.getWindowToken(), 0);				                
			}

		});
		innerLay = (RelativeLayout) findViewById(R.id.relativeLayout4);
		innerLay.setOnClickListener(new  View.OnClickListener ()
		{
			public void onClick(final View view)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textToSearch_editTxt.getWindowToken(), 0);				                
			}

		});

		// All twelve checkboxes and the search button route to this activity's onClick, which
		// tells them apart by view id.
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
		button04.setOnClickListener(this);
		button05.setOnClickListener(this);
		button06.setOnClickListener(this);
		button07.setOnClickListener(this);
		button08.setOnClickListener(this);
		button09.setOnClickListener(this);
		button10.setOnClickListener(this);
		button11.setOnClickListener(this);
		button12.setOnClickListener(this);
		search_button.setOnClickListener(this);
    }
	

 /*****************************Start of Google analytics stuff***************************************************/
	
	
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
	 
	/******************************************End of Google analytics stuff*******************************************/

 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		 return true;
	}

	  /**
	   * The action bar home/up item closes this screen; the call still falls through to the
	   * superclass result.
	   */
	  @Override
	    public boolean onOptionsItemSelected(final MenuItem item)
	    {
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

		case R.id.search_button:
		{
			
			// Searching happens only when CommonUtility.checkWIFI reports true; otherwise the
			// keyboard is hidden and a message is shown.
			if (CommonUtility.checkWIFI(SearchParksScreenActivity.this)) {
				// The raw, untrimmed text is tested for emptiness here; the task trims it later.
				if(textToSearch_editTxt.getText().toString().equals("")){
					CommonUtility.showMessage(SearchParksScreenActivity.this, "", "Please enter text to search");
				}else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(
						      INPUT_METHOD_SERVICE);
					// Hides the keyboard before the progress dialog appears.
					imm.hideSoftInputFromWindow(textToSearch_editTxt.getWindowToken(), 0);
					// A new task is created on each tap, because an AsyncTask instance can be
					// executed only once.
					new SearchParkAsynTask().execute();
				}
				
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(
					      INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textToSearch_editTxt.getWindowToken(), 0);	
				CommonUtility.showMessage(SearchParksScreenActivity.this, "",
				"No internet connectivity");
			}
			break;
		}
		// Each checkbox case follows the same pattern: flip the flag and set the matching
		// checkbox_on or checkbox_off background, so the drawable always shows the flag's state.
		// Two taps return the flag to false.
		case R.id.button01:
		{
			if (arcade_check ) {
				arcade_check = false;
				button01.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				arcade_check = true ;
				button01.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}
		// button06 drives fac1, whose meaning depends on the country.
		case R.id.button06:
		{
			if (fac1_check ) {
				fac1_check = false;
				button06.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				fac1_check = true;
				button06.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}
		case R.id.button02:
		{
			if (beach_check) {
				beach_check = false;
				button02.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				beach_check = true;
				button02.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}
		case R.id.button07:
		{
			if (fac2_check ) {
				fac2_check = false;
				button07.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				fac2_check = true;
				button07.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}
		case R.id.button03:
		{
			if (fishing_check) {
				fishing_check = false;
				button03.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				button03.setBackgroundResource(R.drawable.checkbox_on);
				fishing_check = true;
			}
			break;
		}
		case R.id.button08:
		{
			if (fac3_check) {
				fac3_check = false;
				button08.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				fac3_check = true;
				button08.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}

		case R.id.button04:
		{
			if(games_check) {
				games_check = false;
				button04.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				games_check = true;
				button04.setBackgroundResource(R.drawable.checkbox_on);
			}
			break;
		}
		// The case ids follow the button009 to button012 naming: here button09 toggles fac4.
		case R.id.button009:
		{
			if (fac4_check) {
				fac4_check = false;
				button09.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				fac4_check = true;
				button09.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}
		case R.id.button05:
		{
			if (playground_check) {
				playground_check = false;
				button05.setBackgroundResource(R.drawable.checkbox_off);
				
			} else {
				playground_check = true;
				button05.setBackgroundResource(R.drawable.checkbox_on);
				
			}
			break;
		}
		case R.id.button010:
		{
			if(fac5_check){
				fac5_check = false;
				button10.setBackgroundResource(R.drawable.checkbox_off);
				
			}else {
				fac5_check = true;
				button10.setBackgroundResource(R.drawable.checkbox_on);
				
			}
				break;
		}
		// button11 is the swimming pool box, not a sixth region filter.
		case R.id.button011:
		{
			if(swimpool_check){
				swimpool_check = false;
				button11.setBackgroundResource(R.drawable.checkbox_off);
				
			}else {
				swimpool_check = true;
				button11.setBackgroundResource(R.drawable.checkbox_on);
				
			}
				break;
		}
		case R.id.button012:
		{
			if(fac6_check){
				fac6_check = false;
				button12.setBackgroundResource(R.drawable.checkbox_off);
				
			}else {
				fac6_check = true;
				button12.setBackgroundResource(R.drawable.checkbox_on);
				
			}
				break;
		}

	
		default:
			break;
		}
		
		
	}

	/**
	 * Runs the search: the pre and post steps run on the UI thread, doInBackground on a worker
	 * thread, and they share data through the fields below and the activity fields.
	 */
	public class SearchParkAsynTask extends AsyncTask<String, Void, Void> {
		String textToSearch, features;
		ProgressDialog dialog ;
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			searchData_list = new ArrayList<SearchParkDataBean>();
			// Text and flags are read here on the UI thread, so doInBackground uses a snapshot and
			// does not touch views.
			textToSearch = textToSearch_editTxt.getText().toString().trim();
			dialog = ProgressDialog.show(SearchParksScreenActivity.this,
				"Please wait...",
				"Searching...");
			
							Log.d("fac1_check+++++", fac1_check+"");
							Log.d("fac2_check+++++", fac2_check+"");
							Log.d("fac3_check+++++", fac3_check+"");
							Log.d("fac4_check+++++", fac4_check+"");
							Log.d("fac5_check+++++", fac5_check+"");
							Log.d("fac6_check+++++", fac6_check+"");
			
			featureList = new ArrayList<String>();
			// A new GetFeaturesList object gives a fresh ID list for each search; for example,
			// beach and fac4 ticked in the USA yields [beach_ID, PULL_THROUGH_SITES_ID].
			featureList = new GetFeaturesList().getFeatureList(arcade_check, 
					 beach_check, fishing_check, games_check, playground_check,
					 swimpool_check, fac1_check, fac2_check, fac3_check, 
					 fac4_check, fac5_check, fac6_check,countryCode);
		}

		@Override
		protected Void doInBackground(String... params) {
			// The network fetch runs off the UI thread and replaces the empty list created in
			// onPreExecute.
			searchData_list = new SearchParks_WebParser(
					SearchParksScreenActivity.this).fetchData(textToSearch,
					featureList,countryCode);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An empty result shows a message and stays on this screen; otherwise the result
			// screen is opened.
			if (searchData_list.size() == 0) {
				CommonUtility.showMessage(SearchParksScreenActivity.this, "",
						"No park found");

			} else {

				Bundle bundle = new Bundle();
				bundle.putString("TEXT_TO_SEARCH", textToSearch);
				
				bundle.putStringArrayList("FEATURE_LIST" , featureList);
				// The count is read from a static String on the parser class; a non-numeric value
				// makes parseInt throw NumberFormatException.
				int records = Integer.parseInt(SearchParks_WebParser.NoOfRecords);
				bundle.putInt("NO_OF_RECORDS", records);
				Intent intent = new Intent(SearchParksScreenActivity.this, SearchResultActivity.class);
				// putParcelableArrayListExtra requires the list elements to be Parcelable, so
				// SearchParkDataBean must implement it.
				intent.putParcelableArrayListExtra("SEARCH_DATA" , searchData_list);
				intent.putExtras(bundle);
				startActivity(intent);

			}
			// The dialog is dismissed after either branch, so it closes even when no park is
			// found.
			dialog.dismiss();
		}
	}
	/**
	 * Asks PreferenceHandler for the string stored under key "code", passing null as the fallback
	 * argument.
	 */
	public String getCountryPreferences(){
		 PreferenceHandler pref = new PreferenceHandler();
	     pref.getPreferences(this);
	  	 return pref.readString(this, "code", null);
	}

	
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, so leaving the screen does not depend on the cancel
		// call; any exception from it is only printed.
		super.onBackPressed();
		try {
			new SearchParkAsynTask().cancel(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
