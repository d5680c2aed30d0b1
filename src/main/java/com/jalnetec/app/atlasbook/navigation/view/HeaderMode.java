/*
 * Two modes a navigation header can be in: upcoming or look-ahead.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public enum HeaderMode {
	UPCOMING, LOOKAHEAD;
}
