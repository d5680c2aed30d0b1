package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Lays over the navigation screens while one replaces another: it shows a picture of the screen
 * being left and slides it away, forward to the left or backward to the right. The listener hears
 * onDetailsClicked when the slide starts and onBackClicked when it ends.
 */
public class AnimationHelperLayer extends FrameLayout {
	private static final long DURATION_MS = 300;
	private final ImageView outImage;
	private TextualHeaderListener listener;
	private View inView;

	public AnimationHelperLayer(Context context) {
		super(context);
		outImage = new ImageView(context);
		addView(outImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setVisibility(View.GONE);
	}

	public void setOnAnimationEndListener(TextualHeaderListener listener) {
		this.listener = listener;
	}

	/**
	 * The screen being left; with capture its picture is taken now, before it is replaced.
	 */
	public void setOutView(View view, boolean capture) {
		outImage.setImageBitmap(null);
		if (view != null && capture && view.getWidth() > 0 && view.getHeight() > 0) {
			Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(picture));
			outImage.setImageBitmap(picture);
		}
	}

	/**
	 * The screen coming in; it slides in from the other side.
	 */
	public void setInView(View view, boolean capture) {
		this.inView = view;
	}

	public void playForwardAnimation() {
		play(-1);
	}

	public void playBackwardAnimation() {
		play(1);
	}

	private void play(int direction) {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		Animation out = new TranslateAnimation(0, direction * width, 0, 0);
		out.setDuration(DURATION_MS);
		out.setAnimationListener(new SlideListener(this));
		if (inView != null) {
			Animation in = new TranslateAnimation(-direction * width, 0, 0, 0);
			in.setDuration(DURATION_MS);
			inView.startAnimation(in);
		}
		outImage.startAnimation(out);
	}

	void onSlideStart() {
		if (listener != null) {
			listener.onDetailsClicked();
		}
	}

	void onSlideEnd() {
		outImage.setImageBitmap(null);
		inView = null;
		if (listener != null) {
			listener.onBackClicked();
		} else {
			setVisibility(View.GONE);
		}
	}
}
