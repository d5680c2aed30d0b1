package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the language setting's menu: asks to exit the app.
 */
class LanguageExitListener implements Runnable {

	final LanguageSetting activity;

	LanguageExitListener(LanguageSetting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
