/*
 * Shows the details of one offline park as four action bar tabs (Overview, Location, Features and
 * Booking), each backed by a page of MyFragmentOfflinePagerAdapter in a ViewPager. Swiping a page
 * selects the matching tab, and selecting a tab moves the pager and sends a screen view to
 * analytics. The shared static tracker is set in onCreate and read by the tab listener. The order
 * in which tabs are added must match the page order and the position checks in onTabSelected.
 */
package com.veldalin.android.offlinemap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.veldalin.android.R;
import com.veldalin.android.adapter.MyFragmentOfflinePagerAdapter;

public class OfflineMapTabActivity extends    SherlockFragmentActivity 
{
	/**
	 * Static, so it is shared by every instance of this activity; it is assigned in onCreate
	 * before any tab listener can use it.
	 */
	public static Tracker tracker;
	String TAG="ParkDetailTabActivity";
	Bundle bundle;
	MyFragmentOfflinePagerAdapter fragmentOfflinePagerAdapter;
	ViewPager mPager;
	ActionBar mActionBar;
	Button back_button,home_button;
	MyView view = null;
	TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_detail_tab);

		tracker = EasyTracker.getInstance(this);
		tracker.set(Fields.SCREEN_NAME, "Offline Details Overview");
		tracker.send(MapBuilder.createAppView().build());

		Drawable bacground  = getResources().getDrawable(R.drawable.tab_bar_small);
		getSupportActionBar().setBackgroundDrawable(bacground);

		// PARK_NAME from the caller's extras becomes the action bar title; the bundle is kept in
		// the bundle field.
		bundle =getIntent().getExtras();
		String park_name=bundle.getString("PARK_NAME");
		getSupportActionBar() .setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(park_name);
		getSupportActionBar().setIcon(R.drawable.mdh_icon_small);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//create tab
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mPager = (ViewPager)findViewById(R.id.pager);
		// Keeps one page on each side of the current page in memory.
		mPager.setOffscreenPageLimit(1);



		FragmentManager fm = getSupportFragmentManager();

		// Swiping calls setSelectedNavigationItem, which calls onTabSelected. That call then sets
		// the pager to the page it is already on and records the screen view, so swipes and tab
		// taps are tracked the same way.
		ViewPager.SimpleOnPageChangeListener ViewPageListener = new ViewPager.SimpleOnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position) 
			{
				super.onPageSelected(position);
				mActionBar.setSelectedNavigationItem(position);
			}
		 	};
		 	mPager.setOnPageChangeListener(ViewPageListener);
		 	
			fragmentOfflinePagerAdapter = new  MyFragmentOfflinePagerAdapter(fm);
			mPager.setAdapter(fragmentOfflinePagerAdapter);

			TabListener tabListener = new TabListener() 
			{

				@Override
				public void onTabUnselected(Tab tab, FragmentTransaction ft) 
				{

				}

				@Override
				public void onTabSelected(Tab tab, FragmentTransaction ft)
				{

					// Tab positions follow the order of the addTab calls below: 0 Overview, 1
					// Location, 2 Features, 3 Booking. Any other position falls back to the
					// Overview screen name.
					mPager.setCurrentItem(tab.getPosition());
					if(tab.getPosition()==0)
					{
						tracker.set(Fields.SCREEN_NAME, "Offline Details Overview");
						tracker.send(MapBuilder.createAppView().build());
					}
					else if(tab.getPosition()==1)
					{
						tracker.set(Fields.SCREEN_NAME, "Offline Details Location");
						tracker.send(MapBuilder.createAppView().build());
					}
					else if(tab.getPosition()==2)
					{
						tracker.set(Fields.SCREEN_NAME, "Offline Details Features");
						tracker.send(MapBuilder.createAppView().build());
					}
					else if(tab.getPosition()==3)
					{
						tracker.set(Fields.SCREEN_NAME, "Offline Details Booking");
						tracker.send(MapBuilder.createAppView().build());
					}
					else
					{
						tracker.set(Fields.SCREEN_NAME, "Offline Details Overview");
						tracker.send(MapBuilder.createAppView().build());
					}
				}

				@Override
				public void onTabReselected(Tab tab, FragmentTransaction ft) 
				{


				}
			};


			// There are four tabs, and these positions must line up with the pages the adapter
			// provides.
			Tab tab = mActionBar.newTab()
					.setText("Overview")
					.setTabListener(tabListener);
			mActionBar.addTab(tab);

			tab = mActionBar.newTab()
					.setText("Location")
					.setTabListener(tabListener);
			mActionBar.addTab(tab);

			tab = mActionBar.newTab()
					.setText("Features")
					.setTabListener(tabListener);
			mActionBar.addTab(tab);

			tab = mActionBar.newTab()
					.setText("Booking")
					.setTabListener(tabListener);
			mActionBar.addTab(tab);

		}

		@Override
		public void onStart()
		{
			super.onStart();
			EasyTracker.getInstance(this).activityStart(this); 
			// Each time the activity starts, this sends an Overview screen view, whichever tab is
			// showing.
			Tracker tracker = EasyTracker.getInstance(this);

			// All subsequent hits will be sent with this screen name
			tracker.set(Fields.SCREEN_NAME, "Offline Details Overview");

			// Send a screen view.
			tracker.send(MapBuilder.createAppView().build());
		
		}

		@Override
		public void onStop()
		{
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this); 
		}


		@Override
		public boolean onCreateOptionsMenu(Menu menu) 
		{
			MenuInflater inflater =getSupportMenuInflater();
			inflater.inflate(R.menu.activity_main, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			// Up/home closes the activity; every item, including home, is still passed on to the
			// superclass.
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			}

			return super.onOptionsItemSelected(item);
		}

		//class to define tab layout
		private class MyView extends LinearLayout
		{
			ImageView iv;
			TextView tv;

			public MyView(Context context,String s) 
			{
				super(context);
				StateListDrawable drawable = new StateListDrawable();


				iv = new ImageView(context);
				iv.setPadding(0, 7, 0, 0);
				iv.setImageDrawable(drawable);
				iv.setBackgroundColor(Color.TRANSPARENT);
				iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0));
				this.setGravity(Gravity.CENTER);

				tv = new TextView(context);
				tv.setText(s);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(14f);
				tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1));

				this.setOrientation(LinearLayout.VERTICAL);
				addView(iv);
			}

		}
	}
