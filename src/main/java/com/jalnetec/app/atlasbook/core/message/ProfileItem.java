/*
 * Carries one ProfileInformation under the fixed type code 1015, with FuelSearchTask as its base;
 * the profile given to the constructor can be replaced with setProfile.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;

public class ProfileItem extends FuelSearchTask {

	private ProfileInformation profile;
	private static final int TYPE = 1015;
	
	public ProfileItem(ProfileInformation profile) {
		this.profile = profile;
	}
	
	@Override
	public int getType() {
		return TYPE;
	}

	public void setProfile(ProfileInformation _profile) {
		profile = _profile;
	}

	public ProfileInformation getProfile() {
		return profile;
	}

}
