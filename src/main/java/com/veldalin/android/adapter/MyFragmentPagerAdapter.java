/*
 * Supplies the five online park-detail tabs. Positions 0 to 4 map to the overview, location,
 * feature, booking and map fragments, and each fragment gets a one-based "current_page" argument.
 * As a FragmentStatePagerAdapter it destroys off-screen fragments and keeps only their saved
 * state. getItem can therefore be called again for the same position, and it must return a new
 * fragment every time.
 */
package com.veldalin.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.veldalin.android.parkdetail.ParkBookingActivity;
import com.veldalin.android.parkdetail.ParkFeatureActivity;
import com.veldalin.android.parkdetail.ParkLocationActivity;
import com.veldalin.android.parkdetail.ParkMapActivity;
import com.veldalin.android.parkdetail.ParkOverviewActivityNew;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Must match the five switch cases from 0 to 4; any other position makes getItem return null.
	 */
	final int	PAGE_COUNT	= 5;
	
	public MyFragmentPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position)
	{
		Bundle data = new Bundle();
		SherlockFragment fragment = null;
		// Every case builds a new fragment, because a fragment destroyed by the state adapter
		// cannot be handed back.
		switch (position)
		{
		
			case 0:
			ParkOverviewActivityNew parkOverviewActivity = new ParkOverviewActivityNew();
			fragment = parkOverviewActivity;
			
			data.putInt("current_page", position + 1);
			parkOverviewActivity.setArguments(data);
			break;
		
			case 1:
			ParkLocationActivity parkLocationActivity = new ParkLocationActivity();
			
			data.putInt("current_page", position + 1);
			parkLocationActivity.setArguments(data);
			fragment = parkLocationActivity;
			break;
		
			case 2:
			ParkFeatureActivity parkFeatureActivity = new ParkFeatureActivity();
			
			data.putInt("current_page", position + 1);
			parkFeatureActivity.setArguments(data);
			fragment = parkFeatureActivity;
			break;
			
			case 3:
			ParkBookingActivity parkBookingActivity = new ParkBookingActivity();
			
			data.putInt("current_page", position + 1);
			parkBookingActivity.setArguments(data);
			fragment = parkBookingActivity;
			break;
		
			case 4:
			ParkMapActivity parkMapActivity = new ParkMapActivity();
			
			// The page number is one-based, so position 4 stores 5.
			data.putInt("current_page", position + 1);
			parkMapActivity.setArguments(data);
			fragment = parkMapActivity;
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
