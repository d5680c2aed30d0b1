/*
 * Lays out a CustomGallery of three children in a 400 by 300 box with 100 pixels of spacing, then
 * checks where each screen index scrolls to and that an index out of range is clamped. Screen n
 * sits at n times the width plus the spacing, so screen 1 is at 1 × (400 + 100) = 500.
 */
package com.jalnetec.app.atlasbook.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screenshot gallery shows one screen at a time, side by side with the spacing between them,
 * and never a screen it does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomGalleryTest {

	@Test
	public void showsOneScreenWithinItsScreens() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomGallery gallery = new CustomGallery(activity);
		gallery.setSpacingWidth(100);
		for (int i = 0; i < 3; i++) {
			gallery.addView(new View(activity), i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
		// Measuring and laying out before the screen is changed gives each child its width, which
		// the scroll position is derived from.
		gallery.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		gallery.layout(0, 0, 400, 300);

		gallery.setCurrentScreen(1);
		assertEquals(1, gallery.getCurrentScreen());
		assertEquals(500, gallery.getScrollX());
		// The child's left edge and the scroll both come to 500, so screen 1 fills the view.
		assertEquals(500, gallery.getChildAt(1).getLeft());

		// 7 is past the last screen, index 2, and -1 is before the first; both are clamped to the
		// nearest screen.
		gallery.setCurrentScreen(7);
		assertEquals(2, gallery.getCurrentScreen());
		gallery.setCurrentScreen(-1);
		assertEquals(0, gallery.getCurrentScreen());
		assertEquals(0, gallery.getScrollX());
	}
}
