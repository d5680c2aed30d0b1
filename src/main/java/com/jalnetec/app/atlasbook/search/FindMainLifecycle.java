/*
 * Callbacks a main-view controller receives for setup, resume and refresh.
 */
package com.jalnetec.app.atlasbook.search;

public interface FindMainLifecycle {
	public void initialize();
	public void onResume();
	public void onRefresh();
}
