package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.alvedor.SCHI535.R;

import java.util.Vector;

/**
 * Button that shows either the selected item of a vector owned by the caller or a hint, and opens
 * a single-choice dialog when tapped.
 */
public class DropDownBtn extends LinearLayout {
	private Context context;
	private TextView textView; // button of this control
	private Vector items = null;

	/**
	 * The data cannot be null. DropDownBtn will keep the reference to the
	 * vector, change the data later in the vector will influence the DropDownBtn.
	 * 
	 * @param context  The context
	 * @param data     The data to display in the Dialog. This cannot be null.
	 *              
	 */
	public DropDownBtn(Context context, Vector data) {
		super(context);
		if (data == null) {
			throw new IllegalArgumentException("data cannot be null");
		}

		this.context = context;
		this.items = data;
		// -1 means nothing is selected; refreshText, createDialog and getSelectedItem all rely on
		// it.
		selectedIndex = -1;
		textView = (TextView) View.inflate(context, R.layout.drop_down_btn, null);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && "other".equalsIgnoreCase("motorola")){
			textView.setTextColor(getResources().getColor(R.color.black));
		}
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textView.setOnClickListener(new DropDownClickListener(this));
	}

	int selectedIndex;

	final void refreshText() {
		if (textView == null)
			return;

		if (selectedIndex != -1) {
			try {
				// If the caller shrank the vector and the index is now out of range, the exception
				// is logged and the hint is shown instead.
				Object item = items.elementAt(selectedIndex);
				textView.setText(item.toString());
				return;
			} catch (Exception e) {
			    LogHelper.Logger.logException(e);
			}
		}

		// With no hint set and no valid selection, the text is left as it was.
		if (hintResId != -1)
			textView.setText(context.getText(hintResId));
	}

	final Dialog createDialog() {
		DialogBuilder builder = DialogFactory.create(context, true);

		if (titleResId != -1)
			builder.setTitle(titleResId);

		// The labels are rebuilt every time, so the dialog reflects the vector's contents at that
		// moment.
		builder.setSingleChoiceItems(buildLabels(), selectedIndex, new DropDownItemClickListener(this));

		return builder.create();
	}

	private CharSequence[] buildLabels() {
		int count = items.size();
		CharSequence[] labels = new CharSequence[count];
		for (int i = 0; i < count; i++) {
			Object object = items.elementAt(i);
			// A null element throws here; nothing in this class catches it.
			labels[i] = object.toString();
		}
		return labels;
	}

	/**
	 * Get the selected item from the dialog
	 * 
	 * @return The selected item. null if no item selected
	 */
	public Object getSelectedItem() {
		Object item = null;
		if (selectedIndex != -1) {
			try {
				// An index that is out of range returns null, the same as no selection.
				item = items.elementAt(selectedIndex);
			} catch (Exception e) {
			}
		}
		return item;
	}

	private int hintResId = -1;

	/**
	 * Set the hint
	 * 
	 * @param resId The hint
	 */
	public void setHint(int resId) {
		this.hintResId = resId;

		refreshText();
	}

	private int titleResId = -1;

	/**
	 * Set the title of dialog
	 * 
	 * @param resId The title
	 */
	public void setTitle(int resId) {
		// Takes effect when the next dialog is created; the button text is not touched.
		this.titleResId = resId;
	}
}
