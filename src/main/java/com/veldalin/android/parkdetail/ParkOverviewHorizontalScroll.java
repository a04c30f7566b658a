/*
 * Fills a HorizontalPager with one page per bitmap, each page inflated from the
 * horz_scroll_inflator layout. The constructor stores the inflater, activity and pager in static
 * fields, and the static setBooksThumnails method reads them. The constructor must therefore run
 * before setBooksThumnails, and the most recent construction decides which pager is filled.
 */
package com.veldalin.android.parkdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldalin.android.R;
import com.veldalin.android.utils.HorizontalPager;

import java.util.ArrayList;

public class ParkOverviewHorizontalScroll 
{
	
	/**
	 * Static, so every instance shares one inflater and one pager, and a later construction
	 * replaces them.
	 */
	static LayoutInflater inflator;
	Context context;
	static Activity activity;
	static HorizontalPager mPager ;
	 
	private static final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() 
	{
	        public void onScreenSwitched(
	                        final int screen) 
	        {

	        }
    };
    
    public ParkOverviewHorizontalScroll(final Context context, Activity activity, HorizontalPager mPager) {
    	inflator = LayoutInflater.from(context);
		this.context = context;
		this.activity = activity;
		this.mPager = mPager;
    }

    static int count = 0;
    public static void setBooksThumnails (ArrayList<Bitmap> park_gallery)
	{
    	// Clearing first makes each call replace the pages rather than append to them; an empty
    	// list leaves the pager blank.
    	mPager.removeAllViews();
    	for (int i = 0; i < park_gallery.size(); i++) 
    	{
    		// With a null root, the inflater ignores attachToRoot and returns the inflated
    		// hierarchy unattached.
    		View rowView = inflator.inflate(R.layout.horz_scroll_inflator, null,
					true);
			
			RelativeLayout relative = (RelativeLayout) rowView.findViewById(R.id.relativeLayout1);
			
			ImageView image1 = (ImageView) rowView.findViewById(R.id.imageView1);
			image1.setImageBitmap(park_gallery.get(i));
			
			// Only the relativeLayout1 view found inside the inflated row is added, so each bitmap
			// becomes one pager screen in list order.
			mPager.addView(relative);
			mPager.setOnScreenSwitchListener(onScreenSwitchListener);
			
		}
		
	}

}
