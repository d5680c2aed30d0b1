package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.View;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * The camera settings test dialog's update button: the five edited values replace the first five
 * camera settings (distance, height, horizon, field of view, map bottom) and the camera takes
 * them. A field left empty or not a number keeps its value.
 */
class UpdateCameraListener implements View.OnClickListener {
	final NavigationDialogs presenter;
	final EditText[] fields;
	final float[] cameraValues;
	final NavigationMainActivity activity;

	UpdateCameraListener(NavigationDialogs navDialogs, EditText distance, EditText height, EditText horizon,
			EditText fov, EditText mapBottom, float[] cameraValues, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.fields = new EditText[] { distance, height, horizon, fov, mapBottom };
		this.cameraValues = cameraValues;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < fields.length && i < cameraValues.length; i++) {
			if (fields[i] != null) {
				try {
					cameraValues[i] = Float.parseFloat(fields[i].getText().toString().trim());
				} catch (NumberFormatException e) {
					// keeps the value the camera had
				}
			}
		}
		activity.getMapController().getCamera().setCameraSettings(cameraValues);
		activity.removeDialog(117);
	}
}
