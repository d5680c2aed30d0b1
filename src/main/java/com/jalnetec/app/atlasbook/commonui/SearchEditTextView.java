package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

/**
 * EditText whose hint is set from a resource id and applied at layout time.
 * Without an ellipsize setting the hint is cut at word boundaries to fit.
 */
public class SearchEditTextView extends EditText {

	private int hintRes;
	private int margin = 50; 
	
	public SearchEditTextView(Context context, int resID) {
		super(context);
	}

	public SearchEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

		
	private CharSequence ellipsize(String origText) {
		TextPaint p = getPaint();
		String text = origText.trim();
		Rect bounds = new Rect();
		p.getTextBounds(text, 0, text.length(), bounds);
		// drop trailing words until the text fits or no word break is left
		while (bounds.width() > getWidth() - margin && text.lastIndexOf(" ") >= 0) {
			text = text.substring(0, text.lastIndexOf(" ")) + getContext().getResources().getText(R.string.IDS_ELLIPSIS);
			p.getTextBounds(text, 0, text.length(), bounds);
		}
		return text;
	}
	
	private void applyHint() {
		if (hintRes != 0) {
			String hint = (String) getContext().getResources().getText(hintRes);
			if (getEllipsize() == null) {
				super.setHint(ellipsize(hint));
			} else {
			   super.setHint(hint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		applyHint();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.debug(this, "getImeActionId==="+this.getImeActionId() + "getImeActionLabel"+this.getImeActionLabel()  );
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The hint is applied at the next layout.
	 * 
	 * @param hint
	 *            hint resource id
	 */
	public void setHintRes(int hint) {
		hintRes = hint;
	}
}
