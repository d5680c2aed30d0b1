/*
 * Condition whose check always returns true; FontDownloadTask uses it.
 */
package com.jalnetec.app.atlasbook.startup;

class FontDownloadCondition implements Condition {
	FontDownloadCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return true;
	}
}
