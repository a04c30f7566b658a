/*
 * Supplies the four offline park-detail tabs to a pager. Positions 0 to 3 map to the overview,
 * location, feature and booking fragments, and each fragment gets a one-based "current_page"
 * argument. As a FragmentPagerAdapter it keeps the fragments it creates in the FragmentManager, so
 * getItem is normally called once per position.
 */
package com.veldalin.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.offlinemap.OfflineParkBookingActivity;
import com.veldalin.android.offlinemap.OfflineParkFeatureActivity;
import com.veldalin.android.offlinemap.OfflineParkLocationActivity;
import com.veldalin.android.offlinemap.OfflineParkOverviewActivity;

public class MyFragmentOfflinePagerAdapter extends FragmentPagerAdapter
{
	/**
	 * Must equal the number of switch cases, because a position without a case makes getItem
	 * return null.
	 */
	final int	PAGE_COUNT	= 4;
	
	public MyFragmentOfflinePagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position)
	{
		// Each call builds a new Bundle, so no two fragments share argument objects.
		Bundle data = new Bundle();
		SherlockFragment fragment = null;
		switch (position)
		{
		
			case 0:
				fragment = new OfflineParkOverviewActivity();
				
				// The page number is one-based: position 0 stores 1 and position 3 stores 4.
				data.putInt("current_page", position + 1);
				fragment.setArguments(data);
			break;
		
			case 1:
				OfflineParkLocationActivity	parkLocationActivity = new OfflineParkLocationActivity();
				
				data.putInt("current_page", position + 1);				
				parkLocationActivity.setArguments(data);
				fragment = parkLocationActivity;
			break;
		
			case 2:
				OfflineParkFeatureActivity parkFeatureActivity = new OfflineParkFeatureActivity();
							
				data.putInt("current_page", position + 1);
				parkFeatureActivity.setArguments(data);
				fragment = parkFeatureActivity;
			break;
			
			case 3:
				OfflineParkBookingActivity parkBookingFragment = new OfflineParkBookingActivity();
							
				data.putInt("current_page", position + 1);
				parkBookingFragment.setArguments(data);
				fragment = parkBookingFragment;
			break;
								
		}
		return fragment;
	}
	
	@Override
	public int getCount()
	{
		return PAGE_COUNT;
	}
	
}
