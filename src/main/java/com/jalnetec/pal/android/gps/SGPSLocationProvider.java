/*
 * Wraps one GPS location provider and one GPS status monitor behind a process-wide instance. Fix
 * start and stop requests are posted as runnables to a looper thread started in the constructor,
 * while status queries read the monitor directly on the caller's thread. Because the inner
 * provider is built with this object as its listener, each callback passes through here before
 * reaching the external listener set by init. After destroy the thread reference is gone, so later
 * requests return false until getInstance builds a new instance.
 */
package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.provider.Settings;

import com.jalnetec.pal.android.impl.config.PALConfig;
import com.jalnetec.pal.android.utils.AndroidLooperThread;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

/**
 * Singleton GPS location provider that runs fix requests on a looper thread,
 * reads state from the GPS status monitor and forwards callbacks to an
 * external listener.
 */

public class SGPSLocationProvider implements IGPSLocationProvider,
		IGPSLocationListener {

	private static SGPSLocationProvider mSelf = null;
	private static final int MAX_AVAILABLE = 1;

	GPSLocationProvider mLocProvider = null;
	GPSStatusMonitor mGPSMonitor = null;
	IGPSLocationListener mExternLocationListener = null;

	Context mContext = null;
	PALConfig mConfig = null;

	private long mLastFixTime = -1;
	private boolean mIsGPSEnabled = false;

	AndroidLooperThread mThread = null;

	/**
	 * Builds the instance on first call and returns that same one until destroy clears mSelf;
	 * context and config are used only on that first call.
	 */
	public static SGPSLocationProvider getInstance(Context context,
			PALConfig config) {
		if (mSelf == null) {
			mSelf = new SGPSLocationProvider(context, config);
		}
		return mSelf;
	}

	public SGPSLocationProvider(Context context, PALConfig config) {
		mContext = context;
		mConfig = config;

		if (mThread == null) {
			mThread = new AndroidLooperThread();
		}

		if (mThread != null) {
			mThread.start();
		}

		intInit();
	}

	/**
	 * Creates only the monitor or provider that is still null, so calling it again from init keeps
	 * existing ones.
	 */
	private void intInit() {
		if (mGPSMonitor == null) {
			mGPSMonitor = GPSStatusMonitor.getInstance(mContext, mConfig);
		}

		if (mLocProvider == null) {
			mLocProvider = new GPSLocationProvider(this, mContext, mConfig);
		}
	}

	public void getOneFix(long timeoutInMilliseconds) {
		if (mThread != null) { mThread.post(mGetOneFix); }
	}

	/**
	 * A null listener is rejected with false and leaves the current listener unchanged.
	 */
	public boolean init(IGPSLocationListener l) {
		if (l == null)
			return false;
		else
			synchronized (SGPSLocationProvider.class) {
				mExternLocationListener = l;
				intInit();
				return true;
			}
	}

	public boolean requestLocationFix() {
		// The runnable reads mLocProvider when it runs, not when posted, so a destroy in between
		// turns it into a no-op.
		Runnable mRequestLocationFix = new Runnable() {
			public void run() {
				GPSLocationProvider provider = mLocProvider;
				if (provider != null)
					provider.requestLocationFix();
			}
		};

		if (mThread != null) {
			mThread.post(mRequestLocationFix);
			return true;
		} else
			return false;
	}

	public boolean stopLocationFix() {
		Runnable mStopLocationFix = new Runnable() {
			public void run() {
				if (mLocProvider != null)
					mLocProvider.stopLocationFix();
			}
		};

		if (mThread != null) {
			mThread.post(mStopLocationFix);
			return true;
		} else
			return false;
	}

	/**
	 * Caches the monitor's value, so once the monitor is destroyed this returns the last value
	 * read, or -1 if none was.
	 */
	public long getTimeSinceLastFix() {
		if (mGPSMonitor != null)
			mLastFixTime = mGPSMonitor.getTimeSinceLastFix();

		return mLastFixTime;
	}

	public NBLocation getLastLocationFix() {
		return (mGPSMonitor != null) ? mGPSMonitor.getLastLocationFix() : null;
	}

	public boolean isEnabled() {
		// Reset on every call so a missing monitor reports false rather than a stale true.
		mIsGPSEnabled = false;
		if (mGPSMonitor != null) {
			mIsGPSEnabled = mGPSMonitor.isEnabled();
		}

		return mIsGPSEnabled;
	}

	public int getGpsStatus() {
		return (mGPSMonitor != null) ? mGPSMonitor.getGpsStatus()
				: 0;
	}

	public boolean isGpsWarm() {
		return (mGPSMonitor != null) ? mGPSMonitor.isGpsWarm() : false;
	}

	public int getNumberOfSatellites() {
		return (mGPSMonitor != null) ? mGPSMonitor.getMaxSatellites() : 0;
	}

	/**
	 * Clearing the listener first drops callbacks raised during teardown, and fixes are stopped
	 * before the provider is destroyed.
	 */
	public void destroy() {
		mExternLocationListener = null;

		if (mThread != null) {
			mThread = null;
		}

		if (mGPSMonitor != null) {
			mGPSMonitor.destroy();
			mGPSMonitor = null;
		}

		if (mLocProvider != null) {
			mLocProvider.stopLocationFix();
			mLocProvider.destroy();
			mLocProvider = null;
		}

		mSelf = null;
	}

	private Runnable mGetOneFix = new Runnable() {
		public void run() {
			if (mLocProvider != null)
				mLocProvider.requestLocationFix();
		}
	};

	/**
	 * Null locations are ignored; otherwise the location is tagged with type 1 and stored in the
	 * monitor so getLastLocationFix returns it, then forwarded.
	 */
	public void locationUpdated(NBLocation _l) {
		if (_l != null) {
			_l.setLocationType(1);
			if(mGPSMonitor != null) {
				mGPSMonitor.setLastLocationFix(_l);
			}
			
		    if (mExternLocationListener != null) {
		    	mExternLocationListener.locationUpdated(_l);
		    }
		}
	}

	public void providerStateChanged(int newState) {
		if (mExternLocationListener != null)
			mExternLocationListener.providerStateChanged(newState);
	}

	public void onLocationError(int errCode) {
		if (mExternLocationListener != null)
			mExternLocationListener.onLocationError(errCode);
	}

	public void onLocationCriticalError(int errCode) {
		if (mExternLocationListener != null)
			mExternLocationListener.onLocationCriticalError(errCode);
	}
	
	/**
	 * A missing setting counts as 0, so this is true only when the secure setting is exactly 1.
	 */
	public boolean systemAllowMockLocation() {
		return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 1;
	}
}
