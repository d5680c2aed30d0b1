/*
 * On dialog cancel, clears the selected country (sets it to an empty string) and closes the
 * activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class DialogCancelListener implements
		DialogInterface.OnCancelListener {
	final CountrySelectActivity activity;

	DialogCancelListener(CountrySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppContext.getInstance().getCountryController().setSelectedCountry("");
		activity.finish();
	}

}
