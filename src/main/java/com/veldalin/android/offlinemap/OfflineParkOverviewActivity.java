/*
 * Shows one saved park's overview from the local database. When the host activity is ready, the
 * fragment reads the park id and country code from the launching intent and looks up its three
 * text views and its image. showOverviewData then fills them from the stored park row. The image
 * is always the bundled park picture, and the type label is always "Caravan Park".
 */
package com.veldalin.android.offlinemap;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.R;
import com.veldalin.android.database.MDH_Database;

public class OfflineParkOverviewActivity extends SherlockFragment{

	String TAG="OfflineParkOverviewActivity";
	TextView parkName_txtView,parkType_txtView,parkDescp_txtView;
	ImageView park_imgView;
	Bundle bundle;
	String park_Id="",countryCode="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.park_overview_new, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The extras come from the host activity's intent, not from fragment arguments, so the
		// launching intent must carry PARK_ID and COUNTRY_CODE.
		bundle=getSherlockActivity().getIntent().getExtras();
		park_Id=bundle.getString("PARK_ID");
		countryCode=bundle.getString("COUNTRY_CODE");
		
		parkName_txtView= (TextView) getView().findViewById(R.id.parkName_txtView);
		parkType_txtView= (TextView) getView().findViewById(R.id.parkType_txtView);
		parkDescp_txtView= (TextView) getView().findViewById(R.id.parkDescp_txtView);
		park_imgView= (ImageView) getView().findViewById(R.id.park_imgView);
		park_imgView.setVisibility(View.VISIBLE);
		park_imgView.setBackgroundResource(R.drawable.park_image);
		showOverviewData(park_Id,countryCode);
		
	}

	private void showOverviewData(String park_Id, String country) {
		
		MDH_Database database=new MDH_Database(getSherlockActivity());
		database.open();
		
		String parkName="",parkDescp="";
		Cursor cursor=database.getSavedParkDetailsByParkId(park_Id, country);
		// If several rows match, the last row's name (column 3) and description (column 6) win;
		// with no rows, both stay "".
		while (cursor.moveToNext()) {
			parkName=cursor.getString(3);
			parkDescp=cursor.getString(6);
		}
		cursor.close();
		database.close();
		
		parkName_txtView.setText(parkName);
		parkType_txtView.setText("Caravan Park");
		// An empty description hides the view entirely instead of leaving a blank block.
		if (parkDescp.equals("")) {
			parkDescp_txtView.setVisibility(View.GONE);
		}
		else {
			parkDescp_txtView.setText(parkDescp);
		}
		
	}
	
	
	
}
