/*
 * Marks a list of park locations on a map. onCreate takes parallel latitude and longitude string
 * lists from the intent. showParkOnMap then adds one marker overlay for each pair that parses,
 * moving the map to each marker in turn.
 */
package com.veldalin.android.offlinemap;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.veldalin.android.MyItemizedOverlay;
import com.veldalin.android.R;
import com.veldalin.android.entity.ParkDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ShowParkOnMap extends MapActivity
{
    MapView mapView;
    List<Overlay> mapOverlays;
    String TAG="ParkMapActivity";
	ArrayList<ParkDetailBean> park_detail_list;
	ArrayList<String> lat,lng;
	Bundle bundle;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.park_map_screen);

		bundle=getIntent().getExtras();
		
		lat=bundle.getStringArrayList("LAT");
		lng=bundle.getStringArrayList("LNG");
	
		mapView = (MapView) findViewById(R.id.myMap);
		mapOverlays = mapView.getOverlays();
  		
		
		//to show the parks on map
		showParkOnMap();
		
	}
	
	
		
	// to mark every given park location on map
	private void showParkOnMap() 
	{ 
		
		// lng is read at the same index, so it needs at least as many entries as lat; an entry
		// that is missing or not a number is logged and skipped.
		for (int i = 0; i < lat.size(); i++) 
		{
			try{
			double latitude= Double.parseDouble(lat.get(i));
					double longitude=Double.parseDouble(lng.get(i));
					//marker for the park location
					Drawable drawable = getResources().getDrawable(R.drawable.map_icon);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				    MyItemizedOverlay itemizedoverlay = new MyItemizedOverlay(drawable, ShowParkOnMap.this,null);
				    // GeoPoint takes integer microdegrees, so 12.5 becomes 12500000; the cast
				    // drops any digits beyond the sixth decimal place.
				    GeoPoint point = new GeoPoint((int)(latitude*1000000), (int)(longitude*1000000));
				    OverlayItem overlayitem = new OverlayItem(point,"","");			
					itemizedoverlay.addOverlay(overlayitem);
				    mapOverlays.add(itemizedoverlay);
	
	                // This runs for every marker, so the map ends centred on the last valid park
	                // at zoom level 7.
	                mapView.getController().animateTo(point);
					mapView.getController().setZoom(7);
					mapView.setBuiltInZoomControls(true);
					mapView.getZoomButtonsController();
					mapView.postInvalidate();
				}
				
				catch (NumberFormatException e) 
				{
					Log.d(TAG, "NumberFormatException");
				}
				catch(Exception e)
				{
					Log.d(TAG, "Exception	"+e);
				}
		}
		
	}

	@Override
	protected boolean isRouteDisplayed() 
	{
		// No route is drawn on this map, so it reports none.
		return false;
	} 

}
