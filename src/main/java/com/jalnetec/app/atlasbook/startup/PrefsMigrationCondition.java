/*
 * Satisfied unless AppPreferences2 reports a fresh install, so preference migration runs only on
 * existing installs.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class  PrefsMigrationCondition implements Condition {
	final TaskHost host;
	PrefsMigrationCondition(TaskHost host) {
		this.host = host;
	}
	
	@Override
	public boolean isSatisfied() {
		return !AppPreferences2.getInstance(host.getActivity()).isFreshInstall();
	}
}
