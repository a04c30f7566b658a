// Stand-in for the mapviewballoons library's BalloonOverlayView: the balloon over a tapped item; a subclass builds its content and fills it from the item.
package com.readystatesoftware.mapviewballoons;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.maps.OverlayItem;

public abstract class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {
	/** balloonBottomOffset is the gap kept below the balloon, so it stands above the marker. */
	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		setPadding(10, 0, 10, balloonBottomOffset);
		setupView(context, this);
	}

	/** Builds the content into parent; called once, from the constructor. */
	protected abstract void setupView(Context context, ViewGroup parent);

	/** Shows item in the content setupView built into parent. */
	protected abstract void setBalloonData(Item item, ViewGroup parent);
}
