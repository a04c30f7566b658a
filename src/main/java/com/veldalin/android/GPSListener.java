/*
 * Location listener whose only effect is overwriting two static SplashScreenActivity fields with
 * each fix's coordinates; NetworkListener reuses it unchanged.
 */
package com.veldalin.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Puts each fix from the GPS provider into SplashScreenActivity's position.
 */
public class GPSListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		SplashScreenActivity.my_lattitude = location.getLatitude();
		SplashScreenActivity.my_longitude = location.getLongitude();
	}

	/**
	 * These three callbacks do nothing, so a disabled provider leaves the last position stored.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
