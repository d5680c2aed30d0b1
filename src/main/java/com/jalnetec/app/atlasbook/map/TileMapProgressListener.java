/*
 * The progress task that TileMapFeatureActivity returns for privacy requests of type 1. It keeps
 * the base begin behaviour and does nothing on completion or cancel.
 */
package com.jalnetec.app.atlasbook.map;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;

class TileMapProgressListener extends ProgressTask {
	final TileMapFeatureActivity activity;	

	TileMapProgressListener(TileMapFeatureActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	protected void onBegin() {
		super.onBegin();
	}
	@Override
	protected void onComplete() {
	}
	@Override
	protected void onCancel() {
	}
	
}
