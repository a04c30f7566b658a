/*
 * Shows a park's features grouped by type in an expandable list, plus a pet-policy banner, all
 * read from the local database. Each onResume rereads the PARK_ID and COUNTRY_CODE extras, builds
 * one feature list per distinct type, reads the pet status from the saved park row and attaches a
 * new ExpandableListAdapter. The group click listener collapses the previously clicked group when
 * another one is clicked, using currentGroupPosition to remember the last clicked group and
 * checkArray to mark groups clicked at least once.
 */
package com.veldalin.android.offlinemap;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.R;
import com.veldalin.android.adapter.ExpandableListAdapter;
import com.veldalin.android.database.MDH_Database;
import com.veldalin.android.utils.CommonUtility;

import java.util.ArrayList;

/*
 * show offline park_feature_screen
 */
public class OfflineParkFeatureActivity extends SherlockFragment {

	ExpandableListView feature_listView;

	RelativeLayout relativeLayout2; // layout holding the pet status

	Bundle bundle;

	String park_Id = "", countryCode = "";

	TextView pet_txtxView; // park pet status

	ExpandableListAdapter adapter;

	String pet_status;

	private ImageView imageView1; // pet status icon

	/**
	 * currentGroupPosition stays -1 until the first group click; index and featureId record the
	 * clicked group.
	 */
	private int currentGroupPosition = -1, index, featureId;

	/**
	 * One slot per feature type; a slot changes from 0 to 1 the first time its group is clicked.
	 */
	private int[] checkArray;

	public OfflineParkFeatureActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.park_feature_screen, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Done in onResume, so the lists and the pet banner are rebuilt from the database every
		// time the fragment returns to the foreground.
		bundle = getSherlockActivity().getIntent().getExtras();
		park_Id = bundle.getString("PARK_ID");
		countryCode = bundle.getString("COUNTRY_CODE");
		relativeLayout2 = (RelativeLayout) getView().findViewById(
				R.id.relativeLayout2);
		imageView1 = (ImageView) getView().findViewById(R.id.imageView1);

		// get features data from the local database
		MDH_Database database = new MDH_Database(getSherlockActivity());
		database.open();
		// Parallel to typeName_list: the list at position i holds the features of the type at
		// position i.
		ArrayList<ArrayList<String>> feature_LIST = new ArrayList<ArrayList<String>>();
		ArrayList<String> typeName_list = new ArrayList<String>();

		// park 'type' list
		Cursor cursor = database.getParkFeaturesType(park_Id);
		while (cursor.moveToNext()) {
			String type = cursor.getString(2);
			// Only distinct types are kept, in cursor order; each new type triggers a second query
			// for its features.
			if (!typeName_list.contains(type)) {
				typeName_list.add(type);

				ArrayList<String> feature_list = new ArrayList<String>(); // new list for this type
				// park 'features' list
				Cursor cur = database.getParkFeatures(park_Id, type);
				while (cur.moveToNext()) {
					// Column 3 holds the feature name; repeats within one type are dropped.
					String feature = cur.getString(3);
					if (!feature_list.contains(feature)) {
						feature_list.add(feature);
					}
				}
				feature_LIST.add(feature_list);
				cur.close();
			}
		}
		cursor.close();
		database.close();

		// get pet status from the local database
		MDH_Database database2 = new MDH_Database(getSherlockActivity());
		database2.open();
		// A second database connection reads only the pet status column; if several rows come back
		// the last one is used.
		Cursor cursor2 = database2.getSavedParkDetailsByParkId(park_Id,
				countryCode);
		while (cursor2.moveToNext()) {
			pet_status = cursor2.getString(18);
		}
		cursor2.close();
		database2.close();

		pet_txtxView = (TextView) getView().findViewById(R.id.textView1);
		// Only the exact text Pet Friendly shows the allowed icon; any other non-empty value is
		// shown as Pets not allowed, and null or empty hides the whole banner.
		if (pet_status == null || pet_status.equals("")) {
			// set the visibility as GONE
			relativeLayout2.setVisibility(View.GONE);
		} else if (pet_status.equals("Pet Friendly")) {
			pet_txtxView.setText(pet_status);
			imageView1.setBackgroundResource(R.drawable.pets_allowed);
		} else {
			pet_txtxView.setText("Pets not allowed");
			imageView1.setBackgroundResource(R.drawable.pets_not_allowed);
		}

		// initialize the array
		checkArray = new int[typeName_list.size()];

		// Appends one list holding just NA per type after the real lists, so with 3 types
		// feature_LIST ends up with 6 entries, the first 3 being the real feature lists.
		for (int i = 0; i < typeName_list.size(); i++) {
			ArrayList<String> dump_value = new ArrayList<String>();
			dump_value.add("NA");
			feature_LIST.add(dump_value);
		}

		// Any exception while building or attaching the adapter is reported as a toast.
		try {
			adapter = new ExpandableListAdapter(getSherlockActivity(),
					getActivity(), typeName_list, feature_LIST);
			feature_listView = (ExpandableListView) getView().findViewById(
					R.id.expandableListView1);
			feature_listView.setSelector(new ColorDrawable(
					Color.TRANSPARENT));
			feature_listView.setDivider(null);
			feature_listView.setAdapter(adapter);
		} catch (Exception e) {
			CommonUtility.showlongToast(getSherlockActivity(), "Server error");
		}

		// Returning false leaves child clicks to the list's default handling.
		feature_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});

		feature_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				boolean returnValue = false;

				// Lets the adapter update the clicked group's arrow before any expand or collapse.
				adapter.setArrowBackground(groupPosition);

				index = groupPosition;

				// Only the first click on a group sets featureId and marks its slot; later clicks
				// leave both unchanged.
				if (checkArray[index] == 0) {
					featureId = groupPosition;
					checkArray[index] = 1;
				}

				if (currentGroupPosition != -1
						&& currentGroupPosition != groupPosition) {
					feature_listView.collapseGroup(currentGroupPosition);
				}

				feature_listView.setSelectedGroup(groupPosition);

				// Returning false lets the list toggle the group itself; returning true means this
				// code expanded it. Trace: a first click on group 2 returns false and the list
				// expands it; a click on 4 collapses 2, expands 4 here and returns true; a click
				// on 1 collapses 4 and returns false so the list expands 1; clicking 1 again
				// returns false and the list collapses it.
				if (groupPosition > currentGroupPosition
						&& currentGroupPosition != -1) {
					currentGroupPosition = groupPosition;
					returnValue = true;
					feature_listView.expandGroup(groupPosition);
				} else {
					currentGroupPosition = groupPosition;
					returnValue = false;
				}
				return returnValue;
			}
		});
	}
}
