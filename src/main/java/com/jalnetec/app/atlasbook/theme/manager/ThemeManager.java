package com.jalnetec.app.atlasbook.theme.manager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.theme.dialog.ConfirmDialog;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.alvedor.SCHI535.R;

/**
 * The one place that knows the app's look: it builds the themed dialogs and gives screens their
 * backgrounds, dividers and hints. Screens reach it through getInstance().
 */
public class ThemeManager {

	private static ThemeManager instance;

	private ThemeManager() {
	}

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public DialogBuilder createDialogBuilder(Context context) {
		return new DialogBuilder(context);
	}

	public ThemedProgressDialog createProgressDialog(Context context) {
		return new ThemedProgressDialog(context);
	}

	/**
	 * An error message with the alert icon and an OK button.
	 */
	public ConfirmDialog createErrorDialog(Context context, DialogInterface.OnClickListener listener,
			CharSequence message) {
		ConfirmDialog dialog = new ConfirmDialog(context, message, listener);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		return dialog;
	}

	public ConfirmDialog createErrorDialog(Context context, DialogInterface.OnClickListener listener,
			int messageId) {
		return createErrorDialog(context, listener, context.getText(messageId));
	}

	/**
	 * A plain message with an OK button.
	 */
	public ConfirmDialog createMessageDialog(Context context, DialogInterface.OnClickListener listener,
			CharSequence message) {
		return new ConfirmDialog(context, message, listener);
	}

	public ConfirmDialog createMessageDialog(Context context, DialogInterface.OnClickListener listener,
			int messageId) {
		return createMessageDialog(context, listener, context.getText(messageId));
	}

	public DatePickerDialog createDatePickerDialog(Context context,
			DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
		return new DatePickerDialog(context, listener, year, month, day);
	}

	/**
	 * The preference rows keep the framework's layouts in this theme, so there is no view of
	 * its own to give; callers fall back to the default when they get null.
	 */
	public View createPreferenceView(Context context, ViewGroup parent) {
		return null;
	}

	public View createThemedView(Context context, ViewGroup parent) {
		return null;
	}

	public void applyTheme(Activity activity) {
		applyTheme(activity.getWindow());
	}

	public void applyTheme(Window window) {
		window.setBackgroundDrawableResource(R.color.eden_light);
	}

	/**
	 * Gives a view built by the framework the theme's background.
	 */
	public void applyTheme(Context context, View view) {
		if (view != null) {
			view.setBackgroundResource(R.color.eden_light);
		}
	}

	/**
	 * Sets the screen background; a null layout is left alone. The same colour serves both
	 * orientations and the address mode.
	 */
	public void applyBackground(Context context, LinearLayout layout, int orientation,
			boolean addressMode) {
		if (layout != null) {
			layout.setBackgroundResource(R.color.eden_light);
		}
	}

	public void setListBackground(View list, int colorId) {
		list.setBackgroundResource(colorId);
		if (list instanceof AbsListView) {
			((AbsListView) list).setCacheColorHint(list.getResources().getColor(colorId));
		}
	}

	/**
	 * A lone button fills its row; a button that shares its row takes an equal part of it.
	 */
	public void applyButtonStyle(Button button, boolean alone) {
		ViewGroup.LayoutParams params = button.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) params;
			linear.width = alone ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
			linear.weight = alone ? 0f : 1f;
			button.setLayoutParams(linear);
		}
	}

	public void fadeInViews(Animation animation, View first, View second) {
		for (View view : new View[] { first, second }) {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.startAnimation(animation);
			}
		}
	}

	/**
	 * Context menus keep the look of the platform in this theme, so the listener is used as it
	 * is.
	 */
	public View.OnCreateContextMenuListener wrapContextMenuListener(Context context,
			View.OnCreateContextMenuListener listener) {
		return listener;
	}

	/**
	 * Escapes text for use inside the HTML labels that the screens build.
	 */
	public String formatText(String text) {
		return text == null ? "" : TextUtils.htmlEncode(text);
	}

	public int getDividerResId() {
		return R.drawable.divider_horizontal_dim_dark;
	}

	public int getSearchHintRes() {
		return R.string.IDS_FIND_A_PLACE;
	}
}
