/*
 * Reserves request codes 60000 to 60100 for license work; the click listeners submit
 * licenseVerifyCode (60001) and licenseTrialCode (60002) as task codes.
 */
package com.jalnetec.app.atlasbook;

public final class LicenseRequestCodes {
	
	public static final int licenseCodeStart = 60000;

	public static final int licenseCodeEnd	  = 60100;
	
	public static final int licenseVerifyCode = licenseCodeStart+1;

	public static final int licenseTrialCode  = licenseCodeStart+2;

	public static final int licenseExtraCode = licenseCodeStart+3;

	
	
	
}
