package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.android.impl.config.PALConfig;
import com.jalnetec.pal.android.util.Nimlog;
import com.jalnetec.pal.gps.IGPSStatusMonitor;
import com.jalnetec.pal.location.NBLocation;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared monitor, reached through getInstance, that tracks satellite count, provider status and
 * the last stored fix for all providers.
 */
public class GPSStatusMonitor implements IGPSStatusMonitor, LocationListener {

	// single instance
	private static GPSStatusMonitor mSelf = null;

	// private member variables
	LocationManager mLocationManager = null;
	GpsStatus mGpsStatus = null;
	PALConfig mConfig = null;
	private NBLocation mLastLocation = null;
	private boolean mWarmUpFix = false;
	private Context mContext = null;
	private AtomicLong mLastGPSFixTime = new AtomicLong(0);
	private AtomicInteger mStatus = new AtomicInteger(0);
	private AtomicBoolean mIsGpsEnabled = new AtomicBoolean(false);
	private AtomicInteger mSatellites = new AtomicInteger(0);

	private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

		public void onGpsStatusChanged(int event) {
			// Recounts on every satellite report. The count is zeroed first so it reflects only
			// the latest report, not a running total.
			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				if (mLocationManager != null) {
					mGpsStatus = mLocationManager.getGpsStatus(null);
					if (mGpsStatus != null) {
						// count the satellites currently reported
						mSatellites.set(0);
						final Iterable<GpsSatellite> satellites = mGpsStatus.getSatellites();
						if (satellites != null) {
							final Iterator<GpsSatellite> satelliteIterator = satellites.iterator();
							if (satelliteIterator != null) {
								try {
									while (satelliteIterator.hasNext()) {
										mSatellites.incrementAndGet();
										satelliteIterator.next();
									}
								} catch (Exception ignorred) {
								}

							}
						}
					} else {
						mSatellites.set(0);
					}
				}
			}
		}
	};

	/**
	 * Returns null only when no instance exists yet and no context is given. Later calls ignore
	 * their arguments and return the existing instance.
	 */
	public static GPSStatusMonitor getInstance(Context inContext, PALConfig inConfig) {
		if (mSelf == null) {
			if (inContext == null)
				return null;
			mSelf = new GPSStatusMonitor(inContext, inConfig);
			mSelf.initLocationManager();
		}
		return mSelf;
	}
	
	public GPSStatusMonitor(Context inContext, PALConfig inConfig) {
		mContext = inContext;
		mConfig = inConfig;
		mLastGPSFixTime.set(0);
		mStatus.set(0);
		mIsGpsEnabled.set(false);
		mSatellites.set(0);
		initLocationManager();
    }

	/********************************************************************************************/
	/********************************** interface methods ***************************************/
	/********************************************************************************************/

	public int getMaxSatellites() {
		return mSatellites.get();
	}

	/**
	 * This function returns how long it's been since the last GPS fix
	 * 
	 * @return The time since last fix
	 */
	public long getTimeSinceLastFix() {
		// Before any fix is stored, the stored time is 0, so this returns the current epoch
		// milliseconds.
		return System.currentTimeMillis() - mLastGPSFixTime.get();
	}

	/**
	 * This function return the last known location. Null if gps has not got a
	 * lock before
	 * 
	 * @return The last known location, null if not available.
	 */
	public NBLocation getLastLocationFix() {
		return mLastLocation;
	}

	/**
	 * Is GPS device currently available?
	  * 
	 * @return True if GPS device is available; False otherwise
	 */
	public boolean isEnabled() {
		boolean result = false;
		if (mContext != null) {
			LocationManager locMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

			if (locMgr != null) {
				result = locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		}
		return result;
	}

	public int getGpsStatus() {
		return mStatus.get();
	}

	/**
	 * The method used to determine if Gps warmed up.
	 * 
	 * @return True if GPS is warm enough to be useable; false otherwise.
	 */
	public boolean isGpsWarm() {
		// mConfig must be non-null here. With warmth estimation turned off, GPS always counts as
		// warm.
		if (!mConfig.useWarmthEstimate()) {
			return true;
		}

		// Warm means the last reported time to first fix was under 8000 ms. Without a status
		// report yet, it counts as cold.
		if (mGpsStatus != null && mGpsStatus.getTimeToFirstFix() < 8000) {
			return true;
		} else {
			return false;
		}
	}

	public boolean stopLocationFix() {
		boolean ret = false;
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
			// Clearing the flag lets requestLocationFix register again.
			mWarmUpFix = false;
			ret = true;
            if(BuildConfig.QA_LOGGING){
                NBQALogger.logEndGPSTracking();
            }
		}
		return ret;
	}

	/**
	 * This function stores the information for current fix location
	 * 
	 * @param l
	 *            The last known location fix
	 * 
	 * @see GPSStatusMonitor#getLastLocationFix
	 */
	public void setLastLocationFix(NBLocation l) {
		// The timestamp is taken when the fix is stored, not from the fix itself.
		mLastGPSFixTime.set(System.currentTimeMillis());
		mLastLocation = l;
	}

	/********************************************************************************************/
	/****************************** INTERFACE CALLBACK FUNCTIONS ********************************/
	/********************************************************************************************/

	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				// Both unavailable states drop the satellite count and stop updates. Other status
				// values leave mStatus unchanged.
				mStatus.set(9);
				mSatellites.set(0);
				stopLocationFix();
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				mStatus.set(8);
				mSatellites.set(0);
				stopLocationFix();
				break;

			}

		}
	}

	/**
	 * Function to receive the new location
	 * 
	 * @param loc
	 *            Location model for new position
	 */
	public void onLocationChanged(Location loc) {
		// Any delivered fix ends the request, so the monitor listens for one fix at a time.
		stopLocationFix();
	}
	
	/**
	 * Function to receive the event of provider being disabled
	 * 
	 */
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			stopLocationFix();
			mIsGpsEnabled.set(false);
		}
	}

	/**
	 * Function to receive the event of provider being enabled
	 * 
	 */
	public void onProviderEnabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			// When the provider comes back, the GPS status listener is registered again.
			if (!mIsGpsEnabled.get()) {
				initLocationManager();
			}
		}
	}

	/********************************************************************************************/
	/***************************** PRIVATE/UTILITY FUNCTIONS ************************************/
	/********************************************************************************************/

	private void initLocationManager() {
		if (mContext == null) {
			return;
		}
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager != null) {
			if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// GPS is not enabled
				mIsGpsEnabled.set(false);
			} else {
				// The status listener is attached only when GPS is on, so the satellite count
				// stays 0 otherwise. Platforms from Android 12 refuse these GpsStatus calls, and
				// there the count stays 0 too.
				try {
					mLocationManager.addGpsStatusListener(mGpsStatusListener);
				} catch (UnsupportedOperationException e) {
					Nimlog.i(this, "no GpsStatus on this platform");
				}
			}
		} else {
			mIsGpsEnabled.set(false);
		}
	}

	private boolean requestLocationFix() {
		if (mLocationManager == null) {
			return false;
		}
		try {
			// The flag prevents registering this listener twice, at 1000 ms intervals and 0 m
			// distance.
			if (!mWarmUpFix) {
				mLocationManager
						.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
				mWarmUpFix = true;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void destroy() {

		stopLocationFix();

		if (mLocationManager != null) {
			try {
				mLocationManager.removeGpsStatusListener(mGpsStatusListener);
			} catch (UnsupportedOperationException e) {
				Nimlog.i(this, "no GpsStatus on this platform");
			}
		}
		mLocationManager = null;
		// Clearing the singleton makes the next getInstance build a fresh monitor.
		mSelf = null;
	}
}
