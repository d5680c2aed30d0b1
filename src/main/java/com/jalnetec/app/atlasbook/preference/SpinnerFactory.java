package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Builds the category spinners of a tray setting screen from the spinner class's name, one
 * spinner per saved entry, each with that entry selected.
 */
class SpinnerFactory {

	private static SpinnerFactory instance;

	static synchronized SpinnerFactory getInstance() {
		if (instance == null) {
			instance = new SpinnerFactory();
		}
		return instance;
	}

	static synchronized void reset() {
		instance = null;
	}

	/**
	 * The class must have a (Context, String) constructor. A class that cannot be built leaves
	 * its slots empty (null) and is logged.
	 */
	CategorySpinner[] createSpinners(String className, Context context, String[] selectedValues) {
		CategorySpinner[] spinners = new CategorySpinner[selectedValues.length];
		try {
			Class spinnerClass = Class.forName(className);
			for (int i = 0; i < selectedValues.length; i++) {
				spinners[i] = (CategorySpinner) spinnerClass.getConstructor(Context.class, String.class)
						.newInstance(context, selectedValues[i]);
			}
		} catch (Exception e) {
			Logger.error(this, "cannot create spinner " + className);
			Logger.logException(e);
		}
		return spinners;
	}
}
