/*
 * Initializes the tool manager and completes through its host. execute does not consult
 * ToolCondition, and cancel forwards to the host when one is set.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper;

public class ToolTask extends ConditionalTask {
	private TaskHost host;

	ToolTask(TaskHost host) {
		super(new ToolCondition());
		this.host = host;
	}

	@Override
	public void cancel() {
		if (this.host != null) {
			this.host.cancel(this);
		}

	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		AppContext.getInstance().getToolManager().initialize();
		this.host.complete(this);
	}
}
