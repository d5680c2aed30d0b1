/*
 * Kinds of title PlaceTitle builds; UNKNOWN always yields an empty title.
 */
package com.jalnetec.app.atlasbook.core;

public enum SearchType {
	MY_HOME, MY_WORK, SINGLE_SEARCH, CONTACT, UNKNOWN
}
