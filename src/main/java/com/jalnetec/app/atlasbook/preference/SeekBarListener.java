package com.jalnetec.app.atlasbook.preference;

import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * Moving the night mode brightness bar previews the brightness on the window, kept within the
 * map settings' minimum and maximum.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final NightModeBrightnessPerference preference;

	SeekBarListener(NightModeBrightnessPerference preference) {
		this.preference = preference;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int brightness = Math.max(preference.minBrightness, Math.min(preference.maxBrightness, progress));
		preference.brightness = brightness;
		preference.valueText.setText(preference.formatBrightnessText());
		WindowManager.LayoutParams lp = preference.window.getAttributes();
		lp.screenBrightness = brightness / 100.0f;
		preference.window.setAttributes(lp);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
