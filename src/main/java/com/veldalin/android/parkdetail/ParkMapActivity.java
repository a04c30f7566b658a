package com.veldalin.android.parkdetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.veldalin.android.MyItemizedOverlay;
import com.veldalin.android.R;
import com.veldalin.android.entity.ParkDetailBean;

/**
 * Map tab: the MapView that ParkDetailTabActivity made, with a marker at the first park of
 * ParkDetailTabActivity.park_detail_list, centred on it at zoom 14. The tab listener reads
 * mapView and point to centre the map again.
 */
public class ParkMapActivity extends SherlockFragment
{
	public static MapView mapView;
	public static GeoPoint point;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mapView = ParkDetailTabActivity.Exchanger.mapView;
		// The pager may recreate this page; the one MapView leaves its old parent and keeps one marker.
		if (mapView.getParent() != null)
			((ViewGroup) mapView.getParent()).removeView(mapView);
		mapView.getOverlays().clear();

		if (ParkDetailTabActivity.park_detail_list.size() != 0)
		{
			ParkDetailBean park = ParkDetailTabActivity.park_detail_list.get(0);
			point = new GeoPoint((int) (Double.parseDouble(park.getLatitude()) * 1E6),
					(int) (Double.parseDouble(park.getLongitude()) * 1E6));
			Drawable drawable = getResources().getDrawable(R.drawable.map_icon);
			MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(drawable, getActivity(), mapView);
			itemizedOverlay.addOverlay(new OverlayItem(point, park.getName(), ""));
			mapView.getOverlays().add(itemizedOverlay);
			mapView.getController().animateTo(point);
		}
		mapView.getController().setZoom(14);
		mapView.setBuiltInZoomControls(true);
		return mapView;
	}
}
