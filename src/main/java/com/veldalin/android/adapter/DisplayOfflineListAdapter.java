/*
 * Displays saved parks from parallel lists of ids, names, descriptions and thumbnail URLs, which
 * must share indices. The constructor downloads the thumbnails in list order on a background
 * thread. It appends each one to checkList on the UI thread and refreshes the list, so a row shows
 * its image only once its index has arrived. Tapping a row's title, description or image opens the
 * park detail screen with that park's id and name when CommonUtility.checkWIFI allows it;
 * otherwise a no-connectivity dialog appears.
 */
package com.veldalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.veldalin.android.utils.CommonUtility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DisplayOfflineListAdapter extends BaseAdapter
{
	
	ArrayList<String>	parkName_list;
	ArrayList<String>	parkDescp_list, parkId_list;
	Activity	activity;
	ArrayList<String>	parkThumb_list ;

	Context	context;
	/**
	 * Holds one entry per thumbnail URL in download order, null for a malformed URL. Entry i
	 * belongs to row i only because the downloads run one at a time and in sequence.
	 */
	ArrayList<Bitmap> checkList = new ArrayList<Bitmap>();

	private ImageThreadLoader imageLoader = new ImageThreadLoader();
	
	LayoutInflater	inflater;
	
	public DisplayOfflineListAdapter(Context context, Activity param_activity,
			ArrayList<String> parkId_List, ArrayList<String> parkName_List,
			ArrayList<String> parkDescp_List, ArrayList<String> parkThumb_list)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = param_activity;

		this.parkName_list = parkName_List;
		this.parkDescp_list = parkDescp_List;
		this.parkId_list = parkId_List;
		this.parkThumb_list = parkThumb_list;
		// Thumbnails are fetched one after another on a background thread, and each row shows its
		// thumbnail once it has arrived. An empty thumbnail list only shows "Server error" and loads
		// nothing.
		checkList.clear();
		if(parkThumb_list.size()==0){
			CommonUtility.showMessage(context, "", "Server error");
		}
		else
		new Thread() {
			public void run() {
				// The loop reads the caller's list directly, because the constructor keeps the
				// reference.
				for(int i = 0; i < parkThumb_list.size();i++){		
					final Bitmap thumb = getBitmap(parkThumb_list.get(i));
					activity.runOnUiThread(new Runnable() {
						public void run() {
							checkList.add(thumb);
							notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}
	/**
	 * The row count comes from the names rather than the thumbnails, so a row can appear before
	 * its bitmap.
	 */
	public int getCount()
	{
		return parkName_list.size();
	}

	/**
	 * Returns null and 0 for every position; rows read their data from the lists by position
	 * instead.
	 */
	public Object getItem(int arg0)
	{
		return null;
	}

	public long getItemId(int arg0)
	{
		return 0;
	}
	/**
	 * Reuses row views through the ViewHolder stored as the view's tag, so findViewById runs only
	 * when a new row is inflated.
	 */
	public View getView(final int pos, View vi, ViewGroup arg2)
	{
		ViewHolder	holder;
		if (vi == null)
		{
			vi = inflater.inflate(R.layout.inflater_savedparks_list, null);
			holder = new ViewHolder();
			holder.parentLayout = (RelativeLayout) vi
			        .findViewById(R.id.relativeLayout1);
			holder.park_logo = (ImageView) vi.findViewById(R.id.park_ImgView);
			holder.title_txt = (TextView) vi.findViewById(R.id.title_txtView);
			holder.descp_txt = (TextView) vi.findViewById(R.id.descp_txtView);
			vi.setTag(holder);
			
		} else
		{
			holder = (ViewHolder) vi.getTag();
		}

		// A position not yet downloaded shows no image, which also clears the bitmap a recycled
		// view was still showing.
		holder.park_logo.setImageBitmap(pos < checkList.size() ? checkList.get(pos) : null);
		holder.park_logo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Rows alternate backgrounds: odd positions such as 3 use list_item1, and even positions
		// use list_item2.
		if (pos % 2 == 1)
		{
			holder.parentLayout.setBackgroundResource(R.drawable.list_item1);
		} else
		{
			holder.parentLayout.setBackgroundResource(R.drawable.list_item2);
		}
		
		
		holder.title_txt.setText(parkName_list.get(pos));
		holder.descp_txt.setText(parkDescp_list.get(pos));
		
		// The listeners capture pos, so they are set again on each call, and a recycled view opens
		// the park for its current position.
		holder.title_txt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				
				if(CommonUtility.checkWIFI(activity))
					showDetails(parkId_list.get(pos), parkName_list.get(pos));
				else
					CommonUtility.showDialog(activity,
					activity,
					"" ,
					"No internet connectivity");
					
			}
		});
		holder.descp_txt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{				
				if(CommonUtility.checkWIFI(activity))
					showDetails(parkId_list.get(pos), parkName_list.get(pos));
				else
					CommonUtility.showDialog(activity,
					activity,
					"" ,
					"No internet connectivity");
			}
		});
		holder.park_logo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(CommonUtility.checkWIFI(activity))
					showDetails(parkId_list.get(pos), parkName_list.get(pos));
				else
					CommonUtility.showDialog(activity,
					activity,
					"" ,
					"No internet connectivity");				
			}
		});
		return vi;
	}
	
	/**
	 * To navigate on detail screen
	 */
	private void showDetails(String park_id, String park_name) {

		Intent intent = new Intent(activity, ParkDetailTabActivity.class);
		intent.putExtra("PARK_ID", park_id);
		intent.putExtra("PARK_NAME", park_name);
		activity.startActivity(intent);
	}
	
	public class ViewHolder {
		RelativeLayout	parentLayout;
		ImageView	park_logo;
		TextView	title_txt, descp_txt;
	}
	
	Bitmap bitmap = null;

	/**
	 * Runs on the constructor's background thread. A non-empty URL is downloaded and a malformed
	 * one yields null, while an empty string yields the bundled no_image_icon. The result is also
	 * kept in the bitmap field that sits above this method.
	 */
	public Bitmap getBitmap(String val) {
		if (!val.equals("")) {

			try {
				bitmap = ImageThreadLoader.readBitmapFromNetwork(new URL(val));
			} catch (MalformedURLException e) {
				bitmap = null;
				e.printStackTrace();
			}
			BitmapFactory.decodeFile(val);

		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.no_image_icon);

		}
		return bitmap;
	}
}
