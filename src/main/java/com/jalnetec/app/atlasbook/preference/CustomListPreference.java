/*
 * List preference that shows its choices in a themed single-choice dialog and binds its own title
 * and summary. onClick builds the dialog from entryNames and entryValueItems, which setEntries and
 * setEntryValues keep in step with the superclass. On dismiss, the value at selectedIndex is
 * committed through callChangeListener and setValue. Subclasses can override showChoiceDialog to
 * change how the items are placed in the builder.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.alvedor.SCHI535.R;

public class CustomListPreference extends ListPreference {
	/**
	 * Copies read at construction and replaced by the setters; onClick and onDismiss read these,
	 * not the superclass arrays.
	 */
	private CharSequence[] entryNames = getEntries();

	protected CharSequence[] entryValueItems = getEntryValues();

	/**
	 * Index into entryValueItems that is committed on dismiss; -1, which findIndexOfValue returns
	 * when the current value is not listed, means nothing is committed.
	 */
	protected int selectedIndex;

	private Context context;

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomListPreference(Context context) {
		this(context, null);
		entryNames = getEntries();
		entryValueItems = getEntryValues();
		this.context = context;
	}

	protected void showChoiceDialog(
			com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder db,
			CharSequence[] items, int selectedIndex,
			DialogInterface.OnClickListener listener) {
		db.setSingleChoiceItems(items, selectedIndex, listener);
	}

	/**
	 * Fills the title and summary directly and hides the summary row when the summary is empty;
	 * the superclass binding runs only when either view is missing from the layout.
	 */
	protected void onBindView(View view) {
		TextView textView = (TextView) view.findViewById(R.id.title);
		if (textView != null) {
			textView.setText(getTitle());
		}

		final TextView summaryView = (TextView) view
				.findViewById(R.id.summary);
		if (summaryView != null) {
			final CharSequence summary = getSummary();
			if (!TextUtils.isEmpty(summary)) {
				if (summaryView.getVisibility() != View.VISIBLE) {
					summaryView.setVisibility(View.VISIBLE);
				}
				summaryView.setText(summary);
			} else {
				if (summaryView.getVisibility() != View.GONE) {
					summaryView.setVisibility(View.GONE);
				}
			}
		}
		if (textView == null || summaryView == null) {
			super.onBindView(view);
		}
	}

	protected void onClick() {
		DialogBuilder b = ThemeManager.getInstance().createDialogBuilder(getContext());
		b.setTitle(getDialogTitle()).setNegativeButton(R.string.IDS_CANCEL,
				new ListCancelListener(CustomListPreference.this));

		CharSequence[] entries = entryNames;
		CharSequence[] entryValues = entryValueItems;
		if (entries == null || entryValues == null) {
			throw new IllegalStateException(
					"It is required to have an entries array and an "
							+ "entryValues array.");
		}
		// Recomputed on each open so the checked row matches the stored value.
		selectedIndex = findIndexOfValue(getValue());
		showChoiceDialog(b, entries, selectedIndex,
				new ChoiceClickListener(CustomListPreference.this));

		Dialog dialog = b.create();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	protected View onCreateView(ViewGroup parent) {
		View view = null;

		view = ThemeManager.getInstance().createThemedView(context, parent);

		// A null themed view falls back to the platform layout; a themed view gets its enabled and
		// selectable state from the preference here.
		if (view != null) {
			view.setEnabled(isEnabled());
			setSelectable(this.isEnabled());
		} else {
			view = super.onCreateView(parent);
		}

		return view;
	}

	public void onDismiss(DialogInterface dialog) {
		// Passes false so the base class saves nothing itself; the value is set below only when
		// callChangeListener accepts it.
		super.onDialogClosed(false);

		if ((selectedIndex >= 0) && (entryValueItems != null)) {
			String value = entryValueItems[selectedIndex].toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	public void setEntries(CharSequence[] entries) {
		super.setEntries(entries);
		entryNames = entries;
	}

	public void setEntryValues(CharSequence[] entryValues) {
		super.setEntryValues(entryValues);
		entryValueItems = entryValues;
	}
}
