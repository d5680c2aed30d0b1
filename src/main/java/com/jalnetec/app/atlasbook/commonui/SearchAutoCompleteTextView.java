/*
 * An auto-complete search field takes its hint from a resource id, set through setHintRes.
 * onMeasure blanks the hint so it plays no part in measuring, and onLayout puts it back from the
 * resource. The field also records which completion the user committed.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

/**
 * AutoCompleteTextView whose hint is set from a resource id and applied at layout time.
 * Remembers the position of the last committed completion.
 */
public class SearchAutoCompleteTextView extends AutoCompleteTextView {

	/**
	 * 0 means no resource is set; applyHint then does nothing, so the hint stays blank after each
	 * measure.
	 */
	private int hintRes;
	private final int spacing = 10;
	private int selectedPosition = 0;
	
	public SearchAutoCompleteTextView(Context context, int resID) {
		super(context);
	}

	public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

		
	/**
	 * Usable width is the view width minus padding, spacing and, when Bing is enabled, the search
	 * icon width. Characters are added until the prefix plus "..." is no longer narrower than that
	 * width. With 10 px characters, a 15 px suffix and 100 px available, 9 characters are kept.
	 * Text is returned unchanged when it fits or when the width is not positive.
	 */
	private CharSequence truncateToFit(String origText) {
		final String suffix = "...";
		String text = origText;
		// Width taken by the search icon, if shown
		TextPaint p = getPaint();
		int ellipsizeWidth = 0;
		if (AddressFormatter.isBingEnabled(getContext())) {
			Bitmap b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bing_find);
			ellipsizeWidth = b.getWidth();
			b.recycle();
		}
		int margin = getWidth() - getPaddingLeft() - getPaddingRight() - spacing - ellipsizeWidth;
		int stringWidth = (int) p.measureText(text);
		if (stringWidth > margin && margin > 0) {
			StringBuffer b = new StringBuffer();
			int index = 0;
			while ( index < text.length() && p.measureText( b.toString() + suffix) < margin) {
				b.append(text.charAt(index));
				index ++;
			}
			b.append(suffix);
			text = b.toString();
		}
		return text;
	}
	
	private void applyHint() {
		if (hintRes != 0) {
			String hint = (String) getContext().getResources().getText(hintRes);
			super.setHint(hint);
		}
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}	
	
	@Override
	public void onCommitCompletion(CompletionInfo completionInfo) {
		// getSelectedPosition returns this value, which is 0 until a completion is committed.
		selectedPosition = completionInfo.getPosition();
		super.onCommitCompletion(completionInfo);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The hint is restored before the base layout so the hint blanked in onMeasure is drawn.
		applyHint();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// make TextView to not drawing hint
		// but draw it at onLayout
		super.setHint("");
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
	
	/**
	 * The caller's key listener is wrapped in a SearchKeyListener together with this view and the
	 * activity.
	 */
	public void setKeyListener(Activity activity, View.OnKeyListener listener){
		this.setOnKeyListener(new SearchKeyListener(this, activity, listener));
	}
}
