/*
 * Carries string data as a command event: one array passed to the constructor, a second array set
 * later, plus a count and a timestamp. getType reports 1018 until setType supplies another code.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class MultiStringItem implements CommandEvent {


	/**
	 * Set only by the constructor and kept apart from values, which stays null until setValues is
	 * called.
	 */
	String[] strings;
	private String values[];
	private long timestamp = 0;
	private static final int DEFAULT_TYPE = 1018;
	/**
	 * -1 marks "not set", so getType falls back to DEFAULT_TYPE; calling setType(-1) restores that
	 * default.
	 */
	private int type = -1;	
	private int count;
		
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getType() {
		return type == -1 ? DEFAULT_TYPE : type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public MultiStringItem(String[] strs) {
		strings = strs;
	}
	
	public void setType(int _type) {
		type = _type;
	}
	
	public void setTimestamp(long time) {
		timestamp = time;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * @param strs the values to set
	 */
	public void setValues(String[] strs) {
		values = strs;
	}

	/**
	 * @return the strings
	 */
	public String[] getStrings() {
		return strings;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}
}
