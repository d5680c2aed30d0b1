package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.ui.tilemap.android.TileMapView;
import com.jalnetec.ui.tilemap.android.ZoomControlListener;
import com.alvedor.SCHI535.R;

public class ZoomButtonWidget extends LinearLayout{

	/**
	 * Creates a new ZoomButton with the given context and set of attributes.
	 */
	public ZoomButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupButtons();
	}
	
	public ZoomButtonWidget(Context context) {
		super(context);
		this.context = context;
		setupButtons();
	}
	
	private Context context;
		
	
	private int[] zoomLevels = EMPTY_LEVELS;
	private int zoomLevel = 9;
	private boolean usingDefaultLevels = true;
	int levelIndex = indexOfLevel(zoomLevels, zoomLevel);

	/**
	 * Search for the index of a zoom level, just like binarySearch, but without
	 * sorting first.
	 * 
	 * @return index of the given level within zoomLevels, or -1
	 */
	private int indexOfLevel(int[] zoomLevels, int level) {
		for (int i = 0; i < zoomLevels.length; i++) {
			if (zoomLevels[i] == level) {
				return i;
			}
		}
		return -1;
	}

	ImageView zoomInButton;

	ImageView zoomOutButton;

	/**
	 * Zoom control through which the attached TileMapView zoom
	 * can be controlled.
	 */
	ZoomControlListener zoomLevelListener;

	/**
	 * Inflate the zoom buttons into this LinearLayout and attach their
	 * click listeners.
	 */
	private void setupButtons() {

		addView(inflate(context, R.layout.zoom_button,null), new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		zoomInButton = (ImageView) findViewById(R.id.zoom_in_button);
		zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		zoomOutButton = (ImageView) findViewById(R.id.zoom_out_button);
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
	}

	/**
	 * Update the state of the zoom buttons as a function of the current levels
	 * and zoom level.
	 */
	final void updateButtons() {
		if (!usingDefaultLevels) {
			if (levelIndex <= 0) {
				this.zoomLevelListener.setZoomOutEnabled(false);
				this.zoomLevelListener.setZoomInEnabled(true);
			} else if ((levelIndex != 0) && (levelIndex <= zoomLevels.length - 1)) {
				this.zoomLevelListener.setZoomOutEnabled(true);
				this.zoomLevelListener.setZoomInEnabled(true);
			} else {
				this.zoomLevelListener.setZoomOutEnabled(true);
				this.zoomLevelListener.setZoomInEnabled(false);
			}

		}
	}

	/**
	 * Attach the given TileMapView to this ZoomButton widget, using the
	 * current zoom levels and zoom level.
	 * 
	 * @param mapInstance
	 *            TileMapView instance
	 */
	public void attachTo(TileMapView mapInstance) {
		attachTo(mapInstance, zoomLevels, zoomLevel);
	}
	public void attachTo(TileMapView mapInstance, int newZoomLevel) {
		attachTo(mapInstance, zoomLevels, newZoomLevel);
	}

	public void attachTo(TileMapView mapInstance, int[] newZoomLevels,
			int newZoomLevel) {
		zoomLevel = newZoomLevel;
		if (newZoomLevels != null && newZoomLevels.length > 0) {
			usingDefaultLevels = false;
			zoomLevels = newZoomLevels;
		}
		levelIndex = indexOfLevel(zoomLevels, zoomLevel);
		if (mapInstance != null) {
			mapInstance.getOverlayLayer().setZoomLevel(newZoomLevel);
			zoomLevelListener = new ZoomButtonListener(this, mapInstance);
			updateButtons();
		}

	}
	
	private static final int[] EMPTY_LEVELS = {};
	
}
