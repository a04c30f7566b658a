/*
 * Binds a list of ParksDataBean records to park rows, each showing a lazily loaded thumbnail, a
 * name and a description on alternating backgrounds. The constructor records the list size and
 * shows or hides the supplied empty-state TextView. getView then inflates a row or reuses one
 * through its ViewHolder tag, and fills it. A tap on the button, title, description or thumbnail
 * checks connectivity with CommonUtility.checkWIFI, then either opens ParkDetailTabActivity
 * through showDetails or shows a no-connectivity message. The activity passed in is shared by the
 * image loader, the messages and the detail launch.
 */
package com.veldalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.entity.ParksDataBean;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.veldalin.android.utils.CommonUtility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import loader.loader.lazyloading.ImageLoader;

public class NearByParksListAdapter extends BaseAdapter {

	ArrayList<ParksDataBean> parkDataList;
	Context context;
	Activity activity;
	LayoutInflater inflater;
	Bitmap bitmap = null;
	ListView nearByParksListView;
	/**
	 * Size of the list taken once in the constructor; getCount returns this value, so the row
	 * count follows the list as it was at construction, not later changes to it.
	 */
	private int count;
	private ImageLoader imageLoader;
	TextView showTxt;

	public NearByParksListAdapter() {
	}

	public NearByParksListAdapter(Context context, Activity param_activity,	ArrayList<ParksDataBean> ParkDataList, TextView showTxt, ListView nearByParksListView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = param_activity;
		this.parkDataList = ParkDataList;
		this.showTxt=showTxt;
		this.nearByParksListView = nearByParksListView;
		this.count = parkDataList.size();
		this.imageLoader = new ImageLoader(activity);
		
		// An empty list shows the supplied text and a non-empty one hides it; this is done only
		// here, so the text reflects the list as first passed in.
		if(parkDataList.size() == 0){
			showTxt.setVisibility(View.VISIBLE);
		} else{
			showTxt.setVisibility(View.GONE);
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than the park record at that
	 * position.
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final int pos = position;
		ViewHolder holder;

		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a ViewHolder tag; later binds of that view skip the findViewById
		// lookups.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.inflater_parks_list, null);
			holder = new ViewHolder();
			holder.parentLayout = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
			holder.park_logo = (ImageView) vi.findViewById(R.id.park_ImgView);
			holder.title_txt = (TextView) vi.findViewById(R.id.title_txtView);
			holder.descp_txt = (TextView) vi.findViewById(R.id.descp_txtView);
			holder.showDetails = (Button) vi.findViewById(R.id.parkDetail_butt);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Any exception while binding is caught and logged, and the row is still returned with
		// whatever was set before the failure.
		try {
			String url = parkDataList.get(pos).getPark_ImageThumb();
		
			// The loader is given the thumbnail URL and the target ImageView and fills the image
			// itself.
			imageLoader.DisplayImage(url, activity,	holder.park_logo);
			holder.park_logo.setScaleType(ImageView.ScaleType.FIT_XY);
		
			// Odd positions use list_item1 and even ones list_item2, so position 0 gets list_item2
			// and position 1 gets list_item1.
			if ((pos % 2) == 1) {
				holder.parentLayout.setBackgroundResource(R.drawable.list_item1);
			} else {
				holder.parentLayout.setBackgroundResource(R.drawable.list_item2);
			}

			holder.title_txt.setText(parkDataList.get(pos).getPark_Name());
			holder.descp_txt.setText(parkDataList.get(pos).getPark_Description());

			// Listeners are set again on every bind because a recycled row keeps its old ones;
			// each new listener captures the current pos, so a tap opens the park the row now
			// shows.
			holder.showDetails.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(activity)) {
						showDetails(parkDataList.get(pos).getPark_ParkID(), parkDataList.get(pos).getPark_Name());
					} else {
						CommonUtility.showMessageEnd(activity,activity,"", "No internet connectivity");
					}
				}
			});

			holder.title_txt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(activity)) {
						showDetails(parkDataList.get(pos).getPark_ParkID(), parkDataList.get(pos).getPark_Name());
					} else {
						CommonUtility.showDialog(activity, activity,"", "No internet connectivity");
					}
				}
			});

			holder.descp_txt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(activity)) {
						showDetails(parkDataList.get(pos).getPark_ParkID(), parkDataList.get(pos).getPark_Name());
					} else {
						CommonUtility.showDialog(activity, activity,"", "No internet connectivity");
					}
				}
			});

			holder.park_logo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(activity)) {
						showDetails(parkDataList.get(pos).getPark_ParkID(), parkDataList.get(pos).getPark_Name());
					} else {
						CommonUtility.showDialog(activity, activity,"", "No internet connectivity");
					}
				}
			});
		} catch (Exception e) {
			Log.d("GetView-", e+"0--Exception--"+e.getMessage());
		}

		return vi;
	}

	public class ViewHolder {
		RelativeLayout parentLayout;
		TextView title_txt, descp_txt;
		Button showDetails;
		ImageView park_logo;
	}

	/**
	 * Starts ParkDetailTabActivity from the stored activity, passing the id and name as the
	 * PARK_ID and PARK_NAME extras.
	 */
	private void showDetails(String park_id, String park_name) {
		Intent intent = new Intent(activity, ParkDetailTabActivity.class);
		intent.putExtra("PARK_ID", park_id);
		intent.putExtra("PARK_NAME", park_name);
		activity.startActivity(intent);
	}

	/**
	 * Replaces spaces with %20, checks that the result parses as a URL and returns it. It returns
	 * an empty string when val is empty or parsing fails; for example "park one.jpg" becomes
	 * "park%20one.jpg", which has no protocol, so the result is "".
	 */
	public String getBitmap(String val) {
		String url = "";
		if(!val.equals("")) {
			try {
				String s = val.replace(" ", "%20");
				url = new URL(s).toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} 
		}
		return url;
	}

}
