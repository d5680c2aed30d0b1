package com.jalnetec.app.util;

/**
 * A duration split for display. hours is null under one hour, so screens can hide that part;
 * minutes is always set.
 */
public class FormattedTime {

	public final FormattedValue hours;
	public final FormattedValue minutes;

	public FormattedTime(FormattedValue hours, FormattedValue minutes) {
		this.hours = hours;
		this.minutes = minutes;
	}

	public String toString() {
		return hours == null ? minutes.toString() : hours + " " + minutes;
	}
}
