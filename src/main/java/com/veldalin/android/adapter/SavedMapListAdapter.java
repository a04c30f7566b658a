/*
 * Lists saved map names and lets the user open or delete each one. getView fills each row's title
 * from savedMaps_List. Tapping the title starts LoadSavedMapActivity with the name under MAP_NAME,
 * and tapping the delete icon opens showMessage's confirmation dialog. A confirmed delete removes
 * the map from MDH_Database by name and country code, drops it from the list and refreshes the
 * rows. It also closes the activity once no maps remain.
 */
package com.veldalin.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.veldalin.android.R;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.offlinemap.LoadSavedMapActivity;

import java.util.ArrayList;

public class SavedMapListAdapter extends BaseAdapter {

	ArrayList<String> savedMaps_List;
	ArrayList<Long> map_id_list;
	String countryCode = "";
	Context context;
	LayoutInflater inflater;
	SherlockFragmentActivity activity;

	public SavedMapListAdapter(Context context,
			SherlockFragmentActivity param_activity,
			ArrayList<String> savedMaps_List, String country_code) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = param_activity;
		this.savedMaps_List = savedMaps_List;
		// Country code passed to every delete, because the database removes a saved map by its
		// name together with this code.
		this.countryCode = country_code;
	}

	/**
	 * Counts the live list, so a removal in showMessage followed by notifyDataSetChanged shrinks
	 * the rows at once.
	 */
	public int getCount() {
		return savedMaps_List.size();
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

		if (convertView == null) {
			vi = inflater.inflate(R.layout.inflater_saved_map_list, null);
			holder = new ViewHolder();
			holder.parentLayout = (RelativeLayout) vi
					.findViewById(R.id.relativeLayout1);
			holder.title_txt = (TextView) vi.findViewById(R.id.title_txtView);
			holder.delete_map = (ImageView) vi.findViewById(R.id.loadMap_butt);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.title_txt.setText(savedMaps_List.get(pos));

		// Listeners are set on every bind so that a recycled row opens or deletes the map now at
		// pos.
		holder.title_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("MAP_NAME", savedMaps_List.get(pos));
				Intent intent = new Intent(activity,
						LoadSavedMapActivity.class);
				intent.putExtras(b);
				activity.startActivity(intent);
			}
		});
		holder.delete_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = savedMaps_List.get(pos);
				showMessage(name, pos, countryCode);
			}
		});

		return vi;
	}

	/**
	 * index is the row position captured at bind time; after each removal, notifyDataSetChanged
	 * rebinds the visible rows with their new positions.
	 */
	private void showMessage(final String parkSaved_name, final int index,
			final String country_code) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("MDH Roadie");
		alert.setMessage("Delete this map?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The database is opened only for this delete and closed straight after it.
				MDH_Database database = new MDH_Database(activity);
				database.open();
				database.deleteSavedMap(parkSaved_name, country_code);
				database.close();
				// Removing by index shifts every later name down one place, which the refresh
				// below shows by rebinding rows to their new positions.
				savedMaps_List.remove(index);
				notifyDataSetChanged();
				// Once the last map is deleted, the activity is finished instead of being left on
				// an empty list.
				if (savedMaps_List.size() == 0) {
					activity.finish();
				}
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel action
			}
		});
		alert.show();
	}

	public class ViewHolder {
		RelativeLayout parentLayout;
		TextView title_txt;
		ImageView delete_map;
	}
}
