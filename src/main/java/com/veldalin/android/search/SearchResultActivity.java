/*
 * Shows park search results handed over in the launching intent and fetches more, 20 records at a
 * time, from a web service as the user scrolls to the end of the list. onCreate reads the first
 * page, the search text and the feature list from the intent, binds them to an adapter that holds
 * the same ArrayList, and installs a scroll listener. The listener moves the start_index/end_index
 * window forward and runs SearchAsyncTask. The task builds a URL from the search text, features,
 * country code and window, downloads it in the background, then on the UI thread appends the
 * parsed parks through getData and refreshes the adapter. The async_check flag stops a second
 * request from starting while one is loading, and tapping a row opens the park detail screen.
 */
package com.veldalin.android.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.veldalin.android.R;
import com.veldalin.android.constants.ConstantData;
import com.veldalin.android.entity.SearchParkDataBean;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.webparser.SearchParks_WebParser;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.util.ArrayList;

import loader.loader.lazyloading.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends SherlockFragmentActivity {

	String TAG = "SearchResultActivity";
	ListView search_result_list;

	SearchResultListAdapter adapter;

	/**
	 * True from onPreExecute until onPostExecute finishes, and after a failed page until the user
	 * next drags the list; while true, the scroll listener starts no request.
	 */
	boolean async_check;
	String textToSearch = "";
	String result_final = "";
	Bundle bundle;
	Button back_button;

	/**
	 * start_index and end_index form an inclusive window of record positions sent to the service;
	 * 0..19 is the first page that came with the intent, and each later page moves it by 20, to
	 * 20..39, then 40..59.
	 */
	private int start_index = 0;
	private int end_index = 19;

	ArrayList<SearchParkDataBean> searchData_LIST;
	ArrayList<String> featureList;
	SearchAsyncTask task;

	String[] actions = new String[] { "List View", "Map View" };

	/**
	 * Static so that the static getCountryPreferences can use it; it is set in onCreate before
	 * that method is first called.
	 */
	static Context context;

	static int countryID;
	/**
	 * Read once in onCreate and reused in every page URL.
	 */
	static String countryCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_screen);
		
		Drawable  bacground =getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		
		getSupportActionBar().setDisplayShowHomeEnabled(true); 
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 getSupportActionBar().setDisplayShowTitleEnabled(false);

		context = getApplicationContext();
		countryCode = getCountryPreferences();

		// Total record count held by SearchParks_WebParser; if it is not numeric it becomes 0, and
		// then the scroll check never loads another page.
		int numberOfRecords;
		try {
			numberOfRecords = Integer
					.parseInt(SearchParks_WebParser.NoOfRecords);
		} catch (NumberFormatException e) {
			numberOfRecords = 0;
			e.printStackTrace();
		}

		final int no_of_records = numberOfRecords;

		bundle = getIntent().getExtras();
		// The adapter keeps this same list object, so parks that getData appends show once
		// notifyDataSetChanged runs.
		searchData_LIST = bundle.getParcelableArrayList("SEARCH_DATA");
		textToSearch = bundle.getString("TEXT_TO_SEARCH");
		// doInBackground calls size() on this list, so the launching intent must supply it.
		featureList = bundle.getStringArrayList("FEATURE_LIST");

		search_result_list = (ListView) findViewById(R.id.search_result_list);

		adapter = new SearchResultListAdapter(SearchResultActivity.this,
				SearchResultActivity.this, searchData_LIST);
		search_result_list.setAdapter(adapter);

		search_result_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Lets a page that failed to load be asked for again.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
					async_check = false;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Load the next page once the last item is visible
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					// async_check stays true from onPreExecute until onPostExecute (after a failed
					// page, until the user scrolls), so repeated scroll callbacks at the bottom do
					// not start a second request while one is running.
					if (!async_check) {

						// Example with 45 records: 20 rows shown and start 0 give window 20..39;
						// 40 rows and start 20 give 40..59; at 45 rows totalItemCount is no longer
						// below 45, so paging stops.
						if (no_of_records > start_index
								&& totalItemCount < no_of_records) {

							// The window is moved before the task starts, because doInBackground
							// reads these fields to build its URL.
							start_index = end_index + 1;
							end_index = end_index + 20;

							task = new SearchAsyncTask();
							task.execute();
						}

					}
				}
			}
		});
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
		// A page still loading is dropped with the screen, and its dialog with it.
		if (task != null) {
			task.cancel(true);
			task.dialog.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// The action bar up arrow closes this screen.
		case android.R.id.home:
			finish();
			break;
		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This Async Task connects to the search URL built from the search text,
	 * features, country and index range, and appends the next page of parks
	 * to the list
	 * 
	 */
	public class SearchAsyncTask extends AsyncTask<String, Void, Void> {

		JSONArray jsonArray;
		JSONArray jsonParkArray;
		String features;
		String NoOfRecords, OutputCode;
		/**
		 * Created in onPreExecute; onDestroy dismisses it through this field.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(SearchResultActivity.this,
					"MDH Roadie", "Loading additional parks... Please wait.");
			// Not cancelable, so it stays up until onPostExecute dismisses it or the activity is
			// destroyed.
			dialog.setCancelable(false);
			// Set before the background work begins, so scroll callbacks that arrive during
			// loading see it.
			async_check = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			String feature_str;
			// Features are sent comma-joined, or as "-1" when none were chosen.
			if (featureList.size() > 0) {
				feature_str = createFeatureString(featureList);
			} else {

				feature_str = "-1";
			}
			try {
				// The path is base URL, encoded search text, features, country code, start and
				// end; for text "lake park" and features 3 and 7 on the second page it ends
				// "lake%20park/3,7/" then the country code, then "/20/39".
				result_final = ProcessingGetService.connect(UrlConstants.GetParkSearchResult_URL
						+ Uri.encode(textToSearch)
						+ "/"
						+ feature_str
						+ "/"
						+ countryCode + "/" + start_index + "/" + end_index);
			} catch (Exception e) {
				e.printStackTrace();
				// A null result makes the JSONObject constructor in onPostExecute throw, which
				// takes the failure path there.
				result_final = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			boolean failed = false;
			try {
				// Runs on the UI thread, so the list the ListView reads is only changed on that
				// thread.
				JSONObject json_obj = new JSONObject(result_final);
				jsonArray = new JSONArray();

				jsonArray = json_obj
						.getJSONArray("GetParkSearchDetailsByCountryIdResult");

				for (int i = 0; i < jsonArray.length(); i++) {
					NoOfRecords = jsonArray.getJSONObject(i).getString(
							"NoOfRecords");
					OutputCode = jsonArray.getJSONObject(i).getString(
							"OutputCode");
					// Only entries whose OutputCode is "1" have their parks appended; other codes
					// add nothing and are not treated as a failure.
					if (OutputCode.equals("1")) {

						jsonParkArray = new JSONArray();
						jsonParkArray = jsonArray.getJSONObject(i)
								.getJSONArray("OutputGetParkSearchDetails");

						getData(jsonParkArray);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The page did not load: the window steps back to it, and async_check stays set until
				// the user scrolls, since the list's own relayout would otherwise ask again at once.
				end_index = start_index - 1;
				start_index = end_index - 19;
				failed = true;
			}
			
			// This runs even when parsing failed, so the dialog is always dismissed.
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				
				Log.d(TAG,"notifyDataSetChanged  "+e);
			}
			
			dialog.dismiss();
			// A successful page clears the flag; a failed one leaves it set until a touch scroll
			// clears it.
			async_check = failed;

		}
	}

	/**
	 * This Method reads the Parks details from the given JSON array and adds
	 * them to the ArrayList
	 * 
	 * @param jsonArray
	 */
	private void getData(JSONArray jsonArray) {

		// Each park is added only after all four fields are read; a park missing any key throws,
		// is skipped, and the loop goes on to the next.
		for (int i = 0; i < jsonArray.length(); i++) {

			SearchParkDataBean searchData = new SearchParkDataBean();
			try {
				searchData.setPark_Descp(jsonArray.getJSONObject(i).getString(
						"Description"));
				searchData.setPark_Name(jsonArray.getJSONObject(i).getString(
						"Name"));
				searchData.setPark_ParkID(jsonArray.getJSONObject(i).getString(
						"ParkID"));

				searchData.setImage_Thumb(jsonArray.getJSONObject(i).getString(
						"Image_Thumb"));

				searchData_LIST.add(searchData);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds one row per park from the list it shares with the activity; rows are found by
	 * position, since getItem and getItemId return only placeholders.
	 */
	public class SearchResultListAdapter extends BaseAdapter {

		Context context;
		Activity activity;
		ArrayList<SearchParkDataBean> search_result_list;
		LayoutInflater inflater;

		private ImageLoader imageLoader;

		public SearchResultListAdapter(Context context,
				Activity param_activity,
				ArrayList<SearchParkDataBean> search_result_LIST) {
			this.context = context;
			activity = param_activity;
			this.search_result_list = search_result_LIST;
			// Loads each row's thumbnail from its URL into the row's ImageView.
			imageLoader = new ImageLoader(activity);

			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return search_result_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		ArrayList<Bitmap> checkList = new ArrayList<Bitmap>();
		Bitmap bitmap = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			final int pos = position;

			final ViewHolder holder;
			// A new row is inflated and its child views looked up once, then kept in the view's
			// tag; recycled rows reuse the holder from the tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.inflater_parks_list, null);

				holder = new ViewHolder();

				holder.parentLayout = (RelativeLayout) vi
						.findViewById(R.id.relativeLayout1);
				holder.park_logo = (ImageView) vi
						.findViewById(R.id.park_ImgView);
				holder.title_txt = (TextView) vi
						.findViewById(R.id.title_txtView);
				holder.descp_txt = (TextView) vi
						.findViewById(R.id.descp_txtView);
				holder.showDetails = (Button) vi
						.findViewById(R.id.parkDetail_butt);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			String url = search_result_list.get(pos).getImage_Thumb();

			imageLoader.DisplayImage(url, activity, holder.park_logo);
			holder.park_logo.setScaleType(ImageView.ScaleType.FIT_XY);

			// Odd positions use list_item1 and even positions list_item2, giving alternating row
			// backgrounds.
			if (pos % 2 == 1) {
				holder.parentLayout.setBackgroundResource(R.drawable.list_item1);
			} else {
				holder.parentLayout.setBackgroundResource(R.drawable.list_item2);
			}

			holder.title_txt.setText(search_result_list.get(pos).getPark_Name());
			holder.descp_txt.setText(search_result_list.get(pos).getPark_Descp());
			holder.showDetails.setBackgroundResource(R.drawable.arrow_icon);

			// The arrow, title, description and thumbnail each get the same listener on every
			// bind, so a recycled row always opens the park at its current position; without a
			// connection a dialog is shown instead.
			holder.showDetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(CommonUtility.checkWIFI(SearchResultActivity.this)){
					showDetails(search_result_list.get(pos).getPark_ParkID(),
							search_result_list.get(pos).getPark_Name());
					}else{
						CommonUtility.showDialog(SearchResultActivity.this, SearchResultActivity.this,"","No internet connectivity");
					}
				}
			});

			holder.title_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(SearchResultActivity.this)){
					showDetails(search_result_list.get(pos).getPark_ParkID(),
							search_result_list.get(pos).getPark_Name());
					}else{
						CommonUtility.showDialog(SearchResultActivity.this, SearchResultActivity.this,"","No internet connectivity");
					}
				}
			});
			holder.descp_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(SearchResultActivity.this)){
					showDetails(search_result_list.get(pos).getPark_ParkID(),
							search_result_list.get(pos).getPark_Name());
					}else{
						CommonUtility.showDialog(SearchResultActivity.this, SearchResultActivity.this,"","No internet connectivity");
					}
				}
			});
			holder.park_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(SearchResultActivity.this)){
					showDetails(search_result_list.get(pos).getPark_ParkID(),
							search_result_list.get(pos).getPark_Name());
					}else{
						CommonUtility.showDialog(SearchResultActivity.this, SearchResultActivity.this,"","No internet connectivity");
					}
				}
			});
			return vi;
		}

		/**
		 * Opens the park detail screen with the park's id and name as the PARK_ID and PARK_NAME
		 * extras.
		 */
		private void showDetails(String park_id, String park_name) {

			Intent intent = new Intent(activity, ParkDetailTabActivity.class);
			intent.putExtra("PARK_ID", park_id);
			intent.putExtra("PARK_NAME", park_name);
			activity.startActivity(intent);
		}

		/**
		 * Caches a row's child views so getView does not look them up again for recycled rows.
		 */
		public class ViewHolder {

			RelativeLayout parentLayout;
			ImageView park_logo;
			TextView title_txt;
			TextView descp_txt;
			Button showDetails;
		}

	}

	/**
	 * Joins the features with commas, for example ["3","7","9"] gives "3,7,9"; it needs at least
	 * one element, which doInBackground checks before calling it.
	 */
	private String createFeatureString( ArrayList<String> featureList2) {
		
		
		String feature_str=featureList2.get(0)+",";
		for (int i=1;i<featureList2.size();i++){
		feature_str+=featureList2.get(i)+",";
		}
		
		feature_str=feature_str.substring(0, feature_str.length()-1);
		
		return feature_str;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try
		{
			new SearchAsyncTask().cancel(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finish();
	}

	public static String getCountryPreferences() {

		PreferenceHandler.getPreferences(context);

		// Returns the stored "code" preference, or ConstantData.Australia_Id when none is stored;
		// it uses the static context, so onCreate must have run first.
		return PreferenceHandler.readString(context, "code", ConstantData.Australia_Id);
	}

}
