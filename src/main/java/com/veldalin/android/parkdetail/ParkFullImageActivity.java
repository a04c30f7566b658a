/*
 * Shows a park's full-size photos in a swipeable gallery, starting at the photo index passed in
 * the intent. onCreate reads that index and the park id, then starts an AsyncTask if
 * CommonUtility.checkWIFI passes. The task shows a progress dialog and fetches park details for
 * that park and the stored screen density. It collects every FullPhotoName entry's Name into
 * park_fullImage_gallery_list, and a blank name becomes the "noimage" marker. onPostExecute binds
 * the gallery to the adapter and selects the starting index, or shows an ending message when the
 * list is empty or connectivity fails. The adapter hands each URL to ImageLoader, or shows a
 * no-image icon for the marker.
 */
package com.veldalin.android.parkdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.veldalin.android.R;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.util.ArrayList;

import loader.loader.lazyloading.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkFullImageActivity extends Activity {

	Bundle bundle;
	Bitmap bitmap;
	Gallery gallery;
	ImageLoader loader;
	/**
	 * Index to select once the gallery is filled; the overview screen passes the tapped
	 * thumbnail's position here as "image_ID".
	 */
	int counter = 0;
	String park_Id = "";
	ProgressDialog dialog;
	getParkDetailsAsynk task;
	String TAG = "ParkFullImageActivity";
	ArrayList<String> park_fullImage_gallery_list;
	/**
	 * Static, so it is shared by every instance and overwritten by each getDensityPreferences
	 * call.
	 */
	static String device_density = "";
	String imageDensity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.full_image);
		
		bundle = getIntent().getExtras();
		// getInt yields 0 when the extra is absent, which selects the first photo.
		counter = bundle.getInt("image_ID");
		park_Id = bundle.getString("Park_ID");
		
		loader = new ImageLoader(this);
		park_fullImage_gallery_list = new ArrayList<String>();
		
		// When the check fails, only the message is shown: no task is created and the gallery
		// stays empty.
		if (CommonUtility.checkWIFI(ParkFullImageActivity.this)) {
			task = new getParkDetailsAsynk();
			task.execute();
		} else {
			CommonUtility.showMessageEnd(ParkFullImageActivity.this,
					ParkFullImageActivity.this, "", "No internet connectivity");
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
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A load still running is dropped with the screen, and its dialog with it; a new create
		// loads again.
		if (task != null)
		{
			task.cancel(true);
			dialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
	}

	
	//--Async task for Loader
	public class getParkDetailsAsynk extends AsyncTask<String, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Read on the UI thread before doInBackground, because the request URL needs it.
			imageDensity = getDensityPreferences();
			// A fresh list, so a rerun of the task never appends to earlier results.
			park_fullImage_gallery_list = new ArrayList<String>();
			dialog = ProgressDialog.show(ParkFullImageActivity.this, "Please wait...", "Loading...");
			// Cancelling finishes the activity, and onDestroy then cancels the task, so
			// onPostExecute is skipped.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					finish();
				}
			});
		}
		
		@Override
		protected Void doInBackground(String... params)
		{	
			String result = null;
			JSONArray jsonArray;
			JSONObject jsonObject;
			
			try {
				ProcessingGetService processingService = new ProcessingGetService();
				// The URL is the base, then the park id, "/" and the density; for id "12" and
				// density "hdpi" it ends in "12/hdpi".
				result = processingService.connect(UrlConstants.GetParkDetails_URL
						+ park_Id + "/"+imageDensity);
			} catch (Exception e) {
				// On failure result stays null, so the JSONObject constructor below throws. The
				// list stays empty, and getParkDetails then reports "Server error".
				Log.d(TAG, "inside catch 1\t" + e);
			}
			
			
			try {
				jsonObject = new JSONObject(result);
				jsonArray = new JSONArray();
				// Expects {"GetParkDetailsResult":[{ "FullPhotoName":[{"Name":...}, ...] }, ...]};
				// the photos of every result entry are appended in order.
				jsonArray = jsonObject.getJSONArray("GetParkDetailsResult");
				
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					
					// Each element is read as a string and parsed again as an object.
					JSONObject json_obj_full_images = new JSONObject(jsonArray.getString(i));
				
					//Load Full Image
					JSONArray jsonArray_full_images = new JSONArray();
					jsonArray_full_images = json_obj_full_images.getJSONArray("FullPhotoName");
					
					for (int j = 0; j < jsonArray_full_images.length(); j++) 
					{
						JSONObject json_park_obj_full_image = jsonArray_full_images.getJSONObject(j);
						String parkFullImage_url = json_park_obj_full_image.getString("Name");
					
							// A blank name still takes a slot in the list, so the adapter draws
							// the no-image icon at that position.
							if (parkFullImage_url.equals("")) 
							{
								park_fullImage_gallery_list.add("noimage");
							} 
							else
							{
								// Only spaces are encoded: "park a.jpg" becomes "park%20a.jpg".
								park_fullImage_gallery_list.add(parkFullImage_url.replace(" ", "%20"));
							}
					}
				}
				
				
			} catch (Exception e) {
				// A parse error partway through keeps the URLs already added, so the gallery may
				// show a partial list.
				Log.d(TAG, "inside catch 2\t" + e);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Connectivity is checked again after the load. Either way the dialog is dismissed at
			// the end.
			if (CommonUtility.checkWIFI(ParkFullImageActivity.this)) 
				getParkDetails();
			else
				CommonUtility.showMessageEnd(ParkFullImageActivity.this, ParkFullImageActivity.this, "", "No internet connectivity");
			dialog.dismiss();
		}
	}
	
	
	
	
	//---Getting Park Details---
	private void getParkDetails()
	{
		gallery = (Gallery) findViewById(R.id.full_image_gallery);
		     
		// An empty list covers both a failed request and a response with no photos.
		if (park_fullImage_gallery_list.size() == 0) 
			CommonUtility.showMessageEnd(ParkFullImageActivity.this, ParkFullImageActivity.this, "", "Server error");
		else 
		{		
			gallery.setAdapter(adapter);
			// Applies the starting photo from the intent once the adapter is set.
			gallery.setSelection(counter);
		}
	}
	
	
	private String getDensityPreferences()
	{
		// Called before reading; its return value is not used here.
		PreferenceHandler.getPreferences(ParkFullImageActivity.this);
		// Null when no density has been stored.
		device_density = PreferenceHandler.readString(ParkFullImageActivity.this, "density", null);
		return device_density;
	}
	
	
	
	private BaseAdapter adapter = new BaseAdapter() 
	{
		
		// Makes the connectivity message appear at most once per adapter, though getView runs for
		// many positions.
		private boolean isDialogShown = false;

		@Override
		public int getCount() 
		{
			return park_fullImage_gallery_list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0; 
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// convertView is ignored, so a new row is inflated for every call.
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.fullimage_imagelist, null);
			ImageView image = (ImageView) retval.findViewById(R.id.imageView_fullImage);
			ProgressBar progressBar = (ProgressBar) retval.findViewById(R.id.progressBar1);
			try
			{
				
				if (park_fullImage_gallery_list.get(position).equals("noimage")) 
				{
					image.setBackgroundResource(R.drawable.no_image_icon);
				} 
				else 
				{
					if (CommonUtility.checkWIFI(ParkFullImageActivity.this)) 
						loader.DisplayImage(park_fullImage_gallery_list.get(position), image, progressBar);
					else {
						if (!isDialogShown) {
							isDialogShown = true;
							CommonUtility.showMessageEnd(ParkFullImageActivity.this, ParkFullImageActivity.this, "", "No internet connectivity");
						}
					}
				}
			} 
			catch (Exception e) 
			{
				// Any exception is printed, and the row is returned without an image.
				e.printStackTrace();
			}
			
		    return retval;
		}
	};
	
}
