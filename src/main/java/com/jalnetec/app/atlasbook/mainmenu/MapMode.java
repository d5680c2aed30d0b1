package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * Base class for map interaction modes. getMode reports one of the two constants below.
 */
public abstract class MapMode {
	
	public static final int MODE_NORMAL = 0, MODE_ALTERNATE = 1;
	
	public abstract void onSelected(int item);
	
	public abstract void onAttach(BaseActivity activity);
	
	public abstract int getMode();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract boolean onTouch(MotionEvent event);
	
}
