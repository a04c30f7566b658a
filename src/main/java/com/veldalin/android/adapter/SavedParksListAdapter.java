/*
 * Shows saved parks as rows of name and description, drawn from two parallel lists that share each
 * index. Every row gets the same placeholder image and an alternating background; rows get no
 * click handling here.
 */
package com.veldalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.R;

import java.util.ArrayList;

public class SavedParksListAdapter extends BaseAdapter {

	ArrayList<String> parkName_list;
	ArrayList<String> parkDescp_list;
	Context context;
	Activity activity;
	LayoutInflater inflater;

	public SavedParksListAdapter(Context context, Activity param_activity,
			ArrayList<String> parkName_List,
			ArrayList<String> parkDescp_List) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = param_activity;
		parkName_list = parkName_List;
		parkDescp_list = parkDescp_List;
	}

	/**
	 * Row count comes from the names list only, so the descriptions list must hold at least as
	 * many entries or binding a later row throws.
	 */
	public int getCount() {
		return parkName_list.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final int pos = position;
		ViewHolder holder;

		// New rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
		// that tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.inflater_savedparks_list, null);
			holder = new ViewHolder();
			holder.parentLayout = (RelativeLayout) vi
					.findViewById(R.id.relativeLayout1);
			holder.park_logo = (ImageView) vi.findViewById(R.id.park_ImgView);
			holder.title_txt = (TextView) vi.findViewById(R.id.title_txtView);
			holder.descp_txt = (TextView) vi.findViewById(R.id.descp_txtView);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// The thumbnail always gets the no_image_icon drawable as its background; no real image is
		// loaded.
		holder.park_logo
				.setBackgroundResource(R.drawable.no_image_icon);
		holder.park_logo.setScaleType(ImageView.ScaleType.FIT_XY);
		// Odd positions get list_item1 and even ones list_item2, so position 2 gets list_item2 and
		// position 3 gets list_item1.
		if ((pos % 2) == 1) {
			holder.parentLayout
					.setBackgroundResource(R.drawable.list_item1);
		} else {
			holder.parentLayout
					.setBackgroundResource(R.drawable.list_item2);
		}

		holder.title_txt.setText(parkName_list.get(pos));
		holder.descp_txt.setText(parkDescp_list.get(pos));

		return vi;
	}

	public class ViewHolder {
		RelativeLayout parentLayout;
		TextView title_txt;
		TextView descp_txt;
		ImageView park_logo;
	}

}
