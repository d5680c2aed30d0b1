package com.jalnetec.pal.android.gps;

/**
 * Plain holder for one named fix configuration. Fields are public and unchecked.
 */
public class GPSSettings {

	/**
	 * Name of the setting
	 */
	public String name;

	/**
	 * Fix mode
	 */
	public String mode;
	public String lkmode;

	/**
	 * Desired accuracy in meters
	 */
	public int accuracy;

	/**
	 * Desired minium time to first fix in milli seconds
	 */
	public int minFixTime;

	/**
	 * The period of the lock
	 */
	public int period;

	/**
	 * The duration before the lock is cancelled if it hasn't produced result
	 */
	public int timeoutDuration;

	/**
	 * The gps tracker will perform at lease a single shot
	 */
	public boolean singleShot;

	/**
	 * The seeding information for the fix
	 */
	public PDEInformation pdeInformation;

	@Override
	public boolean equals(Object o) {
		if (o instanceof GPSSettings) {
			GPSSettings t = (GPSSettings) o;
			boolean result = true;
			if (t.mode == null ? this.mode != null : !t.mode.equals(this.mode))
				result = false;
			if (t.lkmode == null ? this.lkmode != null : !t.lkmode.equals(this.lkmode))
				result = false;
			if (this.accuracy != t.accuracy)
				result = false;
			if (this.minFixTime != t.minFixTime)
				result = false;
			if (this.period != t.period)
				result = false;
			if (this.timeoutDuration != t.timeoutDuration)
				result = false;
			if (this.singleShot != t.singleShot)
				result = false;
			return result;
		} else {
			return false;
		}
	}

	@Override
	public GPSSettings clone() {
		GPSSettings t = new GPSSettings();
		t.name = this.name;
		t.mode = this.mode;
		t.lkmode = this.lkmode;
		t.accuracy = this.accuracy;
		t.minFixTime = this.minFixTime;
		t.period = this.period;
		t.timeoutDuration = this.timeoutDuration;
		t.pdeInformation = this.pdeInformation; // shallow clone.
		t.singleShot = this.singleShot;
		return t;
	}
}
