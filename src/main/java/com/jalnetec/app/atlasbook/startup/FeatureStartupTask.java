package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.util.LogHelper;

/**
 * Sets the home screen from the carousel feature: the carousel where the feature is granted, the
 * map where it is disabled, expired or not available. It runs after the fileset downloads (the
 * prepare task is null when there were none). Once a GUID is stored the GUID listener is removed.
 */
class FeatureStartupTask extends BaseTask {
	private final Activity activity;
	private final GuidRequestTask guidTask;

	FeatureStartupTask(TaskHost host, PrepareTask prepareTask, GuidRequestTask guidTask) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
		this.guidTask = guidTask;
	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		if (checkCondition()) {
			FeatureManager.getInstance().showFeature("CAROSL", new CarouselHomeHandler(this),
					new MapHomeHandler(this), new MapHomeHandler(this), new MapHomeHandler(this));
		}
		if (AppPreferences2.getInstance(this.activity).hasGuid()) {
			AppContext.getInstance().getSdkManager().getNbContext()
					.removeNBGlobalListener(this.guidTask.getGlobalListener());
		}
		getHost().complete(this);
	}
}
