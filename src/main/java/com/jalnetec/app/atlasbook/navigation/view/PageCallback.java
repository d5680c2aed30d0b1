/*
 * Callbacks that report which page position was selected or bound.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public interface PageCallback {
	void onPageSelected(int pos);

	void onPageBound(int pos);
}
