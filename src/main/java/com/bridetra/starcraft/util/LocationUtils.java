/*
 * Location helpers built on the system LocationManager, which is kept in a static field and
 * fetched from the first context passed in. getCoordinate reads one coordinate from the last known
 * fix. startUpdates registers a LocationUpdater that copies each new latitude and longitude into
 * UserProfile and saves them. stopUpdates unregisters the listener that startUpdates stored, so it
 * must run after startUpdates.
 */
package com.bridetra.starcraft.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.bridetra.starcraft.common.UserProfile;

public class LocationUtils
{
	public static final int LONGITUDE = 1;
	public static final int LATITUDE = 2;
	public static final String LOG_TAG = "LOCATIONUTLS";
	private static LocationManager locationManager;
	private static LocationListener locationListener;

	/**
	 * Writes each fix to UserProfile as decimal strings and saves it; altitude is only logged, and
	 * status changes are ignored.
	 */
	private static class LocationUpdater implements LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			double altitude = location.getAltitude();
			UserProfile up = UserProfile.getInstance();
			up.setLatitude(String.valueOf(latitude));
			up.setLongitude(String.valueOf(longitude));
			up.saveLocation();
			DebugLog.debug(LOG_TAG, "latitude " + latitude + "  longitude:"
					+ longitude + " altitude:" + altitude);
		}

		@Override
		public void onProviderDisabled(String provider)
		{
			DebugLog.debug(LOG_TAG, "GPS Disable");

		}

		@Override
		public void onProviderEnabled(String provider)
		{
			DebugLog.debug(LOG_TAG, "GPS Enable");

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{

		}
	}

	public static double getCoordinate(Context context, int latiOrLongi)
	{
		// Zero is returned when both providers are disabled, when there is no last fix, or when
		// the selector is neither LONGITUDE nor LATITUDE.
		double coordinate = 0;
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		Location location = null;
		// The network provider is used whenever it is enabled; GPS is read only when the network
		// provider is off.
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		else
		{
			return coordinate;
		}
		// no fix known yet for the provider
		if(location == null)
		{
			return coordinate;
		}
		if(latiOrLongi == LONGITUDE)
		{
			coordinate = location.getLongitude();
		}
		else if(latiOrLongi == LATITUDE)
		{
			coordinate = location.getLatitude();
		}
		return coordinate;
	}

	public static void stopUpdates()
	{
		locationManager.removeUpdates(locationListener);
	}

	public static void startUpdates(Context context)
	{
		if (locationManager == null)
		{
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		// Each call stores a new listener, and stopUpdates removes the one stored last.
		locationListener = new LocationUpdater();
		try
		{
			// Uses the same preference as getCoordinate and registers with at most one provider.
			// Updates come at least 3000 ms apart and only after a move of 1 m; if both providers
			// are disabled, nothing is registered.
			if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			{
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 3000, 1,
						locationListener);
			}
			else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 3000, 1,
						locationListener);
			}
		} catch (IllegalArgumentException e)
		{
		}
	}
}
