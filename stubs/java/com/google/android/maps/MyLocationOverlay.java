// Stand-in for the Google Maps add-on's MyLocationOverlay: listens to the GPS and network providers, keeps the last fix and runs the first-fix runnables on worker threads.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager locationManager;
	private volatile GeoPoint myLocation;
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Call on a thread with a Looper; fixes arrive there. */
	public boolean enableMyLocation() {
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/** Null until the first fix. */
	public GeoPoint getMyLocation() {
		return myLocation;
	}

	/** Runs the runnable on a new thread at the first fix, or now when there is one; true when run now. */
	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (myLocation == null) {
			firstFixRunnables.add(runnable);
			return false;
		}
		new Thread(runnable).start();
		return true;
	}

	public synchronized void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		for (Runnable runnable : firstFixRunnables)
			new Thread(runnable).start();
		firstFixRunnables.clear();
	}
}
