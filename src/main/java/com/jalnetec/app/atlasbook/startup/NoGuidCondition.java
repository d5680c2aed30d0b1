/*
 * Holds only while AppPreferences2 for the host's activity has no stored GUID; GuidRequestTask
 * uses it to decide whether to request one.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class NoGuidCondition implements Condition {
	final TaskHost host;

	NoGuidCondition(TaskHost host) {
		super();
		this.host = host;
	}

	@Override
	public boolean isSatisfied() {
		return !AppPreferences2.getInstance(this.host.getActivity()).hasGuid();
	}
}
