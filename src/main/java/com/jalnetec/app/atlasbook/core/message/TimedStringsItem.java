/*
 * Carries a string array, a count and a timestamp as a command event; the no-argument construction
 * leaves every field at its default until the setters are called.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class TimedStringsItem implements CommandEvent {

	private long timestamp = 0;
	private String values[];
	private int count;
	/**
	 * -1 means unset, and getType then reports 1013; any other value passed to setType replaces
	 * that default.
	 */
	private int type = -1;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getType() {
		return type == -1 ? 1013 : type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
	public void setType(int _type){
		type = _type;
	}
	
	public void setTimestamp(long _timestamp) {
		timestamp = _timestamp;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setValues(String strs[]) {
		values = strs;
	}
	
	public String[] getValues() {
		return values;
	}
	
	public void setCount(int _count) {
		count = _count;
	}
	
	public int getCount() {
		return count;
	}
}
