/*
 * Shows the features of the park loaded by ParkDetailTabActivity as an expandable list, one group
 * per feature name, with the feature's output names as children. onResume reads the activity's
 * static lists, builds the groups with a placeholder "NA" child each, and sets the listeners. A
 * group's children are added from the feature data on its first click, and opening a group
 * collapses the one opened before it.
 */
package com.veldalin.android.parkdetail;

import android.graphics.Typeface;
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
import com.veldalin.android.entity.FeatureDataBean;
import com.veldalin.android.entity.ParkDetailBean;
import com.veldalin.android.utils.CommonUtility;

import java.util.ArrayList;

/**
 * @Description 
 * 		Fragment implemented to show Park Features
 * 
 */

public class ParkFeatureActivity extends SherlockFragment {

	// views
	ImageView imageView1;
	RelativeLayout relativeLayout2;
	TextView pet_txtxView;
	ExpandableListView feature_listView;

	// custom adapter
	ExpandableListAdapter adapter;
	private Typeface tf_bold;
	/**
	 * Last clicked group position, -1 until the first click.
	 */
	private int currentGroupPosition = -1;

	// in data list
	ArrayList<ParkDetailBean> park_detail_list = new ArrayList<ParkDetailBean>();
	ArrayList<ArrayList<String>> features_list = new ArrayList<ArrayList<String>>();
	ArrayList<String> featureType_list;

	/**
	 * One flag per group: 0 until its children are loaded on first click, then 1; Java zero-fills
	 * the new array, so every group starts unloaded.
	 */
	private int[] checkArray;
	private int featureId;
	/**
	 * Set to the clicked group position; getFeatures reads it as the index into featureData_list.
	 */
	private int index;
	ArrayList<FeatureDataBean> featureData_list = new ArrayList<FeatureDataBean>();


	/*
	 * (non-Java doc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/*
	 * (non-Java doc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view
	 * .LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.park_feature_screen, container,
				false);

		return view;
	}

	/*
	 * (non-Java doc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.
	 * os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/*
	 * (non-Java doc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onResume()
	 */
	@Override
	public void onResume() {
		// Every resume rebuilds the groups, placeholders and load flags from scratch, so children
		// loaded earlier must be fetched again.
		super.onResume();
		// These are the static lists filled by ParkDetailTabActivity's loader. If a response had
		// no entries, feature_data_list stays the empty list the loader started with.
		park_detail_list = ParkDetailTabActivity.park_detail_list;
		featureData_list =  ParkDetailTabActivity.feature_data_list;
		
		tf_bold = Typeface.createFromAsset(getActivity().getAssets(),
				"swiss-721-bold-bt-70711.ttf");
		relativeLayout2 = (RelativeLayout) getView().findViewById(
				R.id.relativeLayout2);
		imageView1 = (ImageView) getView().findViewById(R.id.imageView1);
		
		featureType_list = new ArrayList<String>();
		features_list = new ArrayList<ArrayList<String>>();

		addFeatureType();
		
		// Sized after addFeatureType so there is one flag per group; with no features both are
		// empty.
		checkArray = new int[featureType_list.size()];

		for (int i = 0; i < featureType_list.size(); i++) {

			ArrayList<String> dump_value = new ArrayList<String>();
			dump_value.add("NA");
			features_list.add(dump_value);

		}

		try {
			adapter = new ExpandableListAdapter(getSherlockActivity(),
					getSherlockActivity(), featureType_list, features_list);
			feature_listView = (ExpandableListView) getView().findViewById(
					R.id.expandableListView1);
			feature_listView.setSelector(new ColorDrawable(0));
			feature_listView.setDivider(null);

			feature_listView.setAdapter(adapter);
		} catch (Exception e) {
			CommonUtility.showlongToast(getSherlockActivity(), "Server error");
		}

		feature_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {


				return false;
			}
		});
		

		feature_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int groupPosition, long arg3) {

				// Lets the adapter update the arrow for the clicked group.
				adapter.setArrowBackground(groupPosition);

				index = groupPosition;

				// load the group's features only on its first click
				if (checkArray[index] == 0) {
					
					featureId = groupPosition;
					getFeatures();
					checkArray[index] = 1;

				}

				// Collapses the previously clicked group so only one stays open.
				if (currentGroupPosition != -1
						&& currentGroupPosition != groupPosition) {
					feature_listView.collapseGroup(currentGroupPosition);
				}
				feature_listView.setSelectedGroup(groupPosition);

				// Returning true tells ExpandableListView the click is handled, false lets it
				// toggle the group itself. Trace: click 0 (current -1) returns false and the list
				// expands 0; click 2 collapses 0, and since 2 > 0 it is expanded here and true is
				// returned; click 1 collapses 2, and since 1 < 2 false is returned and the list
				// expands 1.
				boolean b = false;
				if (groupPosition > currentGroupPosition
						&& currentGroupPosition != -1) {
					currentGroupPosition = groupPosition;
					b = true;
					feature_listView.expandGroup(groupPosition);
				} else {
					currentGroupPosition = groupPosition;
				}

				return b;
			}
		});

	}

	


	/**
	 * Adds each output feature name of entry index as a child of group index, refreshing the list
	 * after each one.
	 */
	private void getFeatures() {

		ArrayList<String> features = new ArrayList<String>();
		
		features = featureData_list.get(index).getFo_Name();
		
		for (int i = 0; i < features.size(); i++) {

			adapter.addItem(features.get(i), index);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Group names follow featureData_list order, so group position i matches entry i, which
	 * getFeatures relies on.
	 */
	private void addFeatureType() {

		if (featureData_list.size() > 0) {

			for (int i = 0; i < featureData_list.size(); i++) {

				featureType_list.add(featureData_list.get(i)
						.getF_Name());
			}

		}
	}
}
