package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * Base class for map interaction modes. getState reports one of the two constants below;
 * setState moves the screen to the given mode, and reset returns it to normal after a touch.
 */
public abstract class MapMode {
	
	public static final int MODE_NORMAL = 0, MODE_ALTERNATE = 1;
	
	public abstract void setState(int item);
	
	public abstract void resume(BaseActivity activity);
	
	public abstract int getState();

	public abstract void stop();

	public abstract void release();

	public abstract void reset();

	public abstract boolean onTouch(MotionEvent event);
	
}
