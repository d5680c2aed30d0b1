/*
 * Registers GuidListener with the SDK context's global listeners when no GUID is stored, then
 * completes at once. The GUID is saved later, when the listener's identity callback arrives, so
 * completion does not mean a GUID exists yet.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.NBGlobalListener;

class GuidRequestTask extends ConditionalTask {
	private TaskHost host;
	private NBGlobalListener globalListener;

	GuidRequestTask(TaskHost host) {
		super(new NoGuidCondition(host));
		this.host = host;
		this.globalListener = new GuidListener(this);
	}

	@Override
	public void cancel() {
		if (this.host != null) {
			this.host.cancel(this);
		}

	}

	NBGlobalListener getGlobalListener() {
		return this.globalListener;
	}

	@Override
	public void execute() {
		if (this.checkCondition()) {
			AppContext.getInstance().getSdkManager().getNbContext().addNBGlobalListener(this.globalListener);
		}

		this.host.complete(this);
	}
}
