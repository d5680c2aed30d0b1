/*
 * Callbacks for one step forward or backward; each implementer decides what a step does.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public interface ArrowClickListener {
	void onForward();

	void onBackward();
}
