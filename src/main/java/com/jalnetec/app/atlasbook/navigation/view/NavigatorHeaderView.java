/*
 * Abstract base for navigation header bars that stores the context, a header type and an optional
 * variant. Subclasses implement mode display, arrow visibility, showing and hiding the layout, and
 * refresh and reset. Arrow clicks go through a stored ArrowClickListener.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetec.nb.navigation.ITrip;

public abstract class NavigatorHeaderView extends LinearLayout implements TripListener {

	protected Context context;

	/**
	 * Stays 0 unless the three-argument constructor is used.
	 */
	protected int variant;

	public NavigatorHeaderView(Context context, short headerType) {
		super(context);
		this.context = context;
		this.headerType = headerType;

	}

	public NavigatorHeaderView(Context context, short headerType, int variant){
		this(context, headerType);
		this.variant = variant;
	}
	
	abstract void applyMode(ITrip trip, byte mode);

	abstract void setLeftArrowVisibility(boolean visibility);

	abstract void setRightArrowVisibility(boolean visibility);

	abstract void showLayout();

	abstract void hideLayout();

	protected ArrowClickListener arrowClickListener;

	abstract void refresh();

	abstract void reset();

	protected short headerType;

	/**
	 * A header shows nothing of its own once the trip ends.
	 */
	public void onTripEnd() {
	}

	/**
	 * No-op by default; subclasses that support header clicks override it.
	 */
	public void setHeaderClickListener(View.OnClickListener listener) {
	}

	void setArrowClickListener(ArrowClickListener listener) {
		arrowClickListener = listener;

	}
}
