package com.jalnetec.app.atlasbook.preference;

/**
 * A city of the enhanced city data as the settings store it: its id and the name shown for it.
 * toString gives the stored form "<name>#__#<display name>".
 */
public class EcmCity {

	private final String name;

	private final String displayName;

	public EcmCity(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String toString() {
		return name + "#__#" + displayName;
	}
}
