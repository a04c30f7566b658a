/*
 * Binds a list of SelectLocDataBean records to park-style rows that reuse the inflater_parks_list
 * layout: a lazily loaded thumbnail, a name and a description, alternating backgrounds and an
 * arrow icon on the detail button. The constructor records the list size and shows or hides the
 * supplied empty-state TextView. A tap on the button, title, description or thumbnail checks
 * connectivity with CommonUtility.checkWIFI, then either opens ParkDetailTabActivity through
 * showDetails or shows a no-connectivity dialog.
 */
package com.veldalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.entity.SelectLocDataBean;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.veldalin.android.utils.CommonUtility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import loader.loader.lazyloading.ImageLoader;

public class SelectLocListAdapter extends BaseAdapter{

	ArrayList<SelectLocDataBean> parkDataList;
	Context context;
	Activity activity;
	LayoutInflater inflater;
	Bitmap bitmap = null;
	/**
	 * List size taken once in the constructor; getCount returns it, so later changes to the list
	 * do not change the row count.
	 */
	private int count;
	private ImageLoader imageLoader; 
	TextView showTxt;

	public SelectLocListAdapter(Context context, Activity param_activity,	ArrayList<SelectLocDataBean> ParkDataList, TextView showTxt) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = param_activity;
		this.parkDataList = ParkDataList;
		this.showTxt=showTxt;
		this.count = parkDataList.size();
		this.imageLoader=new ImageLoader(activity);
		
		// The empty-state text is shown for an empty list and hidden otherwise, decided only at
		// construction.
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

	@Override
	public Object getItem(int arg0) {
		// Returns null, so callers cannot read a record through the adapter and must index the
		// list themselves.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		final int pos=position;
		ViewHolder holder;

		// With no recycled view a row is inflated and its views cached in a ViewHolder tag;
		// otherwise the cached holder is read back.
		if(convertView==null){
			vi = inflater.inflate(R.layout.inflater_parks_list, null);
			holder = new ViewHolder();
			holder.parentLayout= (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
			holder.park_logo = (ImageView) vi.findViewById(R.id.park_ImgView);
			holder.title_txt = (TextView)vi.findViewById(R.id.title_txtView);
			holder.descp_txt = (TextView)vi.findViewById(R.id.descp_txtView);
			holder.showDetails=(Button)vi.findViewById(R.id.parkDetail_butt);
			vi.setTag(holder);
		} else 
		holder=(ViewHolder)vi.getTag();

		// Any exception while filling the row is caught and its stack trace printed, and the
		// partly filled row is still returned.
		try {
			String url = parkDataList.get(pos).getPark_ImageThumb();
			
			imageLoader.DisplayImage(url, activity,	holder.park_logo);
			holder.park_logo.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// Odd positions get list_item1 and even ones list_item2; position 0 gets list_item2.
			if ((pos %2)==1) {
				holder.parentLayout.setBackgroundResource(R.drawable.list_item1);
			} else {
				holder.parentLayout.setBackgroundResource(R.drawable.list_item2);
			}
			holder.title_txt.setText(parkDataList.get(pos).getPark_Name());
			holder.descp_txt.setText(parkDataList.get(pos).getPark_Description());
			// The detail button's background is set to arrow_icon on each bind, so every row shows
			// the arrow.
			holder.showDetails.setBackgroundResource(R.drawable.arrow_icon);

			// All four listeners are set on every bind, replacing those of a recycled row, and
			// capture the current pos so a tap opens the park now shown.
			holder.showDetails.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(CommonUtility.checkWIFI(activity)) {
						showDetails(parkDataList.get(pos).getPark_ParkID(), parkDataList.get(pos).getPark_Name());
					} else {
						CommonUtility.showDialog(activity, activity,"", "No internet connectivity");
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
			e.printStackTrace();
		}

		return  vi;
	}

	public class ViewHolder{
		RelativeLayout parentLayout;
		TextView title_txt,descp_txt;
		Button showDetails;
		ImageView park_logo;
	}

	/**
	 * Starts ParkDetailTabActivity with the id and name as the PARK_ID and PARK_NAME extras.
	 */
	private void showDetails(String park_id, String park_name) {
		Intent intent = new Intent(activity, ParkDetailTabActivity.class);
		intent.putExtra("PARK_ID", park_id);
		intent.putExtra("PARK_NAME", park_name);
		activity.startActivity(intent);
	}

	/**
	 * Encodes spaces as %20 and returns the string only if it parses as a URL, otherwise an empty
	 * string; for example " " becomes "%20", which has no protocol, so the result is "".
	 */
	public String getBitmap(String  val){
		String url = "";
		if(!val.equals("")){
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
