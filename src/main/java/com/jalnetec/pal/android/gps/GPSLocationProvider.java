/*
 * Turns Android GPS fixes into NBLocation objects and forwards them to one IGPSLocationListener.
 * The constructor stores the context, config and listener, then runs init. init fetches the
 * LocationManager and reports error 9033 when GPS is off. requestLocationFix registers this object
 * for GPS updates, and each onLocationChanged converts the fix and hands it on; the satellite
 * count comes from the GPSStatusMonitor singleton. stopLocationFix unregisters but keeps the
 * manager, while destroy also drops it.
 */
package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.android.impl.config.PALConfig;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSStatusMonitor;
import com.jalnetec.pal.gps.ISGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

public class GPSLocationProvider implements ISGPSLocationProvider, LocationListener {

	IGPSLocationListener mListener = null;
	LocationManager mLocationManager = null;
	private Context mContext = null;
	private PALConfig mConfig = null;

	private final static int DEFAULT_MIN_DISTANCE = 0;
	/**
	 * Minimum time between updates in milliseconds; a distance of 0 delivers fixes even when the
	 * device has not moved.
	 */
	private final static int DEFAULT_MIN_INTERVAL = 1000;

	/**
	 * Seconds subtracted from Unix-epoch seconds to express fix times on the GPS time scale.
	 */
	private static final long UTC_TO_GPS_TIME_OFFSET = 315964800;

	public GPSLocationProvider(IGPSLocationListener inListener, Context context, PALConfig config) {
		// An early return leaves every field null, so requestLocationFix later returns false and
		// callbacks do nothing.
		if (inListener == null || context == null) {
			return;
		}
		mContext = context;
		mConfig = config;
		mListener = inListener;
		init();
	}


	public void onLocationChanged(Location location) {


		if ( mListener != null && location != null ) {
			NBLocation palLocation = new NBLocation();
			convertGPSLocationInformationToLocationInformation(location, palLocation);
			mListener.locationUpdated(palLocation);
		}
	}


	/**
	 * Rejects a latitude or longitude of exactly 0.0 even though it lies inside the ranges
	 * checked, as well as out-of-range values.
	 */
	private boolean isGPSValid(NBLocation gpslocation) {
		if (gpslocation == null)
			return false;
		
		double lat = gpslocation.getLatitude();
		double lon = gpslocation.getLongitude();
		
		if ((lat != 0 && lon != 0) && (lat <= 90 && lat >= -90) && (lon <= 180 && lon >= -180)){
		    return true;
		} else {
		    return false;
		}
	}
	
	private void convertGPSLocationInformationToLocationInformation(Location motLocation, NBLocation palLocation) {
		// Builds a bitmask of filled fields: 0x01 latitude, 0x02 longitude, 0x04 altitude, 0x10
		// speed, 0x20 time, 0x40 satellites, 0x80 accuracy. Heading has no bit. For example, a fix
		// with only accuracy and time gives 0x01|0x02|0x80|0x20 = 0xA3.
		int validField = 0;
		if ( motLocation != null && palLocation != null ) {
			palLocation.setLatitude(motLocation.getLatitude());
			validField = validField | 0x01;
			palLocation.setLongitude(motLocation.getLongitude());
			validField = validField | 0x02;
			if (motLocation.hasAccuracy()) {
				// The casts drop fractions, so 12.9 m of accuracy is stored as 12.
				palLocation.setAccuracy((int) motLocation.getAccuracy());
				validField = validField | 0x80;
			}
			if (motLocation.hasAltitude()) {
				palLocation.setAltitude((int) motLocation.getAltitude());
				validField = validField | 0x04;
			}
			if (motLocation.hasBearing()) {
				palLocation.setHeading((int) motLocation.getBearing());
			} else {
				// heading unavailable
				palLocation.setHeading(-999.0);
			}
			if (motLocation.hasSpeed()) {
				palLocation.setHorizontalVelocity(motLocation.getSpeed());
				validField = validField | 0x10;
			}
			if (motLocation.getTime() > 0L) {
				// Milliseconds become whole seconds before the offset is taken. For example,
				// 1,000,000,000,000 ms gives 1,000,000,000 s, minus 315,964,800, which is
				// 684,035,200.
				palLocation.setGpsTime(motLocation.getTime() / 1000L - UTC_TO_GPS_TIME_OFFSET);
				validField = validField | 0x20;
			}
			
			// Creates the shared monitor on first use. It is non-null whenever mContext is set, so
			// bit 0x40 is set even when the count is still 0.
			IGPSStatusMonitor gpsMonitor = GPSStatusMonitor.getInstance(mContext, mConfig);
			if ( gpsMonitor != null) {
				palLocation.setNumberOfSatellites(gpsMonitor.getMaxSatellites());
				validField = validField | 0x40;
			}
			palLocation.setLocationType(1);
			palLocation.setValid(validField);
		}
	}

	public void onProviderDisabled(String provider) {

		// Disabling a provider other than GPS is ignored.
		if (mListener != null && provider.equals(LocationManager.GPS_PROVIDER)) {
			stopLocationFix();
		}
	}

	public void onProviderEnabled(String provider) {
		// Only re-runs init, which refreshes the manager and reports 9033 if GPS is still off.
		// Updates are not re-registered, so requestLocationFix must be called again.
		if (mListener != null) {
			init();
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * The return value is ignored by both callers; failures reach the caller only through
	 * onLocationError.
	 */
	private boolean init() {
		if (mContext == null) {
			return false;
		}
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager != null) {
			if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (mListener != null) {
					mListener.onLocationError(9033);
					return false;
				}
			}
		} else {
			if (mListener != null) {
				mListener.onLocationError(9033);
			}
			return false;
		}
		return true;
	}

	/**
	 * Depends on init having obtained a manager. Exceptions such as a missing permission, or a
	 * calling thread without a Looper, are caught and reported as false.
	 */
	public boolean requestLocationFix() {
		if (mLocationManager == null || mListener == null) {
			return false;
		}
		try {
			if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mListener.onLocationError(9033);
				return false;
			} else {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DEFAULT_MIN_INTERVAL,
						DEFAULT_MIN_DISTANCE, this);
                if(BuildConfig.QA_LOGGING){
                    NBQALogger.logStartGPSTracking();
                }
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Keeps mLocationManager, so a later requestLocationFix can restart updates.
	 */
	public boolean stopLocationFix() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
            if(BuildConfig.QA_LOGGING){
                NBQALogger.logEndGPSTracking();
            }
			return true;
		}
		return false;
	}

	private static final float DEFAULT_MIN_BEARING_SPEED = 5.5f;

	/**
	 * Check system property: Settings.Secure.ALLOW_MOCK_LOCATIONS which allows
	 * application creating mock location
	 */
	@SuppressWarnings("deprecation")
	public boolean systemAllowMockLocation() {
		// An absent setting reads as 0, which yields false.
		int allowMock = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
		return allowMock == 1;
	}

	public void destroy() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
			if(BuildConfig.QA_LOGGING){
                NBQALogger.logEndGPSTracking();
            }
			// After this, requestLocationFix returns false until onProviderEnabled runs init
			// again.
			mLocationManager = null;
		}
	}
}
