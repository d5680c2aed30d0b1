/*
 * Map mode that stays in the normal state. getState always reports MODE_NORMAL, while setState
 * switches the controller to the alternate state and starts follow-me for the given item. A touch
 * converts its screen point to a map point and hands it to the map control as a tap.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.TileMapView;

public class TouchMapMode extends MapMode {

	private MainMenuController mainMenu;
	private TileMapView tileMapView;
	
	public TouchMapMode(TileMapView tileMapView, MainMenuController mainMenu) {
		this.tileMapView = tileMapView;
		this.mainMenu = mainMenu;
	}
	
	@Override
	public int getState() {
		return MODE_NORMAL;
	}

	@Override
	public void setState(int item) {
		mainMenu.selectState(MODE_ALTERNATE);
		mainMenu.startFollowMeProcess(item);
	}

	@Override
	public void resume(BaseActivity activity) {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void release() {
		
	}

	/**
	 * Already the normal mode, so a touch changes nothing.
	 */
	@Override
	public void reset() {
		
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		GeoPoint p = tileMapView.getProjection().fromPixels(event.getX(), event.getY());
		tileMapView.getMapControl().handleTap(p);
		// Returning false leaves the touch event unconsumed.
		return false;
	}
	
}
