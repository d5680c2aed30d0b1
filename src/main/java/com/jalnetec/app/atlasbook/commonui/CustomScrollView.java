/*
 * Reports scroll progress through its last child as fractions to an optional PositionListener, and
 * filters touches: the down position is kept in touchDownX/touchDownY, and later move and up
 * events of the same gesture are measured against it before ScrollView sees them.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.jalnetec.app.util.LogHelper;
import com.alvedor.SCHI535.R;

public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getSolidColor() {
		return getResources().getColor(R.color.dark_gray5);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fraction = (viewport size + scroll offset) / last child's far edge; height 800, scrollY
		// 1200 and child bottom 2000 give 1.0, the end.
		if (scrollPositionListener != null && getChildCount() > 0) {
			View child = getChildAt(getChildCount() - 1);
			float horizontalPercentage = (float) (getWidth() + this.getScrollX()) / child.getRight();
			float verticalPercentage = (float) (getHeight() + this.getScrollY()) / child.getBottom();
			scrollPositionListener.onPositionChanged(horizontalPercentage, verticalPercentage);
		}
	}

	private float touchDownX;
	private float touchDownY;
	private static final int SCROLL_OFFSET = 5;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			int action = ev.getAction();
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = x;
				touchDownY = y;
				result = super.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				int deltaX = Math.abs((int) (touchDownX - x));
				int deltaY = Math.abs((int) (touchDownY - y));
				// Under 5 pixels on both axes the event is consumed without scrolling; mostly
				// vertical moves reach ScrollView; mostly horizontal ones, e.g. down (100,100) to
				// (120,110), return false without reaching it.
				if (deltaX < SCROLL_OFFSET && deltaY < SCROLL_OFFSET) {
					result = true;
				} else if (deltaX <= deltaY) {
					result = super.onTouchEvent(ev);
				}
				break;
			default:
				result = super.onTouchEvent(ev);
				break;
			}
		} catch (Exception e) {
			LogHelper.Logger.error(this, "Exception on touch event " + e.toString());
		}
		return result;
	}

	private PositionListener scrollPositionListener;

	public void setScrollPositionListener(PositionListener positionListener) {
		this.scrollPositionListener = positionListener;
	}
}
