package com.jalnetec.app.atlasbook.navigation.dialog;

/**
 * The navigation screen's parts that follow its life cycle; NavigationMainActivity calls each in
 * turn from the matching callback.
 */
public interface LifecycleListener {
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();
}
