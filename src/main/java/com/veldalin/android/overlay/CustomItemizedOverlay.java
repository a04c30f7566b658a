package com.veldalin.android.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;

/**
 * Park markers whose balloon is a CustomBalloonOverlayView, so tapping a park's marker opens its
 * detail screen; a marker with an empty park id opens nothing. The type parameter is not used.
 */
public class CustomItemizedOverlay<Item> extends BalloonItemizedOverlay<CustomOverlayItem>
{
	private ArrayList<CustomOverlayItem> m_overlays = new ArrayList<CustomOverlayItem>();
	private Context context;
	private int markerHeight;

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView, Context context)
	{
		super(boundCenterBottom(defaultMarker), mapView);
		this.context = context;
		markerHeight = defaultMarker.getIntrinsicHeight();
		populate();
	}

	public void addOverlay(CustomOverlayItem overlay)
	{
		m_overlays.add(overlay);
		populate();
	}

	@Override
	protected CustomOverlayItem createItem(int i)
	{
		return m_overlays.get(i);
	}

	@Override
	public int size()
	{
		return m_overlays.size();
	}

	@Override
	protected BalloonOverlayView<CustomOverlayItem> createBalloonOverlayView()
	{
		// The balloon stands on top of the marker; context both builds it and starts the detail screen.
		return new CustomBalloonOverlayView<CustomOverlayItem>(context, markerHeight, context);
	}
}
