/*
 * Handles a tap on an ambiguous-result item: it reports the chosen option, returns it as the
 * RecognizedText extra with RESULT_OK, dismisses the ambiguous dialog and finishes the activity.
 */
package com.jalnetec.app.atlasbook.asr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener 
	implements AdapterView.OnItemClickListener {
	final ASRActivity activity;
	ResultItemClickListener(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes ambiguousOptions directly, so the list must show those options in the
		// same order.
		activity.reportRecognizedText(activity.ambiguousOptions[position]);
        Intent intent = new Intent();
        intent.putExtra("RecognizedText", activity.ambiguousOptions[position]);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.ambiguousDialog.dismiss();               
        activity.finish();
	}
}
