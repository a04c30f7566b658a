/*
 * Fragment showing a park's name, a fixed type label, its description and a row of thumbnails.
 * Each onResume reads the park id and density, takes the detail and bitmap lists from
 * ParkDetailTabActivity's static fields, and calls getParkDetails to fill the views. The gallery
 * swallows touches. Left and right arrows step a static counter and select that item, hiding the
 * arrow at each end. With no bitmaps, a placeholder image replaces the gallery and the arrows
 * hide; with exactly one, the arrow setup is skipped. Tapping a thumbnail opens
 * ParkFullImageActivity with its position and the park id.
 */
package com.veldalin.android.parkdetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.R;
import com.veldalin.android.entity.FeatureDataBean;
import com.veldalin.android.entity.ParkDetailBean;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.utils.CommonUtility;

import java.util.ArrayList;

public class ParkOverviewActivityNew extends SherlockFragment {

	TextView parkName_txtView, parkType_txtView, parkDescp_txtView;
	/**
	 * Static, so these refer to the views of whichever instance last ran onResume.
	 */
	public static ImageView park_imgView, arrow_left, arrow_right;
	Gallery listview;
	Bundle bundle;
	String park_Id = "";
	ProgressDialog dialog;
	String TAG = "ParkOverviewActivity";
	Bitmap parkBitmap;
	public static ArrayList<ParkDetailBean> park_detail_list;
	public static ArrayList<FeatureDataBean> feature_data_list;
	ArrayList<Bitmap> park_gallery_list;
	String imageDensity;
	static boolean istask_finished = false;
	RelativeLayout layout_clear;
	Bitmap bitmap;
	/**
	 * Index of the thumbnail selected through the arrows; static, and reset to 0 each time the
	 * arrows are set up.
	 */
	private static int counter = -1;
	public static RelativeLayout horizontal_layout, arrowView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.park_overview_new, container,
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
		// Runs on every resume, so the views are refilled and the arrow state resets each time the
		// fragment returns.
		bundle = getSherlockActivity().getIntent().getExtras();
		park_Id = bundle.getString("PARK_ID");
		imageDensity = getDensityPreferences();
		park_gallery_list = new ArrayList<Bitmap>();
		park_detail_list = new ArrayList<ParkDetailBean>();
		park_detail_list = ParkDetailTabActivity.park_detail_list;
		// Both lists must be non-null here, since getParkDetails reads their sizes without a
		// check.
		park_gallery_list = ParkDetailTabActivity.park_gallery_list;
		parkName_txtView = (TextView) getView().findViewById(
				R.id.parkName_txtView);
		parkType_txtView = (TextView) getView().findViewById(
				R.id.parkType_txtView);
		parkDescp_txtView = (TextView) getView().findViewById(
				R.id.parkDescp_txtView);

		park_imgView = (ImageView) getView().findViewById(R.id.park_imgView);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
		opt.inSampleSize = 2;
		bitmap = BitmapFactory.decodeResource(getSherlockActivity()
				.getResources(), R.drawable.park_image, opt);

		horizontal_layout = (RelativeLayout) getView().findViewById(R.id.relativeLayout2parkoverview);
		// Draws this layout above its siblings; the next line clears any touch listener on it.
		horizontal_layout.bringToFront();
		horizontal_layout.setOnTouchListener(null);
		
		if (CommonUtility.checkWIFI(getSherlockActivity())) {
			getParkDetails();
		} else {
			CommonUtility.showMessageEnd(getSherlockActivity(),
					getSherlockActivity(), "", "No internet connectivity");
		}

	}


	// --Getting DENSITY of the device
	private String getDensityPreferences() {
		PreferenceHandler.getPreferences(getActivity());
		// Null when no density has been stored.
		return PreferenceHandler.readString(getActivity(), "density", null);

	}

	// ---Getting Park Details---
	public void getParkDetails() {
		listview = (Gallery) (getView().findViewById(R.id.listview2));
		// Swallow all touches so the gallery is only moved by the arrows
		listview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
				default:
					return true;
				}
			}
		});
		
		arrowView = (RelativeLayout) getView().
				findViewById(R.id.parkview_arrows);
		arrow_left = (ImageView)arrowView.
				findViewById(R.id.imageView_parkoverview_arrow_left);
		arrow_right = (ImageView)arrowView.
				findViewById(R.id.imageView_parkoverview_arrow_right);
		
		// An empty detail list shows "Server Error" and leaves the views unfilled.
		if (park_detail_list.size() > 0) {
			parkName_txtView.setText(park_detail_list.get(0).getName());
			// The type label is fixed text and is not taken from the bean.
			parkType_txtView.setText("Caravan Park");
			if (park_detail_list.get(0).getDescription().equals("")) {
				parkDescp_txtView.setVisibility(View.GONE);
			} else {
				String description = park_detail_list.get(0).getDescription();
				parkDescp_txtView.setText(description);
			}

			// With no thumbnails, the static placeholder drawable is shown in place of the
			// gallery, and the arrows hide.
			if (park_gallery_list.size() == 0) {
				park_imgView.setVisibility(View.VISIBLE);
				listview.setVisibility(View.INVISIBLE);
				park_imgView.setBackgroundResource(R.drawable.park_image);
			   arrowView.setVisibility(View.GONE);
			} else
			{
				listview.setAdapter(mAdapter);

			   // With 3 thumbnails, counter starts at 0 with only the right arrow shown. Right
			   // goes to 1 with both arrows, right again goes to 2, which is size-1, and the right
			   // arrow hides. Left then returns to 1 with both arrows shown.
			   if (park_gallery_list.size() != 1){
				   arrowView.setVisibility(View.VISIBLE);
				   arrow_left.setVisibility(View.INVISIBLE);
				   arrow_right.setVisibility(View.VISIBLE);
				   
				    counter = 0;
					 arrow_left.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Decrements first, and changes the selection only while the
								// result is still 0 or more.
								counter = counter - 1;
						
								if(counter >= 0)
								{
									
									if(counter == 0)
									{
										listview.setSelection(counter);
										arrow_left.setVisibility(View.INVISIBLE);
										arrow_right.setVisibility(View.VISIBLE);
									}
									else
									{
										listview.setSelection(counter);
										arrow_left.setVisibility(View.VISIBLE);
										arrow_right.setVisibility(View.VISIBLE);
									}
									
								}
								
							}
						});
					 
					 arrow_right.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							counter = counter + 1;
							if(counter < park_gallery_list.size())
							{
								{
									// Reaching the last index hides the right arrow, so the user
									// can't step past the end.
									if(counter == (park_gallery_list.size() - 1))
									{
										arrow_right.setVisibility(View.INVISIBLE);
										arrow_left.setVisibility(View.VISIBLE);
										listview.setSelection(counter);
									}
									else
									{
										listview.setSelection(counter);
										arrow_left.setVisibility(View.VISIBLE);
										arrow_right.setVisibility(View.VISIBLE);
									}
								}
							}
							else
							{
								// Undoes the increment so counter stays on the last valid index.
								counter = counter - 1;
								arrow_right.setVisibility(View.INVISIBLE);
							}

						}
					});
			   }

			}
		} else {
			CommonUtility.showMessageEnd(getSherlockActivity(),
					getSherlockActivity(), "", "Server Error");
		}
	}

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return park_gallery_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated for every call; convertView is not reused.
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listitem, null);
			ImageView image = (ImageView) retval.findViewById(R.id.image);

			Drawable shadow = ParkOverviewActivityNew.this.getResources()
					.getDrawable(R.drawable.box);
			
			image.setBackgroundDrawable(shadow);
			// Padding of 12 on the sides and 3 on top and bottom leaves the box drawable visible
			// around the bitmap as a frame.
			image.setPadding(12, 3, 12, 3);

			image.setImageBitmap(park_gallery_list.get(position));

			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getSherlockActivity(),
							ParkFullImageActivity.class);
					// The full-image screen selects this position in its own list, which it
					// fetches from the server on its own.
					intent.putExtra("image_ID", position);
					intent.putExtra("Park_ID", park_Id);
					startActivity(intent);
				}
			});

			return retval;
		}
	};

}
