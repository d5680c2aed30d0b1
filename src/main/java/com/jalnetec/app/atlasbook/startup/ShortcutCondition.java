package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Counts the starts down; the shortcut is offered once, on the start that brings the count to
 * zero. A count below zero never offers it.
 */
class ShortcutCondition implements Condition {
	final TaskHost host;

	ShortcutCondition(TaskHost host) {
		this.host = host;
	}

	@Override
	public boolean isSatisfied() {
		AppPreferences2 prefs = AppPreferences2.getInstance(this.host.getActivity());
		prefs.decrementShortCutCounter();
		return prefs.getShortCutCounter() == 0;
	}
}
