/*
 * A dialog preference that lets the user preview and pick the night-mode brightness, applying it
 * to the host window while the dialog is open. Both constructors read the stored brightness, the
 * map settings' limits and the window of the context, which must be an Activity. onClick inflates
 * the dialog layout and binds the seek bar. It then applies the brightness to the window and shows
 * a themed dialog with OK and Cancel listeners, with this object as its dismiss listener. On every
 * dismissal the brightness falls back to the value read at construction and the screen manager
 * reapplies its window settings.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.alvedor.SCHI535.R;

public class NightModeBrightnessPerference extends DialogPreference implements DialogInterface.OnDismissListener {

	private SeekBar seekBar;
	private Dialog dialog;
	int brightness;
	/**
	 * The value restored on every dismissal; nothing in this class changes it after construction.
	 */
	int originalBrightness;
	Window window;
	Context context;
	TextView valueText;
	int minBrightness;
	int maxBrightness;

	public NightModeBrightnessPerference(Context context, AttributeSet attrs) {

		super(context, attrs);
		readBrightnessSettings(context);
		this.context = context;
	}

	public NightModeBrightnessPerference(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		readBrightnessSettings(context);
		this.context = context;
	}

	private void readBrightnessSettings(Context context) {

		originalBrightness = brightness = AppPreferences2.getInstance(context).getNightModeBrightness();
		// The cast means this preference can only be created with an Activity context.
		window = ((Activity) context).getWindow();
		minBrightness = AppContext.from(context).getMapSettings().getMinBrightness();
		maxBrightness = AppContext.from(context).getMapSettings().getMaxBrightness();
	}

	/**
	 * A brightness of 40 gives "40%".
	 */
	final String formatBrightnessText() {
		return brightness + "%";
	}

	/**
	 * Needs bindSeekBar to have run first, since seekBar and valueText are null until then.
	 */
	void updateBrightnessView() {
		seekBar.setProgress(brightness);
		valueText.setText(formatBrightnessText());
	}

	void bindSeekBar(View layout) {
		seekBar = (SeekBar) layout.findViewById(R.id.night_mode_brightness_seekbar);
		valueText = (TextView) layout.findViewById(R.id.night_mode_brightness_value);

		updateBrightnessView();
		WindowManager.LayoutParams lp = window.getAttributes(); // a temp variable
		// Converts the percentage to the 0.0 to 1.0 window scale with float division: 40 becomes
		// 0.4f, where integer division would give 0.
		lp.screenBrightness = brightness / 100.0f; // set the parameter object
		window.setAttributes(lp);

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	/**
	 * dialog exists only after onClick has built it.
	 */
	void dismissDialog() {
		dialog.dismiss();
	}

	/**
	 * Fills the themed view's title and summary; an empty summary hides its line, set GONE,
	 * instead of showing a blank row.
	 */
	@Override
	protected void onBindView(View view) {
		// theme prefence title and sub title
		TextView titleView = (TextView) view.findViewById(R.id.title);
		if (titleView != null) {
			titleView.setText(getTitle());
		}

		TextView summaryView = (TextView) view.findViewById(R.id.summary);

		if (summaryView != null) {

			if (!TextUtils.isEmpty(getSummary())) {
				if (summaryView.getVisibility() != View.VISIBLE) {
					summaryView.setVisibility(View.VISIBLE);
				}
				summaryView.setText(getSummary());
			} else {
				// If no summary text, we won't show the empty line
				if (summaryView.getVisibility() != View.GONE) {
					summaryView.setVisibility(View.GONE);
				}
			}

		}

		// Falls back to the base binding when the themed layout lacks either view.
		if (titleView == null || summaryView == null) {
			super.onBindView(view);
		}
	}

	@Override
	protected void onClick() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewContent = inflater.inflate(getDialogLayoutResource(), null);
		// Binding before the dialog is built means the window already shows the current brightness
		// when the dialog opens.
		bindSeekBar(viewContent);

		DialogBuilder builder = ThemeManager.getInstance().createDialogBuilder(getContext());

		builder.setTitle(getDialogTitle()).setPositiveButton(R.string.IDS_OK, new OkListener(this))
						.setNegativeButton(R.string.IDS_CANCEL, new CancelListener(this)).setView(viewContent);
		dialog = builder.create();
		// This object listens for dismissal, so the reset in onDismiss runs whichever button
		// closed the dialog.
		dialog.setOnDismissListener(this);
		dialog.show();

	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		View view = null;
		// Uses the theme's preference view, and the platform view only when the theme supplies
		// none.
		view = ThemeManager.getInstance().createPreferenceView(context, parent);

		if (view == null) {
			view = super.onCreateView(parent);
		}
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs after OK as well as Cancel, so brightness always returns to originalBrightness
		// here.
		brightness = originalBrightness;
		updateBrightnessView();
		// Hands the window back to the screen manager's settings, replacing the preview brightness
		// set in bindSeekBar.
		AppContext.get().getScreenManager().applyWindowSettings(window);
	}

}
