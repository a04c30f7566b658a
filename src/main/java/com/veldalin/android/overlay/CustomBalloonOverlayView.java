/*
 * Map balloon view for CustomOverlayItem markers that hides its balloon instead of showing the
 * item's text, and opens the park detail screen for the item's park. setupView inflates the
 * balloon layout and wires a close image that hides it. setBalloonData receives an item and uses
 * the separate activity context to start ParkDetailTabActivity with the park id and name as
 * extras.
 */
package com.veldalin.android.overlay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.veldalin.android.R;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

public class CustomBalloonOverlayView<Item extends OverlayItem> extends BalloonOverlayView<CustomOverlayItem> 
{
	private TextView title;
	private TextView snippet;
	private ImageView image;
	RelativeLayout balloon_main_layout;
	/**
	 * Context used only to start the detail screen; it is kept apart from the context handed to
	 * the base view.
	 */
	Context activity;
	
	public CustomBalloonOverlayView(Context context, int balloonBottomOffset,Context activity) 
	{
		super(context, balloonBottomOffset);
		this.activity=activity;
	}
	 
	@Override
	protected void setupView(Context context, final ViewGroup parent) 
	{
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with parent as root attaches the balloon layout to the parent, so v is the
		// parent, and the lookups below search inside it.
		final View v = layoutInflater.inflate(R.layout.balloon_overlay, parent);
		
		balloon_main_layout=(RelativeLayout)v.findViewById(R.id.balloon_main_layout);
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
		image=(ImageView) v.findViewById(R.id.balloon_close);
		image.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				balloon_main_layout.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void setBalloonData(CustomOverlayItem item, ViewGroup parent) 
	{
		// The balloon is hidden first, so an item with an empty park id leaves it hidden and
		// nothing opens.
		balloon_main_layout.setVisibility(View.INVISIBLE);
		if(!item.getParkId().equals(""))
		{
			Intent intent = new Intent(activity,ParkDetailTabActivity.class);
			// ParkDetailTabActivity reads the park through these two extra keys, so they must
			// match the keys it expects.
			intent.putExtra("PARK_ID", item.getParkId());
			intent.putExtra("PARK_NAME",item.getParkName());
			activity.startActivity(intent);
		}
	}
}
