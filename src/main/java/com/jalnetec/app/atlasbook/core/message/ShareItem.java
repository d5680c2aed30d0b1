/*
 * Carries ShareParameters and an index as a command event with the fixed type code 1010. The
 * parameters are set only in the constructor, while the index starts at 0 and is changed with
 * setIndex.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class ShareItem implements CommandEvent {

	private ShareParameters shareParameters;
	private int index;
	private static final int TYPE = 1010;
	
	public ShareItem (ShareParameters sp) {
		shareParameters = sp;
	}

	@Override
	public int getType() {
		return TYPE;
	}

	public void setIndex(int _index) {
		index = _index;
	}

	public ShareParameters getShareParameters() {
		return shareParameters;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
