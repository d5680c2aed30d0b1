/*
 * Saves a list of asset provider strings into the app's private preferences as one
 * semicolon-joined string, and reads it back as a list. getInstance lazily creates one shared
 * holder under a class lock. Saving, loading and the saved check all go through getPreference,
 * using the names in Constant.
 */
package com.jalnetec.pal.android.gps;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetec.pal.android.util.Nimlog;

import java.util.ArrayList;

public class GpsFileHolder {
	/**
	 * instance
	 */
	private static GpsFileHolder instance;

	public synchronized static GpsFileHolder getInstance() {

		if (instance == null) {
			instance = new GpsFileHolder();
		}

		return instance;
	}

	void saveAssetProviders(ArrayList<String> mAssetProviderList, Context mAppContext) {
		StringBuffer filesBuffer = new StringBuffer();
		if (mAssetProviderList != null) {
			for (String assetProviders : mAssetProviderList) {
				// Every entry gets a trailing separator, so ["a","b"] is stored as "a;b;". A null
				// list stores "", which isAssetProvidersSaved treats as nothing saved.
				filesBuffer.append(assetProviders + ";");
			}
		}
		SharedPreferences pref = getPreference(mAppContext);
		SharedPreferences.Editor editor = pref.edit();

		Nimlog.i(this, "[saveAssetProviders]filesBuffer:" + filesBuffer.toString());

		editor.putString(Constant.Preferences.gps_asset_providers, filesBuffer.toString());
		// commit writes synchronously; its success flag is not checked.
		editor.commit();
	}

	private SharedPreferences getPreference(Context mAppContext) {
		SharedPreferences mPref = mAppContext.getSharedPreferences(Constant.Preferences.gps,
				Context.MODE_PRIVATE);

		return mPref;
	}

	public String getAssetProviders(Context mAppContext) {
		return getPreference(mAppContext).getString(Constant.Preferences.gps_asset_providers, "");
	}

	public ArrayList<String> getAssetProvidersList(Context mAppContext) {
		ArrayList<String> assetProvidersList = new ArrayList<String>();

		String allAssetProviders = getAssetProviders(mAppContext);
		Nimlog.i(this, "[getAssetProvidersList]gpsProviders:" + allAssetProviders.toString());
		// split drops trailing empty pieces, so "a;b;" gives [a, b]. An empty store still yields a
		// one-element list holding "", and an entry that contains ';' comes back as several
		// entries.
		String[] arrayProviders = allAssetProviders.split(";");
		for (String tempAssetProvider : arrayProviders) {
			assetProvidersList.add(tempAssetProvider);
		}
		return assetProvidersList;
	}

	boolean isAssetProvidersSaved(Context mAppContext) {
		String gpsFiles = getAssetProviders(mAppContext);
		return !gpsFiles.equals("");
	}
}
