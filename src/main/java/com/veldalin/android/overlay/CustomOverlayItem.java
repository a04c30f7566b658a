/*
 * Map overlay item that carries a park id and a park name along with its point, title and snippet.
 */
package com.veldalin.android.overlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class CustomOverlayItem extends OverlayItem {

	protected String mpark_id;
	
	String park_name;

	public CustomOverlayItem(GeoPoint point, String title, String snippet,
			String park_id) {
		
		super(point, title, snippet);
		
		mpark_id = park_id;
		
		// The name starts as the title, and setParkName changes only the name, not the title.
		park_name=title;

	}

	public String getParkId() {
		return mpark_id;
	}

	public void setParkId(String park_id) {
		this.mpark_id = park_id;
	}

	public String getParkName() {
		return park_name;
	}

	public void setParkName(String park_name) {
		this.park_name = park_name;
	}
}
