/*
 * Never blocks GCM registration; checking it stores the host activity in GcmRegisterTask's static
 * context, which registration reads.
 */
package com.jalnetec.app.atlasbook.startup;

class GcmRegisterCondition implements Condition {

	final TaskHost host;

	GcmRegisterCondition(TaskHost host) {
		this.host = host;
	}

	@Override
	public boolean isSatisfied() {
		GcmRegisterTask.context = host.getActivity();
		return true;
	}

}
