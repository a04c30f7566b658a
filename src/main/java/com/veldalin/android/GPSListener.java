package com.veldalin.android;

import android.location.Location;
import android.location.LocationListener;

/**
 * Puts each fix from the GPS provider into SplashScreenActivity's position.
 */
public class GPSListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		SplashScreenActivity.my_lattitude = location.getLatitude();
		SplashScreenActivity.my_longitude = location.getLongitude();
	}
}
