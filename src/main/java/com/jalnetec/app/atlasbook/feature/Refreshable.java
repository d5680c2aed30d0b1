/*
 * Callback contract with one refresh method that takes no arguments and returns nothing.
 */
package com.jalnetec.app.atlasbook.feature;

public interface Refreshable
{
	void refresh();
}
