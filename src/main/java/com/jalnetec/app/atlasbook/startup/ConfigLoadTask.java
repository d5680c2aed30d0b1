package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Drops the cached configuration, so that it is read again from the config filesets now in place
 * and in the chosen language.
 */
class ConfigLoadTask extends BaseTask {

	ConfigLoadTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			AppContext.getInstance().getConfigStore().reset();
			AppContext.getInstance().getConfig().clearCaches();
		}
		getHost().complete(this);
	}
}
