package com.jalnetec.ui.tilemap.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.StyleableAttributes;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.util.OptionBar;
import com.jalnetec.app.atlasbook.navigation.util.TileSourceConfig;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * Map view whose scroll position is measured from the center of the world bitmap. Drawing
 * translates the canvas by half the view size, so the scroll position lands mid-view. Child 0 is a
 * placeholder view until a TextBubbleLayout takes its place.
 */
public class TileMapView extends FrameLayout {
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	/**
	 * Same value as MODE_2.
	 */
	public static final int MODE_2_ALT = 2;
	public static final int MODE_DEFAULT = MODE_0;
	static long tapTimeout = 500;
	
	private static final int DEFAULT_DELAY = 500;
	private static final long DEFAULT_DELAY_MS = DEFAULT_DELAY;
	Context context;
	private GestureDetector gestureDetector;
	private GestureDetector doubleTapDetector;
	private ScaleGestureDetector scaleDetector;
	private MapOverlayItem pendingBubble;
	MapOverlayItem selectedBubble;
	private TileCache tileCache;
	OverlayManager bubbleLayer;
	private GpsLocationOverlay locationLayer;
	private GpsTrailLayer gpsLayer;
	private AvatarOverlay avatarOverlay;
	private RouteLayer routeLayer;
	private Projection projection;
	private Paint debugPaint;
	TileMapListener mapEventListener;
	ZoomControlListener zoomListener;
	ToolsListener toolsListener;
	private BubbleListener bubbleListener;
	TextBubbleProvider bubbleHelper;
	TileZoomState zoomState = new TileZoomState(0);
	List mapLayers = new Vector();
	private TileLoader tileLoader;
	private TileMapControl overlayLayer;
	MapAnimator animator;
	volatile boolean scrollWrapAround = true;
	Scroller scroller;
	private Timer refreshTimer;
	private Handler modeHandler;
	private Runnable hideBubbleTask;
	boolean initialized = true;
	boolean interactionEnabled;
	boolean redrawPending = false;
	boolean searchPanning = false;
	private boolean modeSearchPanning = false;
	boolean layerVisible = true;
	long lastTapTime = -1L;
	long lastPointerUpTime = -1L;
	long lastScrollTime = -1L;
	private Handler zoomHandler;
	private Runnable focusTask = new FocusRunnable(this);
	/**
	 * 120 seconds.
	 */
	long autoPositionDelayMs = Long.valueOf("120").longValue() * 1000;
	int mode;
	private boolean bubbleInitDone = false;
	boolean autoTapEvent = false;

	public TileMapView(Context paramContext, int paramInt) {
		super(paramContext);
		initView(paramContext, paramInt);
	}

	public TileMapView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(
				paramAttributeSet, StyleableAttributes.TileMapView);
		this.scrollWrapAround = localTypedArray.getBoolean(0, true);
		int i = localTypedArray.getInt(1, MODE_DEFAULT);
		localTypedArray.recycle();
		initView(paramContext, i);
	}

	public TileMapView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(
				paramAttributeSet, StyleableAttributes.TileMapView);
		this.scrollWrapAround = localTypedArray.getBoolean(0, true);
		int i = localTypedArray.getInt(1, MODE_DEFAULT);
		localTypedArray.recycle();
		initView(paramContext, i);
	}

	private void startRefreshTimer() {
		if (this.refreshTimer == null) {
			this.refreshTimer = new Timer();
			RefreshTask localTimerTask = new RefreshTask(this);
			// Runs every 33 ms, about 30 times a second. Only one timer exists at a time.
			this.refreshTimer.scheduleAtFixedRate(localTimerTask, 0L, 33L);
		}
	}

	private void stopRefreshTimer() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}
		// A cancelled Timer cannot be scheduled again, so it is dropped and the next start creates
		// a new one.
		this.refreshTimer = null;
	}

	private void refreshOverlay() {
		if (this.animator.isActive())
			if (this.animator.isFinished())
				this.overlayLayer.onAnimationEnd();
			else
				postInvalidate();
	}

	private void keepScrollPosition() {
		int i = getScrollY();
		int j = getScrollX();
		scrollTo(j, i);
	}

	/**
	 * The bubble's tag says which layer owns the selection: 0 and 3 the bubble layer, 1 the
	 * location layer, 2 the GPS trail and 4 the route layer. When child 0 is not a bubble, nothing
	 * is cleared.
	 */
	final synchronized void clearSelectedBubble() {
		if ((getChildAt(0) instanceof TextBubbleLayout)) {
			int i = ((Integer) ((TextBubbleLayout) getChildAt(0)).getTag())
					.intValue();
			switch (i) {
			case 0:
			case 3:
				for (Iterator localObject = bubbleLayer.overlays.iterator(); ((Iterator) localObject)
						.hasNext();) {
					MapOverlayItem localMapOverlayItem = (MapOverlayItem) ((Iterator) localObject)
							.next();
					if (localMapOverlayItem.selected)
						localMapOverlayItem.selected = false;
				}
				bubbleLayer.clearSelection();
				break;
			case 1:
				for (Iterator localObject = locationLayer.overlays.iterator(); ((Iterator) localObject)
						.hasNext();) {
					MapOverlayItem localMapOverlayItem = (MapOverlayItem) ((Iterator) localObject)
							.next();
					if (localMapOverlayItem.selected)
						localMapOverlayItem.selected = false;
				}
				locationLayer.clearSelection();
				break;
			case 2:
			case 4:
				// For tags 2 and 4, the bubble layer is cleared as well, but only if its first
				// item's priority equals the tag.
				if ((bubbleLayer.overlays != null)
						&& (bubbleLayer.overlays.size() > 0)
						&& (((MapOverlayItem) bubbleLayer.overlays.get(0)).priority == i)) {
					for (Iterator localObject = bubbleLayer.overlays.iterator(); ((Iterator) localObject)
							.hasNext();) {
						MapOverlayItem localMapOverlayItem = (MapOverlayItem) ((Iterator) localObject)
								.next();
						if (localMapOverlayItem.selected)
							localMapOverlayItem.selected = false;
					}
					bubbleLayer.clearSelection();
				}
				OverlayManager localObject = i == 2 ? this.gpsLayer : this.routeLayer;
				for (MapOverlayItem localMapOverlayItem : (List<MapOverlayItem>) localObject.overlays) {
					if (localMapOverlayItem.selected)
						localMapOverlayItem.selected = false;
				}
				localObject.clearSelection();
			}

			// Posting null removes the shown bubble. The pending and selected references are reset
			// together so they never point at a cleared item.
			postBubbleUpdate(null);
			this.pendingBubble = null;
			this.selectedBubble = null;
		}
	}

	final int[] getCenterTileIndex() {
		int i = AppContext.getInstance().getMapSettings().getTileSizeShift();
		// Shift binds looser than subtraction, so this is 1 << (level - 1), half the tile count
		// per axis. For example, at level 3 with a shift of 8, j = 4, and scrollY = -300 gives
		// -300 >> 8 = -2 (the arithmetic shift rounds down), so row 2.
		int j = 1 << this.zoomState.getLevel() - 1;
		int k = (getScrollY() >> i) + j;
		int l = (getScrollX() >> i) + j;
		return new int[] { k, l };
	}

	private void updateZoomButtons() {
		if (this.zoomListener != null) {
			int i = AppContext.getInstance().getMapSettings().getMaxZoom();
			int j = AppContext.getInstance().getMapSettings().getMinZoom();
			this.zoomListener.setZoomInEnabled(this.zoomState.getLevel() < i);
			this.zoomListener.setZoomOutEnabled(this.zoomState.getLevel() > j);
		}
	}

	/**
	 * The rectangle is the visible area in scroll coordinates. A point outside it is moved one
	 * world width right or left, and failing both, x is reduced modulo the world width.
	 */
	private Point clampPointToView(Point paramPoint) {
		Point localPoint = paramPoint;
		int i = getScrollX();
		int j = getScrollY();
		Rect localRect1 = new Rect(i - getWidth() / 2, j - getHeight() / 2, i
				+ getWidth() / 2, j + getHeight() / 2);
		int k = getTileSize();
		if (!localRect1.contains(paramPoint.x, paramPoint.y)) {
			if (localRect1.contains(paramPoint.x + k, paramPoint.y))
				localPoint = new Point(paramPoint.x + k, paramPoint.y);
			else
				localPoint = localRect1
						.contains(paramPoint.x - k, paramPoint.y) ? new Point(
						paramPoint.x - k, paramPoint.y) : new Point(
						paramPoint.x % k, paramPoint.y);
		}
		return localPoint;
	}

	private Point tileToPoint(int[] paramArrayOfInt, int paramInt,
			Point paramPoint) {
		if (paramPoint == null)
			paramPoint = new Point();
		int i = 1 << this.zoomState.getLevel() - 1;
		// Index 1 is the column and index 0 is the row, the same order getCenterTileIndex returns.
		int j = (paramArrayOfInt[1] - i) * paramInt - paramInt / 2;
		int k = (paramArrayOfInt[0] - i) * paramInt - paramInt / 2;
		paramPoint.set(j, k);
		return paramPoint;
	}

	/**
	 * The first argument is longitude and the second latitude, as scrollToGeoPoint passes them.
	 * Nothing happens at level 0 or while a view animation is still running.
	 */
	private void scrollToTile(int paramInt1, int paramInt2, boolean paramBoolean) {
		if (this.zoomState.getLevel() != 0) {
			int[] arrayOfInt1 = TileMath.microDegreesToTile(paramInt2, paramInt1,
					getZoomWithDetail(), null);
			// Half the world size is subtracted because scroll offsets are relative to the world
			// center.
			int i = getTileSize() / 2;
			if ((getAnimation() == null) || (getAnimation().hasEnded())) {
				int j = arrayOfInt1[1] - i - getScrollX();
				int k = arrayOfInt1[0] - i - getScrollY();
				// A 10 ms scroll is nearly a jump, compared with a visible 500 ms pan.
				int l = paramBoolean ? 10 : 500;
				this.scroller.startScroll(getScrollX(), getScrollY(), j, k, l);
				postInvalidate();
			}
		}
	}

	private void initView(Context paramContext, int paramInt) {
		this.context = paramContext;
		this.zoomHandler = new ZoomHandler(this);
		this.mode = paramInt;
		// Only modes 0 and 4 keep wrap-around.
		if ((this.mode != 0) && (this.mode != 4))
			this.scrollWrapAround = false;
		setBackgroundResource(com.alvedor.SCHI535.R.drawable.map_background_color);
		this.overlayLayer = new TileMapControl(this);
		this.scroller = new Scroller(paramContext);
		this.animator = new MapAnimator(this, paramContext,
				new LinearInterpolator());
		this.tileLoader = new TileLoader(this);
		// List order is both the draw order and the event order, and dispatch stops at the first
		// layer that handles an event. Tiles come first, the avatar last.
		this.mapLayers.add(this.tileLoader);
		this.gpsLayer = new GpsTrailLayer(this);
		this.gpsLayer.setListener(new GpsTrailCallback(this));
		this.mapLayers.add(this.gpsLayer);
		this.avatarOverlay = new AvatarOverlay(this);
		this.avatarOverlay.setListener(new AvatarCallback(this));
		this.routeLayer = new RouteLayer(this);
		this.routeLayer.setListener(new RouteLayerCallback(this));
		// Modes 1, 2 and 3 never draw or dispatch to the route layer.
		if ((paramInt != 1) && (paramInt != 3) && (paramInt != 2))
			this.mapLayers.add(this.routeLayer);
		this.bubbleLayer = new OverlayManager(this);
		this.locationLayer = new GpsLocationOverlay(this);
		this.locationLayer.setListener(new LocationCallback(this));
		this.mapLayers.add(this.bubbleLayer);
		this.mapLayers.add(this.locationLayer);
		this.mapLayers.add(this.avatarOverlay);
		this.gestureListener = new GestureListener(this);
		this.gestureDetector = new GestureDetector(getContext(),
				this.gestureListener, null, true);
		this.doubleTapDetector = new GestureDetector(getContext(),
				new DoubleTapListener(this), null, true);
		this.scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleListener(this));
		this.bubbleHelper = new DefaultBubbleHelper(this);
		this.mapEventListener = new DefaultMapEventListener(this);
		// Placeholder at index 0, so the TextBubbleLayout checks fail until a bubble replaces it.
		addView(new View(getContext()), 0);
		// The context must be an Activity, or this cast throws.
		Activity localActivity = (Activity) paramContext;
		int i = localActivity.getIntent().getIntExtra("map_feature_type", 0);
        switch (i) {
        case 0:
            break;
        case 1:
        	// Search-panning mode also creates modeHandler, which scheduleRedraw and cancelRedraw
        	// use only while this mode is on.
        	setModeSearchPanning(true);
        	break;
        }
	}

	private synchronized void postBubbleUpdate(MapOverlayItem paramMapOverlayItem) {
		post(new BubbleUpdateTask(this, paramMapOverlayItem));
	}

	private GestureListener gestureListener;

	public void startLocationThread() {
		LocationThread localLocationThread = new LocationThread(this);
		new Thread(localLocationThread).start();
	}

	public double getMetersPerPixel() {
		return MapScale.getWorldSizeMeters() / getTileSize();
	}

	public int getTileSize() {
		// Equals 2^(level + shift). For example, level 2 with a shift of 8 gives 1024.
		return 1 << getZoomWithDetail();
	}

	int getZoomWithDetail() {
		return this.zoomState.getLevel()
				+ AppContext.getInstance().getMapSettings().getTileSizeShift();
	}

	public boolean isSatelliteMapOn() {
		return this.tileLoader.isSatelliteMapOn();
	}

	Location getGpsLocation() {
		return this.locationLayer.getSelectedLocation();
	}

	void clearGpsLocation() {
		this.locationLayer.clear();
	}

	public boolean isSearchPanning() {
		return this.searchPanning;
	}

	public void refreshSearchPanning() {
		if (getOverlayLayer().isSearchOnPanEnabled()) {
			TileBounds startPlaces = this.overlayLayer.getSearchBounds();
			// The bounds are twice the view size in each direction.
			TileBounds endPlaces = getTileRect(2 * getWidth(), 2 * getHeight());
			if ((startPlaces != null) && (endPlaces != null)) {
				GeoPoint startPoint = startPlaces.getCenter();
				GeoPoint endPoint = endPlaces.getCenter();
				Point startXY = getProjection().toPixels(startPoint, null);
				Point endXY = getProjection().toPixels(endPoint, null);
				double moveDistance = Math.hypot(startXY.x - endXY.x,
						startXY.y - endXY.y);
				// A new search runs once the center has moved at least one view height in pixels
				// from the last searched area.
				if ((int) moveDistance >= getHeight())
					this.overlayLayer.researchArea();
			}
		}
	}

	public boolean isSatelliteMap() {
		return this.tileLoader.isSatelliteMap();
	}

	public ToolsListener getToolsListener() {
		return this.toolsListener;
	}

	public boolean isBubbleInited() {
		return this.bubbleLayer.isBubbleInited();
	}

	public boolean isBubbleAutoPosition() {
		return this.bubbleLayer.isAutoPosition();
	}

	public int getMode() {
		return this.mode;
	}

	protected synchronized int setZoomLevel(int paramInt) {
		// Any earlier deferred request is dropped first, so only the latest zoom level is retried.
		this.zoomHandler.removeMessages(0);
		if (!this.scroller.isFinished()) {
			// retry once the running scroll has finished
			Message localObject = this.zoomHandler.obtainMessage();
			((Message) localObject).what = 0;
			((Message) localObject).obj = Integer.valueOf(paramInt);
			this.zoomHandler.sendMessageDelayed((Message) localObject, 100L);
		} else {
			int i = AppContext.getInstance().getMapSettings().getMinZoom();
			int j = AppContext.getInstance().getMapSettings().getMaxZoom();
			// The requested level is clamped to the configured [min, max] zoom range before it is
			// applied.
			paramInt = Math.max(i, Math.min(j, paramInt));
			int k = this.zoomState.getLevel();
			this.zoomState.setLevel(paramInt);
			updateZoomButtons();
			// Scroll offsets scale by 2^(new - old) so the same geographic point stays centered.
			// For example, scrollX 100 at level 3 becomes 400 at level 5, and 400 at level 5
			// becomes 100 at level 3.
			if (k < paramInt)
				scrollTo(getScrollX() << paramInt - k,
						getScrollY() << paramInt - k);
			else if (k > paramInt)
				scrollTo(getScrollX() >> k - paramInt, getScrollY() >> k
						- paramInt);
			// The projection depends on the zoom level, so it is rebuilt only after the level and
			// scroll have changed.
			this.projection = new Projection(this);
			if ((getChildAt(0) instanceof TextBubbleLayout)
					&& (this.pendingBubble != null))
				postBubbleUpdate(this.pendingBubble);
			getZoomState().onZoomLevelChanged(this.zoomState.getLevel());
		}
		// When the change is deferred, this still returns the old level.
		return this.zoomState.getLevel();
	}

	MapOverlayItem getBubbleAt(int paramInt, boolean paramBoolean) {
		return this.bubbleLayer.findOverlayByType(paramInt, paramBoolean);
	}

	TileBounds getTileRect(int paramInt1, int paramInt2) {
		int i = AppContext.getInstance().getMapSettings().getTileSizeShift();
		// This is 1 << (level + shift - 1), half the world size in pixels, because scroll offsets
		// are measured from the world center. For example, at level 2 with a shift of 8, j = 512
		// for a 1024-pixel world.
		int j = 1 << this.zoomState.getLevel() + i - 1;
		int k = getScrollY() + j - paramInt2 / 2;
		int l = getScrollY() + j + paramInt2 / 2;
		int i1 = getScrollX() + j - paramInt1 / 2;
		int i2 = j + getScrollX() + paramInt1 / 2;
		return TileMath.toBounds(i1, k, i2, l, i + this.zoomState.getLevel());
	}

	void setZoomScale(float paramFloat) {
		this.zoomState.setScale(paramFloat);
	}

	void notifyError(int paramInt, NBException paramNBException) {
		if ((this.mapEventListener != null))
			this.mapEventListener.onLoadFailed(paramInt, paramNBException);
	}

	void updateDeviceLocation(android.location.Location paramLocation) {
		this.locationLayer.showLocationPin(paramLocation);
	}

	public void dispatchToLayers(MotionEvent paramMotionEvent) {
		Iterator localIterator = this.mapLayers.iterator();
		while (localIterator.hasNext()) {
			MapLayer localMapLayer = (MapLayer) localIterator.next();
			if (localMapLayer.handleEvent(paramMotionEvent, this))
				return;
		}
	}

	void showLocationPin(Location paramLocation) {
		this.bubbleLayer.showLocationPin(paramLocation);
	}

	void showGpsLocation(GPSPosition paramGPSPosition, Location paramLocation,
			boolean paramBoolean) {
		this.locationLayer.showGpsLocation(paramGPSPosition, paramLocation, paramBoolean);
	}

	void updateGpsPosition(GPSPosition paramGPSPosition, boolean paramBoolean1,
			boolean paramBoolean2) {
		if (AddressFormatter.isSmoothTrackingEnabled()) {
			if (paramBoolean2)
				startRefreshTimer();
			else
				stopRefreshTimer();
		}
		this.locationLayer.updatePosition(paramGPSPosition, paramBoolean1);
	}

	void setPendingBubble(MapOverlayItem paramMapOverlayItem) {
		this.pendingBubble = paramMapOverlayItem;
		postBubbleUpdate(this.pendingBubble);
	}

	void setSelectionListener(OverlaySelectionListener paramListener) {
		this.bubbleLayer.setListener(new SelectionCallback(this, paramListener));
	}

	void setTrafficListener(TrafficVisibilityListener paramListener) {
		this.tileLoader.setTrafficListener(paramListener);
	}

	void setGpsTrailListener(GpsTrailListener paramListener) {
		this.gpsLayer.setTrailListener(paramListener);
	}

	void setRouteLayerListener(PinOverlay paramPinOverlay) {
		this.routeLayer.addOverlay(paramPinOverlay);
	}

	protected void scrollToGeoPoint(GeoPoint paramGeoPoint) {
		if (this.zoomState.getLevel() != 0)
			scrollToTile(paramGeoPoint.getLongitudeE6(), paramGeoPoint.getLatitudeE6(), false);
	}

	void setTileSource(String paramString,
			boolean paramBoolean, byte[] paramArrayOfByte1,
			byte[] paramArrayOfByte2, byte[] paramArrayOfByte3,
			TileSourceConfig paramTileSourceConfig) {
		this.tileLoader.setTileSource(paramString, paramBoolean, paramArrayOfByte1,
				paramArrayOfByte2, paramArrayOfByte3, paramTileSourceConfig);
	}

	void setTileSourceAuth(boolean paramBoolean,
			byte[] paramArrayOfByte1, byte[] paramArrayOfByte2,
			String paramString1, String paramString2) {
		this.tileLoader.setTileSourceAuth(paramBoolean, paramArrayOfByte1, paramArrayOfByte2,
				paramString1, paramString2);
	}

	void setTileLoaderEnabled(boolean paramBoolean) {
		this.tileLoader.setEnabled(paramBoolean);
	}

	void addBubble(MapOverlayItem paramMapOverlayItem) {
		this.bubbleLayer.addOverlay(paramMapOverlayItem);
	}

	void setScrollWrapAround(boolean paramBoolean) {
		this.scrollWrapAround = paramBoolean;
	}

	public boolean isModeSearchPanning() {
		return this.modeSearchPanning;
	}

	synchronized boolean clearTaggedBubble(int paramInt) {
		// Clears only when the shown bubble carries the given tag, and reports whether it did.
		if (((getChildAt(0) instanceof TextBubbleLayout))
				&& (((Integer) ((TextBubbleLayout) getChildAt(0)).getTag())
						.intValue() == paramInt)) {
			clearSelectedBubble();
			return true;
		}
		return false;
	}

	public boolean onLayersTouch(MotionEvent paramMotionEvent) {
		Iterator localIterator = this.mapLayers.iterator();
		while (localIterator.hasNext()) {
			MapLayer localMapLayer = (MapLayer) localIterator.next();
			if (localMapLayer.handleTouch(paramMotionEvent, this))
				return true;
		}
		return false;
	}

	public TileCache getZoomState() {
		if (this.tileCache == null) {
			this.tileCache = new TileCache();
		}
		return this.tileCache;
	}

	public void showTrafficIncidents(int paramInt) {
		this.overlayLayer.showTrafficIncidents(paramInt);
	}

	void setLayerVisible(boolean paramBoolean) {
		this.layerVisible = paramBoolean;
	}

	@Override
	public void computeScroll() {
		// Once the scroller finishes, a redraw is scheduled after the last scroll step.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			if (this.scroller.isFinished()) {
				scheduleRedraw();
			}
			postInvalidate();
		}
	}

	void setTileLoaderActive(boolean paramBoolean) {
		if (!paramBoolean)
			hideGpsTrail();
		this.tileLoader.setActive(paramBoolean);
	}

	boolean isScrollWrapAround() {
		return this.scrollWrapAround;
	}

	boolean isLayerVisible() {
		return this.layerVisible;
	}

	void hideBubbles() {
		this.bubbleLayer.setVisible(false);
	}

	void showBubbles() {
		this.bubbleLayer.setVisible(true);
	}

	public TileMapControl getOverlayLayer() {
		return this.overlayLayer;
	}

	public List getMapLayers() {
		return this.mapLayers;
	}

	public TileBounds getViewportCenterBox() {
		return getTileRect(getWidth(), getHeight());
	}

	public Projection getProjection() {
		if (this.projection == null)
			this.projection = new Projection(this);
		return this.projection;
	}

	int getZoomLevel() {
		return this.zoomState.getLevel();
	}

	TileZoomState getZoomStateObj() {
		return this.zoomState;
	}

	public GeoPoint getCenterPoint() {
		return new GeoPoint(getCenterLatE6(), getCenterLonE6());
	}

	public int getCenterLatE6() {
		// Degrees are scaled by 1,000,000 and truncated toward zero.
		int center = getScrollY() + getTileSize() / 2;
		double centerLat = TileMath.pixelToLatitude(center, getZoomWithDetail());
		return (int) (centerLat * 1000000.0D);
	}

	@Override
	public void onDraw(Canvas paramCanvas) {
		// At level 0 nothing is drawn and no map-moved event fires.
		if (this.zoomState.getLevel() != 0) {
			// Rebuilt every frame so it matches the current scroll and zoom.
			this.projection = new Projection(this);
			paramCanvas.translate(getWidth() / 2, getHeight() / 2);
			// Saving after the translate means the restore below drops only the zoom scale, and
			// the later layers keep the centering.
			paramCanvas.save();
			for (MapLayer mapLayer : (List<MapLayer>) mapLayers) {
				if (mapLayer instanceof TileLoader) {
					// only the tile layer is drawn with the zoom animation scale
					if (!animator.isFinished()) {
						Matrix localMatrix = paramCanvas.getMatrix();
						// The pivot is the scroll position, which is the view center after the
						// translate.
						localMatrix.preScale(animator.scale, animator.scale,
								getScrollX(), getScrollY());
						paramCanvas.setMatrix(localMatrix);
					} else if (zoomState.isScaling()) {
						Matrix localMatrix = paramCanvas.getMatrix();
						localMatrix.preScale(zoomState.getEffectiveScale(), zoomState.getEffectiveScale(),
								getScrollX(), getScrollY());
						paramCanvas.setMatrix(localMatrix);
					}
					mapLayer.draw(paramCanvas, this);
					paramCanvas.restore();
				} else if (mapLayer.isVisible()) {
					mapLayer.draw(paramCanvas, this);
				}
			}
			// While the animator is active, this keeps invalidating until it finishes, then
			// reports the end of the animation to the overlay layer.
			refreshOverlay();
			if (DebugFlags.isTestModeEnabled()) {
				if (debugPaint == null) {
					debugPaint = new Paint();
					debugPaint.setTextSize(20f);
				}
				String str = "ZoomLevel " + zoomState.getLevel()
						+ ",decimal=" + zoomState.getOffset();
				int x = getScrollX() - 100;
				int y = getScrollY() + getHeight() / 3;
				paramCanvas.drawText(str, x, y, debugPaint);
			}

			// Fires on every drawn frame, not only when the center changes.
			AppContext.getInstance().getMapStateListener().onMapMoved(getCenterPoint(), this.zoomState.getLevel());
		}
	}

	@Override
	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View localView = getChildAt(i);
			if ((localView instanceof TextBubbleLayout)) {
				int x = 0;
				int y = 0;
				if (this.pendingBubble != null) {
					if (this.bubbleListener != null)
						this.bubbleListener.onBubbleLayout();
					if ((this.pendingBubble instanceof PinOverlay)) {
						int bubbleX = ((PinOverlay) this.pendingBubble).offsetX;
						y = ((PinOverlay) this.pendingBubble).offsetY;
						// An offset of -1 is treated as no offset.
						if (y == -1)
							y = 0;
					}
					GeoPoint gp = new GeoPoint(pendingBubble.place.getLocation());
					Point p = projection.toPixels(gp, null);
					// While pinch-scaling, the anchor point is moved to match the scaled tiles.
					if (PointProjection.isZoomed(getZoomStateObj())) {
						Point bubbleLayer = PointProjection.projectPoint(p.x,
								p.y, getScrollX(), getScrollY(), zoomState.getEffectiveScale());
						p.x = bubbleLayer.x;
						p.y = bubbleLayer.y;
					}
					// The bubble's anchor sits on the item's point, and the bubble's bottom edge
					// sits above it.
					x = p.x - ((TextBubbleLayout) localView).getAnchorX();
					y = p.y - localView.getMeasuredHeight() - y
							+ ((this.pendingBubble instanceof PinOverlay) ? ((PinOverlay) this.pendingBubble).getBubbleOffset() : 0);
				}
				localView.layout(x, y, x + localView.getMeasuredWidth(), y
						+ localView.getMeasuredHeight());
				// Only the first bubble child is positioned.
				return;
			}
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		if ((this.mapEventListener != null) && (!this.bubbleInitDone)) {
			// Fires once for the lifetime of the view.
			this.mapEventListener.onMapMeasured();
			this.bubbleInitDone = true;
		}
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// Reapplying the scroll makes scrollTo clamp against the new height.
		keepScrollPosition();
		MapOverlayItem localMapOverlayItem = getSelectedBubble();
		if (localMapOverlayItem != null) {
			// The selected bubble is closed and flagged to show again, so it is laid out for the
			// new size.
			clearSelectedBubble();
			localMapOverlayItem.setShowBubble(true);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool = true;
		try {
			if ((getChildAt(0) instanceof TextBubbleLayout)) {
				// The bubble child gets a copy in scroll coordinates. The copy is recycled whether
				// or not the bubble consumes it.
				MotionEvent localObject = MotionEvent.obtain(paramMotionEvent);
				((MotionEvent) localObject).setLocation(paramMotionEvent
						.getX() + getScrollX() - getWidth() / 2, paramMotionEvent
						.getY() + getScrollY() - getHeight() / 2);
				if (getChildAt(0).onTouchEvent((MotionEvent) localObject)) {
					((MotionEvent) localObject).recycle();
					return bool;
				}
				((MotionEvent) localObject).recycle();
			}
			this.doubleTapDetector.onTouchEvent(paramMotionEvent);
			int mEvent = paramMotionEvent.getAction();
			int pointerCount = paramMotionEvent.getPointerCount();
			// Action 6 is ACTION_POINTER_UP. The pointer-index bits are masked off, so this
			// matches whichever pointer lifts while two are down.
			if (((mEvent & MotionEvent.ACTION_MASK) == 6) && (pointerCount == 2)) {
				this.mapEventListener.onTwoFingerUp(paramMotionEvent);
				this.lastPointerUpTime = paramMotionEvent.getEventTime();
			} else {
				if (paramMotionEvent.getAction() == 1) {
					// an up event right after a two-finger release is swallowed
					if (tapTimeout > paramMotionEvent.getEventTime()
							- this.lastPointerUpTime) {
						return bool;
					}
					this.gestureListener.onUp(paramMotionEvent);
				}
				// Pinch zoom is off only in mode 2 without wrap-around.
				if ((this.mode != 2) || (this.scrollWrapAround)) {
					this.scaleDetector.onTouchEvent(paramMotionEvent);
				}
				if (!this.gestureDetector.onTouchEvent(paramMotionEvent)) {
					bool = super.onTouchEvent(paramMotionEvent);
				}
			}
		} catch (RuntimeException re) {
			// Runtime errors from gesture handling are logged, and the event is still reported
			// with the current result.
			LogHelper.Logger.e("TileMapView", "Exception handling touch event",
					re);
		}
		return bool;
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		this.overlayLayer.setWindowFocused(paramBoolean);
		super.onWindowFocusChanged(paramBoolean);
		// The focus task runs when focus is gained and is cancelled when focus is lost.
		if (paramBoolean)
			post(this.focusTask);
		else
			removeCallbacks(this.focusTask);
	}

	@Override
	protected void onWindowVisibilityChanged(int paramInt) {
		// 0 is View.VISIBLE.
		if (paramInt == 0)
			invalidate();
		super.onWindowVisibilityChanged(paramInt);
	}

	public int getCenterLonE6() {
		int i = getScrollX() + getTileSize() / 2;
		double d = TileMath.pixelToLongitude(i, getZoomWithDetail());
		return (int) (d * 1000000.0D);
	}

	public void scheduleRedraw() {
		// Only in search-panning mode, with no animation running and a redraw pending. The posted
		// task is kept so cancelRedraw can remove it.
		if ((this.modeSearchPanning) && (!this.animator.isActive())
				&& (this.redrawPending)) {
			this.modeHandler.post(this.hideBubbleTask = new HideBubbleTask(this));
		}
	}

	public void cancelRedraw() {
		if (this.modeSearchPanning) {
			this.modeHandler.removeCallbacks(this.hideBubbleTask);
		}
	}

	void clearBubbles() {
		this.bubbleLayer.clearOverlays(false);
	}

	/**
	 * With wrap-around on, the vertical offset is clamped to [(height - size) / 2, (size - height)
	 * / 2]. For example, with a 1024-pixel world and an 800-pixel view, the range is [-112, 112].
	 * With wrap-around off, it is reduced modulo the size instead.
	 */
	@Override
	public void scrollTo(int paramInt1, int paramInt2) {
		int i = getTileSize();
		int j = getHeight();
		if (!this.scrollWrapAround) {
			paramInt2 %= i;
		} 
		else if (paramInt2 <= (j - i) / 2)
			paramInt2 = (j - i) / 2;
		else if (paramInt2 >= (i - j) / 2) {
			paramInt2 = (i - j) / 2;
		}
		// the horizontal position always wraps around the world width
		paramInt1 %= i;
		super.scrollTo(paramInt1, paramInt2);
	}

	public void setAutoTapEvent() {
		this.autoTapEvent = true;
	}

	public void setBubbleAutoPosition(boolean paramBoolean) {
		this.bubbleLayer.setAutoPosition(paramBoolean);
	}

	public void setBubbleInited(boolean paramBoolean) {
		this.bubbleLayer.setBubbleInited(paramBoolean);
	}

	public void setCreateBubbleHelper(TextBubbleProvider paramBubbleHelper) {
		this.bubbleHelper = paramBubbleHelper;
	}

	public void setGPSAvatarView(GPSAvatarView paramGPSAvatarView) {
		this.avatarOverlay.setAvatarView(paramGPSAvatarView);
	}

	public void setMapBubbleListener(BubbleListener paramBubbleListener) {
		this.bubbleListener = paramBubbleListener;
	}

	public void setMapEventListener(TileMapListener paramTileMapListener) {
		this.mapEventListener = paramTileMapListener;
	}

	public void setMapToolsListener(ToolsListener paramToolsListener) {
		this.toolsListener = paramToolsListener;
	}

	public void setMapZoomListener(ZoomControlListener paramZoomControlListener) {
		this.zoomListener = paramZoomControlListener;
	}

	public void setModeSearchPanning(boolean paramBoolean) {
		// The handler is created on the calling thread the first time.
		if (this.modeHandler == null)
			this.modeHandler = new Handler();
		this.modeSearchPanning = paramBoolean;
	}

	public void setSatelliteMap(boolean paramBoolean) {
		this.tileLoader.setSatelliteMap(paramBoolean);
	}

	List getVisibleOverlays() {
		return this.bubbleLayer.getVisibleItems();
	}

	List copyOverlays() {
		return this.bubbleLayer.copyOverlays();
	}

	MapOverlayItem getSelectedBubble() {
		return this.selectedBubble;
	}

	void hideRouteItems() {
		this.routeLayer.setVisible(false);
	}

	boolean hasRouteItems() {
		return !this.routeLayer.getVisibleItems().isEmpty();
	}

	void hideGpsTrail() {
		this.gpsLayer.setVisible(false);
	}

	List getGpsTrailPoints() {
		return this.gpsLayer.getVisibleItems();
	}

	/**
	 * The zoom animation under way: one level in or one level out.
	 */
	boolean zoomingIn;
	boolean zoomingOut;
	private ZoomBar zoomBar;

	/**
	 * Whether the last single tap selected a pin (its bubble shown): such a tap is not the map
	 * listener's.
	 */
	boolean layerTapped;

	/**
	 * The map's control; the screens reach it under these names.
	 */
	public TileMapControl getController() {
		return this.overlayLayer;
	}

	public TileMapControl getMapController() {
		return this.overlayLayer;
	}

	public TileMapControl getMapControl() {
		return this.overlayLayer;
	}

	/**
	 * The seek bar that shows and sets the zoom level, once attached.
	 */
	public ZoomBar getZoomBar() {
		if (this.zoomBar == null) {
			this.zoomBar = new ZoomBar(this);
		}
		return this.zoomBar;
	}

	/**
	 * Stops the map for good: no more timer ticks, scrolling or tiles, and no bubble.
	 */
	public void shutdown() {
		stopRefreshTimer();
		this.scroller.forceFinished(true);
		this.tileLoader.setActive(false);
		clearSelectedBubble();
	}

	/**
	 * True while tiles asked for have not arrived.
	 */
	public boolean isLoading() {
		return this.tileLoader.isLoading();
	}

	TileLoader getTileLoader() {
		return this.tileLoader;
	}

	RouteLayer getRouteLayer() {
		return this.routeLayer;
	}

	int clampZoom(int level) {
		int min = AppContext.getInstance().getMapSettings().getMinZoom();
		int max = AppContext.getInstance().getMapSettings().getMaxZoom();
		return Math.max(min, Math.min(max, level));
	}

	boolean isBubbleLayerVisible() {
		return this.bubbleLayer.isVisible();
	}

	/**
	 * Shows the text bubble of a newly selected item.
	 */
	void showBubble(MapOverlayItem item) {
		this.selectedBubble = item;
		setPendingBubble(item);
	}

	/**
	 * Only one item on the map is selected: every layer that does not hold the given item loses
	 * its selection.
	 */
	void onLayerSelection(MapOverlayItem selected) {
		for (Iterator i = this.mapLayers.iterator(); i.hasNext();) {
			Object layer = i.next();
			if (layer instanceof OverlayManager) {
				OverlayManager overlays = (OverlayManager) layer;
				List items = overlays.copyOverlays();
				if (!items.contains(selected)) {
					for (Iterator j = items.iterator(); j.hasNext();) {
						((MapOverlayItem) j.next()).selected = false;
					}
					overlays.clearSelection();
				}
			}
		}
	}

	/**
	 * The simulated tap of performAutoTap: the control's location gets the location pin, which is
	 * then selected so its bubble shows.
	 */
	void showAutoTapLocation() {
		Location location = this.overlayLayer.getLocation();
		if (location == null) {
			return;
		}
		showLocationPin(location);
		List items = this.bubbleLayer.copyOverlays();
		int index = items.size() - 1;
		if (index >= 0) {
			this.bubbleLayer.selectOverlay((MapOverlayItem) items.get(index), this, index);
		}
	}

	void centerOnLocation(Location location) {
		scrollToGeoPoint(new GeoPoint(location));
	}

	void setTrafficEnabled(boolean enabled) {
		this.tileLoader.setTrafficEnabled(enabled);
	}

	void addTrafficItem(TrafficOverlayItem item) {
		this.bubbleLayer.addOverlay(item);
	}

	void addFavoriteItem(FavoriteOverlayItem item) {
		this.bubbleLayer.addOverlay(item);
	}

	List getTrafficOverlays() {
		List result = new Vector();
		for (Iterator i = this.bubbleLayer.copyOverlays().iterator(); i.hasNext();) {
			Object item = i.next();
			if (item instanceof TrafficOverlayItem) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Takes the traffic incidents, and their bubble, off the map.
	 */
	void clearBubbleSelection() {
		removeBubbleItems(TrafficOverlayItem.class);
	}

	void clearFavoriteItems() {
		removeBubbleItems(FavoriteOverlayItem.class);
	}

	private void removeBubbleItems(Class type) {
		for (Iterator i = this.bubbleLayer.overlays.iterator(); i.hasNext();) {
			MapOverlayItem item = (MapOverlayItem) i.next();
			if (type.isInstance(item)) {
				item.dispose();
				if (item.selected) {
					clearTaggedBubble(item.getPriority());
				}
				i.remove();
			}
		}
		postInvalidate();
	}

	void clearGpsTrail() {
		this.gpsLayer.clearOverlays(false);
	}

	/**
	 * Zoom is possible once a level is set and no pinch is under way.
	 */
	boolean canZoom() {
		return this.zoomState.getLevel() != 0 && !this.zoomState.isScaling();
	}

	/**
	 * Attaches the zoom bar to the seek bar with the given id in the map's window.
	 */
	void setZoomState(int viewId) {
		View view = getRootView().findViewById(viewId);
		if (view != null) {
			getZoomBar().attach(view);
		}
	}

	/**
	 * Drops the drawn tiles, so all of them are taken from the tile loader again.
	 */
	void refreshMap() {
		getZoomState().clear();
		this.tileLoader.redraw();
	}

	/**
	 * Shows or hides the favorites on the map.
	 */
	void setOverlayEnabled(boolean enabled) {
		this.overlayLayer.scheduleVisibilityUpdate(enabled);
	}

	void setOverlayVisible(boolean visible) {
		this.bubbleLayer.setVisible(visible);
		postInvalidate();
	}

	/**
	 * Draws the tiles of the given route over the map. The tile stand-in draws a route from its
	 * maneuver data alone, so the incidents, trace and selector files are not needed.
	 */
	void showRouteData(boolean hasRouteSelector, byte[] incidents, byte[] maneuvers, String traceFile,
			String selectorFile) {
		this.tileLoader.setTileSource("route", maneuvers != null, maneuvers, null, null, null);
	}

	/**
	 * Draws the named route selector tiles for up to three routes; the option bar is not needed
	 * to draw them.
	 */
	void showRouteSelector(String name, boolean active, byte[] route1, byte[] route2, byte[] route3,
			OptionBar optionBar) {
		this.tileLoader.setTileSource(name, active, route1, route2, route3, null);
	}
}
