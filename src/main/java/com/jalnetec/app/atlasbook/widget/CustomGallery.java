package com.jalnetec.app.atlasbook.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screens side by side, one shown at a time and each the gallery's full size, with a gap
 * (the spacing width) between them. A fling left or right moves one screen on or back.
 */
public class CustomGallery extends ViewGroup {

	private int spacingWidth;

	private int currentScreen;

	private final GestureDetector gestureDetector;

	public CustomGallery(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setCurrentScreen(currentScreen + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setSpacingWidth(int spacingWidth) {
		this.spacingWidth = spacingWidth;
		requestLayout();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/** Shows the screen at index, kept within the screens there are. */
	public void setCurrentScreen(int index) {
		currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
		scrollTo(currentScreen * (getWidth() + spacingWidth), 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i * (width + spacingWidth);
			child.layout(left, 0, left + width, b - t);
		}
		scrollTo(currentScreen * (width + spacingWidth), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
