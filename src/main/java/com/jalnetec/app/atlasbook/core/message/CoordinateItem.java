/*
 * Carries a latitude and longitude pair as a command event whose type code is always 1001. Both
 * coordinates are set in the constructor and can be replaced later through the setters.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class CoordinateItem implements CommandEvent {

	private double latitude;
	private double longitude;
	private static final int TYPE = 1001;
	/**
	 * Stays 0 unless setMode is called; getMode returns whatever was last set.
	 */
	private int mode = 0;
	
	@Override
	public int getType() {
		return TYPE;
	}
	
	public CoordinateItem(double lati, double longi) {
		latitude = lati;
		longitude = longi;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setLatitude(double lati) {
		latitude = lati;
	}

	public double getLatitude() {
		return latitude;
	}

	/** 
	 * Set & Get for longitude
	 */
	public void setLongitude(double longi) {
		longitude = longi;
	}
	public double getLongitude() {
		return longitude;
	}
	public int getMode() {
		return mode;
	}
 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
