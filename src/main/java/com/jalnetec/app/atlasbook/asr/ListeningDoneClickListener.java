/*
 * On any click, sends service request 40002 with an empty argument array and no callback through
 * the app services, then shows the activity's working dialog.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class ListeningDoneClickListener 
	implements DialogInterface.OnClickListener {
	final ASRActivity activity;
	ListeningDoneClickListener(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext.getServices(activity).sendRequest(
				40002, 
				new Object[] {}, 
				null
		);  
		activity.showWorkingDialog();
	}
}
