/*
 * Android map view that keeps its scroll position in world pixels measured from the world's center
 * and draws the map itself in onDraw. initView builds the tile loader and overlay layers into
 * mapLayers in a fixed order. That order is the draw order, with later layers on top, and the
 * order in which events and touches are offered, stopping at the first layer that consumes one.
 * Touches go first to the text bubble child at index 0, then to the double-tap, scale and gesture
 * detectors. Moves run through a Scroller whose steps pass through the overridden scrollTo, which
 * wraps x and limits or wraps y. setZoomLevel rescales the scroll by powers of two and rebuilds
 * the Projection, which onDraw also rebuilds on each frame before drawing the layers and reporting
 * the center to the app's map state listener.
 */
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
 * The only child slot that matters is index 0, which holds either a placeholder View or the
 * TextBubbleLayout shown for the selected item; the map itself is not made of child views.
 */
public class TileMapView extends FrameLayout {
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	/**
	 * Shares the value 2 with MODE_2, so code that compares mode numbers treats both the same.
	 */
	public static final int MODE_2_ALT = 2;
	public static final int MODE_DEFAULT = MODE_0;
	/**
	 * Static and not final, so this 500 ms window applies to every map view at once; onTouchEvent
	 * compares it with the time since the last two-finger release.
	 */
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
	/**
	 * Starts at level 0. While the level is 0, onDraw draws nothing, scrollToTile and
	 * scrollToGeoPoint do nothing and canZoom returns false, so a real level must first be set
	 * through setZoomLevel.
	 */
	TileZoomState zoomState = new TileZoomState(0);
	/**
	 * Layers in the order initView adds them; drawing, event dispatch, touch handling and
	 * onLayerSelection all iterate this list, so its order decides which layer is on top and which
	 * gets an event first.
	 */
	List mapLayers = new Vector();
	private TileLoader tileLoader;
	private TileMapControl overlayLayer;
	MapAnimator animator;
	/**
	 * Read from the XML attribute in the attribute constructors and forced to false by initView
	 * for modes other than 0 and 4. scrollTo reads it to choose between wrapping y and clamping
	 * it, and onTouchEvent reads it to decide whether mode 2 gets pinch scaling.
	 */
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
	/**
	 * -1 means no such event yet; lastPointerUpTime holds the event time of the latest two-finger
	 * release.
	 */
	long lastPointerUpTime = -1L;
	long lastScrollTime = -1L;
	private Handler zoomHandler;
	private Runnable focusTask = new FocusRunnable(this);
	/**
	 * 120 seconds in milliseconds: 120 * 1000 = 120000.
	 */
	long autoPositionDelayMs = Long.valueOf("120").longValue() * 1000;
	int mode;
	/**
	 * Guards onMeasure so that onMapMeasured is reported only once.
	 */
	private boolean bubbleInitDone = false;
	boolean autoTapEvent = false;

	/**
	 * The mode is given directly, so the wrap flag keeps its field default of true unless initView
	 * turns it off for this mode.
	 */
	public TileMapView(Context context, int mode) {
		super(context);
		initView(context, mode);
	}

	/**
	 * Both attribute constructors read the same two attributes and recycle the TypedArray before
	 * initView runs; initView can still turn off the wrap flag read here, depending on the mode
	 * read next.
	 */
	public TileMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(
				attrs, StyleableAttributes.TileMapView);
		this.scrollWrapAround = attributes.getBoolean(StyleableAttributes.TileMapView_is_draggable, true);
		int mode = attributes.getInt(StyleableAttributes.TileMapView_map_mode, MODE_DEFAULT);
		attributes.recycle();
		initView(context, mode);
	}

	public TileMapView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attributes = context.obtainStyledAttributes(
				attrs, StyleableAttributes.TileMapView);
		this.scrollWrapAround = attributes.getBoolean(StyleableAttributes.TileMapView_is_draggable, true);
		int mode = attributes.getInt(StyleableAttributes.TileMapView_map_mode, MODE_DEFAULT);
		attributes.recycle();
		initView(context, mode);
	}

	/**
	 * Ticks every 33 ms, about 30 times a second, starting at once on the Timer's own thread. A
	 * call while a timer exists does nothing, so at most one RefreshTask runs per view.
	 */
	private void startRefreshTimer() {
		if (this.refreshTimer == null) {
			this.refreshTimer = new Timer();
			this.refreshTimer.scheduleAtFixedRate(new RefreshTask(this), 0L, 33L);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so the field is set to null and the next
	 * startRefreshTimer builds a new one.
	 */
	private void stopRefreshTimer() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}
		this.refreshTimer = null;
	}

	/**
	 * Runs at the end of each onDraw. While the animator is active it keeps requesting frames, and
	 * once the animator is finished it tells the control the animation ended. When the animator is
	 * inactive, nothing happens.
	 */
	private void refreshOverlay() {
		if (this.animator.isActive())
			if (this.animator.isFinished())
				this.overlayLayer.onAnimationEnd();
			else
				postInvalidate();
	}

	/**
	 * Re-applies the current scroll through the overridden scrollTo, so a new height or world size
	 * takes effect on the y limit and the x wrap.
	 */
	private void keepScrollPosition() {
		int y = getScrollY();
		int x = getScrollX();
		scrollTo(x, y);
	}

	/**
	 * The bubble child's tag picks the layers to clear: 0 and 3 the bubble layer, 1 the location
	 * layer, 2 the GPS trail layer and 4 the route layer. For 2 and 4 the bubble layer is also
	 * cleared, but only when its first item's priority equals the tag. Any other tag clears no
	 * layer, yet the bubble post and both fields below still run. When child 0 is not a bubble,
	 * nothing changes, not even selectedBubble.
	 */
	final synchronized void clearSelectedBubble() {
		if ((getChildAt(0) instanceof TextBubbleLayout)) {
			int tag = ((Integer) ((TextBubbleLayout) getChildAt(0)).getTag())
					.intValue();
			switch (tag) {
			case 0:
			case 3:
				for (Iterator iterator = bubbleLayer.overlays.iterator(); iterator
						.hasNext();) {
					MapOverlayItem item = (MapOverlayItem) iterator
							.next();
					if (item.selected)
						item.selected = false;
				}
				bubbleLayer.clearSelection();
				break;
			case 1:
				for (Iterator iterator = locationLayer.overlays.iterator(); iterator
						.hasNext();) {
					MapOverlayItem item = (MapOverlayItem) iterator
							.next();
					if (item.selected)
						item.selected = false;
				}
				locationLayer.clearSelection();
				break;
			case 2:
			case 4:
				if ((bubbleLayer.overlays != null)
						&& (bubbleLayer.overlays.size() > 0)
						&& (((MapOverlayItem) bubbleLayer.overlays.get(0)).priority == tag)) {
					for (Iterator iterator = bubbleLayer.overlays.iterator(); iterator
							.hasNext();) {
						MapOverlayItem item = (MapOverlayItem) iterator
								.next();
						if (item.selected)
							item.selected = false;
					}
					bubbleLayer.clearSelection();
				}
				// Tag 2 picks the GPS trail layer and tag 4 the route layer.
				OverlayManager layer = tag == 2 ? this.gpsLayer : this.routeLayer;
				for (MapOverlayItem item : (List<MapOverlayItem>) layer.overlays) {
					if (item.selected)
						item.selected = false;
				}
				layer.clearSelection();
			}

			// Posts a BubbleUpdateTask with no item, which runs later on the UI thread; the two
			// fields below are cleared right away.
			postBubbleUpdate(null);
			this.pendingBubble = null;
			this.selectedBubble = null;
		}
	}

	/**
	 * Returns {row, column} of the tile under the view center, counted from the world's top-left
	 * corner.
	 */
	final int[] getCenterTileIndex() {
		int shift = AppContext.getInstance().getMapSettings().getTileSizeShift();
		// Shift binds looser than subtraction, so this is 1 << (level - 1), half the tile count
		// per axis. For example, at level 3 with a shift of 8, half = 4, and scrollY = -300 gives
		// -300 >> 8 = -2 (the arithmetic shift rounds down), so row 2.
		int half = 1 << this.zoomState.getLevel() - 1;
		int row = (getScrollY() >> shift) + half;
		int column = (getScrollX() >> shift) + half;
		return new int[] { row, column };
	}

	/**
	 * Example: with a maximum of 18, level 18 disables zoom in and any lower level enables it; the
	 * minimum works the same way for zoom out. Without a zoom listener nothing happens.
	 */
	private void updateZoomButtons() {
		if (this.zoomListener != null) {
			int max = AppContext.getInstance().getMapSettings().getMaxZoom();
			int min = AppContext.getInstance().getMapSettings().getMinZoom();
			this.zoomListener.setZoomInEnabled(this.zoomState.getLevel() < max);
			this.zoomListener.setZoomOutEnabled(this.zoomState.getLevel() > min);
		}
	}

	/**
	 * Returns the point, or a copy moved one world width left or right, so that it falls inside
	 * the visible rectangle centered on the scroll position. Example: with a world 1024 wide,
	 * scrollX 900 and a view 400 wide, x spans 700 to 1100, so a point at x -100 becomes 924. If
	 * neither shift lands inside, x is reduced modulo the world width, which keeps its sign.
	 */
	private Point clampPointToView(Point point) {
		Point result = point;
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		Rect visible = new Rect(scrollX - getWidth() / 2, scrollY - getHeight() / 2, scrollX
				+ getWidth() / 2, scrollY + getHeight() / 2);
		int worldSize = getTileSize();
		if (!visible.contains(point.x, point.y)) {
			if (visible.contains(point.x + worldSize, point.y))
				result = new Point(point.x + worldSize, point.y);
			else
				result = visible
						.contains(point.x - worldSize, point.y) ? new Point(
						point.x - worldSize, point.y) : new Point(
						point.x % worldSize, point.y);
		}
		return result;
	}

	/**
	 * Turns a {row, column} tile index back into center-relative world pixels, half a tile before
	 * the tile's origin. Example: at level 3 (half = 4) with tileSize 256, column 5 gives x = (5 -
	 * 4) * 256 - 128 = 128. A null point gets a new Point; otherwise the given point is filled and
	 * returned.
	 */
	private Point tileToPoint(int[] tile, int tileSize,
			Point point) {
		if (point == null)
			point = new Point();
		int half = 1 << this.zoomState.getLevel() - 1;
		int x = (tile[1] - half) * tileSize - tileSize / 2;
		int y = (tile[0] - half) * tileSize - tileSize / 2;
		point.set(x, y);
		return point;
	}

	/**
	 * TileMath gives the position in world pixels counted from the top-left, and subtracting half
	 * the world size turns it into the center-relative scroll. Example: with a world of 1024,
	 * pixel x 700 and scrollX 0, dx = 700 - 512 - 0 = 188. No scroll starts while a view animation
	 * is still running, and immediate means a 10 ms scroll instead of 500 ms.
	 */
	private void scrollToTile(int lonE6, int latE6, boolean immediate) {
		if (this.zoomState.getLevel() != 0) {
			int[] pixel = TileMath.microDegreesToTile(latE6, lonE6,
					getZoomWithDetail(), null);
			int halfSize = getTileSize() / 2;
			if ((getAnimation() == null) || (getAnimation().hasEnded())) {
				int dx = pixel[1] - halfSize - getScrollX();
				int dy = pixel[0] - halfSize - getScrollY();
				int duration = immediate ? 10 : 500;
				this.scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
				postInvalidate();
			}
		}
	}

	/**
	 * The layer order added here fixes the drawing and event order. The context must be an
	 * Activity, because the intent is read through a cast that throws ClassCastException for any
	 * other context.
	 */
	private void initView(Context context, int mode) {
		this.context = context;
		this.zoomHandler = new ZoomHandler(this);
		this.mode = mode;
		// Only modes 0 and 4 keep the wrap flag set by the constructor or the attributes.
		if ((this.mode != 0) && (this.mode != 4))
			this.scrollWrapAround = false;
		setBackgroundResource(com.alvedor.SCHI535.R.drawable.map_background_color);
		this.overlayLayer = new TileMapControl(this);
		this.scroller = new Scroller(context);
		this.animator = new MapAnimator(this, context,
				new LinearInterpolator());
		this.tileLoader = new TileLoader(this);
		this.mapLayers.add(this.tileLoader);
		this.gpsLayer = new GpsTrailLayer(this);
		this.gpsLayer.setListener(new GpsTrailCallback(this));
		this.mapLayers.add(this.gpsLayer);
		this.avatarOverlay = new AvatarOverlay(this);
		this.avatarOverlay.setListener(new AvatarCallback(this));
		this.routeLayer = new RouteLayer(this);
		this.routeLayer.setListener(new RouteLayerCallback(this));
		// Modes 1, 2 and 3 leave the route layer out of mapLayers, so it is neither drawn nor
		// offered events, though getRouteLayer and addRouteItem still reach it.
		if ((mode != 1) && (mode != 3) && (mode != 2))
			this.mapLayers.add(this.routeLayer);
		this.bubbleLayer = new OverlayManager(this);
		this.locationLayer = new GpsLocationOverlay(this);
		this.locationLayer.setListener(new LocationCallback(this));
		this.mapLayers.add(this.bubbleLayer);
		this.mapLayers.add(this.locationLayer);
		this.mapLayers.add(this.avatarOverlay);
		// onTouchEvent calls this listener directly for ACTION_UP, so it must exist before any
		// touch arrives.
		this.gestureListener = new GestureListener(this);
		this.gestureDetector = new GestureDetector(getContext(),
				this.gestureListener, null, true);
		this.doubleTapDetector = new GestureDetector(getContext(),
				new DoubleTapListener(this), null, true);
		this.scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleListener(this));
		this.bubbleHelper = new DefaultBubbleHelper(this);
		this.mapEventListener = new DefaultMapEventListener(this);
		// Fills child slot 0, which clearSelectedBubble, onTouchEvent, setZoomLevel and
		// clearTaggedBubble test for a TextBubbleLayout.
		addView(new View(getContext()), 0);
		Activity activity = (Activity) context;
		// Feature type 1 from the launching intent turns on search panning mode, which also
		// creates the Handler that scheduleRedraw and cancelRedraw use; any other value leaves the
		// mode off.
		int featureType = activity.getIntent().getIntExtra("map_feature_type", 0);
        switch (featureType) {
        case 0:
            break;
        case 1:
        	setModeSearchPanning(true);
        	break;
        }
	}

	/**
	 * View.post defers the bubble change to the UI thread's message queue, so it runs in order
	 * with layout and drawing.
	 */
	private synchronized void postBubbleUpdate(MapOverlayItem item) {
		post(new BubbleUpdateTask(this, item));
	}

	private GestureListener gestureListener;

	/**
	 * Each call starts a new thread; nothing here stops or joins it.
	 */
	public void startLocationThread() {
		new Thread(new LocationThread(this)).start();
	}

	/**
	 * The world's size in meters divided by the world width in pixels from getTileSize, so each
	 * level up halves the result.
	 */
	public double getMetersPerPixel() {
		return MapScale.getWorldSizeMeters() / getTileSize();
	}

	/**
	 * 1 << (level + shift) is the width of the whole world in pixels at the current level; for
	 * example, level 2 with a shift of 8 gives 1024. Scrolling, wrapping and the lat/lon
	 * conversions all use it as the world size.
	 */
	public int getTileSize() {
		return 1 << getZoomWithDetail();
	}

	int getZoomWithDetail() {
		return this.zoomState.getLevel()
				+ AppContext.getInstance().getMapSettings().getTileSizeShift();
	}

	public boolean isTrafficEnabled() {
		return this.tileLoader.isTrafficEnabled();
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

	/**
	 * Compares the center of the last searched area with the center of a box twice the view's
	 * size. When the two are at least one view height apart in pixels, the control searches again.
	 * Example: with a height of 800, centers 850 pixels apart trigger researchArea and 799 do not.
	 * If either bounds is missing, the check is skipped.
	 */
	public void refreshSearchPanning() {
		if (getOverlayLayer().isSearchOnPanEnabled()) {
			TileBounds searchedBounds = this.overlayLayer.getSearchBounds();
			TileBounds viewBounds = getTileRect(2 * getWidth(), 2 * getHeight());
			if ((searchedBounds != null) && (viewBounds != null)) {
				GeoPoint startPoint = searchedBounds.getCenter();
				GeoPoint endPoint = viewBounds.getCenter();
				Point startXY = getProjection().toPixels(startPoint, null);
				Point endXY = getProjection().toPixels(endPoint, null);
				double moveDistance = Math.hypot(startXY.x - endXY.x,
						startXY.y - endXY.y);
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

	/**
	 * While a Scroller animation runs, the request is sent again 100 ms later and the old level is
	 * returned; removeMessages first keeps only the newest pending request. Otherwise the level is
	 * clamped to the settings' range, and the scroll is scaled by two per level, since it is
	 * measured in world pixels. Example: scrollX 300 going from level 3 to 5 becomes 300 << 2 =
	 * 1200, and going back becomes 1200 >> 2 = 300.
	 */
	protected synchronized int setZoomLevel(int level) {
		this.zoomHandler.removeMessages(0);
		if (!this.scroller.isFinished()) {
			// retry once the running scroll has finished
			Message msg = this.zoomHandler.obtainMessage();
			msg.what = 0;
			msg.obj = Integer.valueOf(level);
			this.zoomHandler.sendMessageDelayed(msg, 100L);
		} else {
			int min = AppContext.getInstance().getMapSettings().getMinZoom();
			int max = AppContext.getInstance().getMapSettings().getMaxZoom();
			level = Math.max(min, Math.min(max, level));
			int oldLevel = this.zoomState.getLevel();
			this.zoomState.setLevel(level);
			updateZoomButtons();
			if (oldLevel < level)
				scrollTo(getScrollX() << level - oldLevel,
						getScrollY() << level - oldLevel);
			else if (oldLevel > level)
				scrollTo(getScrollX() >> oldLevel - level, getScrollY() >> oldLevel
						- level);
			// The projection depends on the new level and scroll, so it is rebuilt before the
			// bubble is placed again and before the tile cache learns the new level.
			this.projection = new Projection(this);
			if ((getChildAt(0) instanceof TextBubbleLayout)
					&& (this.pendingBubble != null))
				postBubbleUpdate(this.pendingBubble);
			getTileCache().onZoomLevelChanged(this.zoomState.getLevel());
		}
		return this.zoomState.getLevel();
	}

	MapOverlayItem getBubbleAt(int type, boolean autoSelect) {
		return this.bubbleLayer.findOverlayByType(type, autoSelect);
	}

	TileBounds getTileRect(int width, int height) {
		int shift = AppContext.getInstance().getMapSettings().getTileSizeShift();
		// This is 1 << (level + shift - 1), half the world size in pixels, because scroll offsets
		// are measured from the world center. For example, at level 2 with a shift of 8, halfWorld = 512
		// for a 1024-pixel world.
		int halfWorld = 1 << this.zoomState.getLevel() + shift - 1;
		// Adding halfWorld turns the center-relative scroll into pixels from the world's top-left;
		// the box then spans width by height around that point.
		int top = getScrollY() + halfWorld - height / 2;
		int bottom = getScrollY() + halfWorld + height / 2;
		int left = getScrollX() + halfWorld - width / 2;
		int right = halfWorld + getScrollX() + width / 2;
		return TileMath.toBounds(left, top, right, bottom, shift + this.zoomState.getLevel());
	}

	void setZoomScale(float scale) {
		this.zoomState.setScale(scale);
	}

	void notifyError(int reqId, NBException e) {
		if ((this.mapEventListener != null))
			this.mapEventListener.onLoadFailed(reqId, e);
	}

	void updateDeviceLocation(android.location.Location location) {
		this.locationLayer.showLocationPin(location);
	}

	/**
	 * Offers the event to each layer in list order and stops at the first one whose handleEvent
	 * returns true; unlike onLayersTouch, it returns nothing to the caller.
	 */
	public void dispatchToLayers(MotionEvent event) {
		Iterator iterator = this.mapLayers.iterator();
		while (iterator.hasNext()) {
			MapLayer layer = (MapLayer) iterator.next();
			if (layer.handleEvent(event, this))
				return;
		}
	}

	void showLocationPin(Location location) {
		this.bubbleLayer.showLocationPin(location);
	}

	void showGpsLocation(GPSPosition position, Location location,
			boolean plainMarker) {
		this.locationLayer.showGpsLocation(position, location, plainMarker);
	}

	/**
	 * With smooth tracking on, a UI trail starts the 33 ms refresh timer and no trail stops it;
	 * with smooth tracking off, the timer is left as it is. The location layer gets the position
	 * either way.
	 */
	void updateGpsPosition(GPSPosition position, boolean trackingEnabled,
			boolean uiTrail) {
		if (AddressFormatter.isSmoothTrackingEnabled()) {
			if (uiTrail)
				startRefreshTimer();
			else
				stopRefreshTimer();
		}
		this.locationLayer.updatePosition(position, trackingEnabled);
	}

	/**
	 * The item is posted for display at once and kept, so onLayout and setZoomLevel can place its
	 * bubble again.
	 */
	void setPendingBubble(MapOverlayItem item) {
		this.pendingBubble = item;
		postBubbleUpdate(this.pendingBubble);
	}

	void setSelectionListener(OverlaySelectionListener listener) {
		this.bubbleLayer.setListener(new SelectionCallback(this, listener));
	}

	void setTrafficListener(TrafficVisibilityListener listener) {
		this.tileLoader.setTrafficListener(listener);
	}

	void setGpsTrailListener(GpsTrailListener listener) {
		this.gpsLayer.setTrailListener(listener);
	}

	void addRouteItem(PinOverlay pin) {
		this.routeLayer.addOverlay(pin);
	}

	/**
	 * Level 0 skips the scroll; scrollToTile also checks the level.
	 */
	protected void scrollToGeoPoint(GeoPoint point) {
		if (this.zoomState.getLevel() != 0)
			scrollToTile(point.getLongitudeE6(), point.getLatitudeE6(), false);
	}

	void setTileSource(String name,
			boolean enabled, byte[] routeId1,
			byte[] routeId2, byte[] routeId3,
			TileSourceConfig config) {
		this.tileLoader.setTileSource(name, enabled, routeId1,
				routeId2, routeId3, config);
	}

	void setTileSourceAuth(boolean enabled,
			byte[] key, byte[] token,
			String user, String password) {
		this.tileLoader.setTileSourceAuth(enabled, key, token,
				user, password);
	}

	void setTileLoaderEnabled(boolean enabled) {
		this.tileLoader.setEnabled(enabled);
	}

	void addBubble(MapOverlayItem item) {
		this.bubbleLayer.addOverlay(item);
	}

	void setScrollWrapAround(boolean wrapAround) {
		this.scrollWrapAround = wrapAround;
	}

	public boolean isModeSearchPanning() {
		return this.modeSearchPanning;
	}

	/**
	 * Clears the selection only when the shown bubble carries this tag, and returns whether it
	 * did.
	 */
	synchronized boolean clearTaggedBubble(int tag) {
		if (((getChildAt(0) instanceof TextBubbleLayout))
				&& (((Integer) ((TextBubbleLayout) getChildAt(0)).getTag())
						.intValue() == tag)) {
			clearSelectedBubble();
			return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as a layer handles the touch, in mapLayers order; later layers never
	 * see that touch.
	 */
	public boolean onLayersTouch(MotionEvent event) {
		Iterator iterator = this.mapLayers.iterator();
		while (iterator.hasNext()) {
			MapLayer layer = (MapLayer) iterator.next();
			if (layer.handleTouch(event, this))
				return true;
		}
		return false;
	}

	/**
	 * Created on first use, so setZoomLevel and refreshMap always get a cache.
	 */
	public TileCache getTileCache() {
		if (this.tileCache == null) {
			this.tileCache = new TileCache();
		}
		return this.tileCache;
	}

	public void showTrafficIncidents(int key) {
		this.overlayLayer.showTrafficIncidents(key);
	}

	void setLayerVisible(boolean visible) {
		this.layerVisible = visible;
	}

	@Override
	public void computeScroll() {
		// Once the scroller finishes, a redraw is scheduled after the last scroll step.
		if (this.scroller.computeScrollOffset()) {
			// Each step goes through the overridden scrollTo, so scroller positions are wrapped
			// and clamped like any other scroll.
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			if (this.scroller.isFinished()) {
				scheduleRedraw();
			}
			postInvalidate();
		}
	}

	/**
	 * Turning the loader off also hides the GPS trail; turning it on leaves the trail's visibility
	 * as it was.
	 */
	void setTileLoaderActive(boolean active) {
		if (!active)
			hideGpsTrail();
		this.tileLoader.setActive(active);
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

	/**
	 * A box the size of the view, around its center.
	 */
	public TileBounds getViewportCenterBox() {
		return getTileRect(getWidth(), getHeight());
	}

	/**
	 * Created here on first use, and replaced by onDraw on each frame and by setZoomLevel on each
	 * level change.
	 */
	public Projection getProjection() {
		if (this.projection == null)
			this.projection = new Projection(this);
		return this.projection;
	}

	int getZoomLevel() {
		return this.zoomState.getLevel();
	}

	TileZoomState getZoomState() {
		return this.zoomState;
	}

	public GeoPoint getCenterPoint() {
		return new GeoPoint(getCenterLatE6(), getCenterLonE6());
	}

	/**
	 * Adding half the world turns the center-relative scrollY into pixels from the top. The
	 * latitude in degrees is scaled by 10^6 and truncated toward zero, so 12.3456789 becomes
	 * 12345678.
	 */
	public int getCenterLatE6() {
		int center = getScrollY() + getTileSize() / 2;
		double centerLat = TileMath.pixelToLatitude(center, getZoomWithDetail());
		return (int) (centerLat * 1000000.0D);
	}

	/**
	 * At level 0 nothing is drawn and no move is reported.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (this.zoomState.getLevel() != 0) {
			this.projection = new Projection(this);
			// The framework has already shifted the canvas by minus the scroll, so this extra
			// shift puts the world point (scrollX, scrollY) at the view center.
			canvas.translate(getWidth() / 2, getHeight() / 2);
			// There is a single save, restored after the tile layer draws, so the zoom scale is
			// undone for the later layers while the centering shift stays.
			canvas.save();
			for (MapLayer mapLayer : (List<MapLayer>) mapLayers) {
				if (mapLayer instanceof TileLoader) {
					// only the tile layer is drawn with the zoom animation scale
					if (!animator.isFinished()) {
						Matrix matrix = canvas.getMatrix();
						// The scale pivots on (scrollX, scrollY), which is the view center after
						// the shift, so a zoom animation grows or shrinks the tiles around the
						// middle of the screen.
						matrix.preScale(animator.scale, animator.scale,
								getScrollX(), getScrollY());
						canvas.setMatrix(matrix);
					} else if (zoomState.isScaling()) {
						Matrix matrix = canvas.getMatrix();
						matrix.preScale(zoomState.getEffectiveScale(), zoomState.getEffectiveScale(),
								getScrollX(), getScrollY());
						canvas.setMatrix(matrix);
					}
					mapLayer.draw(canvas, this);
					canvas.restore();
				} else if (mapLayer.isVisible()) {
					mapLayer.draw(canvas, this);
				}
			}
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
				canvas.drawText(str, x, y, debugPaint);
			}

			// Reported on every drawn frame, not only when the center changes.
			AppContext.getInstance().getMapStateListener().onMapMoved(getCenterPoint(), this.zoomState.getLevel());
		}
	}

	/**
	 * Places the first TextBubbleLayout child so its anchor sits at the pending item's projected x
	 * and its bottom sits above the point, raised by the pin's offsetY (-1 counts as 0) and
	 * lowered by the pin's bubble offset. During a pinch, the point is first moved by the zoom
	 * scale so the bubble follows the scaled tiles. With no pending item the bubble is laid out at
	 * (0, 0).
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if ((child instanceof TextBubbleLayout)) {
				int x = 0;
				int y = 0;
				if (this.pendingBubble != null) {
					if (this.bubbleListener != null)
						this.bubbleListener.onBubbleLayout();
					if ((this.pendingBubble instanceof PinOverlay)) {
						int bubbleX = ((PinOverlay) this.pendingBubble).offsetX;
						y = ((PinOverlay) this.pendingBubble).offsetY;
						if (y == -1)
							y = 0;
					}
					GeoPoint gp = new GeoPoint(pendingBubble.place.getLocation());
					// Reads the projection field directly rather than through getProjection, so it
					// relies on onDraw or setZoomLevel having built it.
					Point p = projection.toPixels(gp, null);
					if (PointProjection.isZoomed(getZoomState())) {
						Point projected = PointProjection.projectPoint(p.x,
								p.y, getScrollX(), getScrollY(), zoomState.getEffectiveScale());
						p.x = projected.x;
						p.y = projected.y;
					}
					x = p.x - ((TextBubbleLayout) child).getAnchorX();
					y = p.y - child.getMeasuredHeight() - y
							+ ((this.pendingBubble instanceof PinOverlay) ? ((PinOverlay) this.pendingBubble).getBubbleOffset() : 0);
				}
				child.layout(x, y, x + child.getMeasuredWidth(), y
						+ child.getMeasuredHeight());
				return;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// If the listener is null here, the flag stays false, so onMapMeasured fires on a later
		// measure once a listener is set.
		if ((this.mapEventListener != null) && (!this.bubbleInitDone)) {
			this.mapEventListener.onMapMeasured();
			this.bubbleInitDone = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The y limits in scrollTo depend on the height, so the scroll is applied again.
		keepScrollPosition();
		// The local reference is needed because clearSelectedBubble nulls selectedBubble before
		// the item is marked to show its bubble again.
		MapOverlayItem selected = getSelectedBubble();
		if (selected != null) {
			clearSelectedBubble();
			selected.setShowBubble(true);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		try {
			// The bubble child gets the touch first; if it consumes the copy, no detector or layer
			// sees the touch.
			if ((getChildAt(0) instanceof TextBubbleLayout)) {
				// The copy is shifted by the scroll minus half the view size, so a touch at the
				// view center reaches the bubble as (scrollX, scrollY). The copy is recycled on
				// both paths.
				MotionEvent copy = MotionEvent.obtain(event);
				copy.setLocation(event
						.getX() + getScrollX() - getWidth() / 2, event
						.getY() + getScrollY() - getHeight() / 2);
				if (getChildAt(0).onTouchEvent(copy)) {
					copy.recycle();
					return handled;
				}
				copy.recycle();
			}
			// The double-tap detector sees every event that passes the bubble, including the
			// two-finger release.
			this.doubleTapDetector.onTouchEvent(event);
			int action = event.getAction();
			int pointerCount = event.getPointerCount();
			// The pointer-index bits are masked off, so this
			// matches whichever pointer lifts while two are down.
			if (((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) && (pointerCount == 2)) {
				this.mapEventListener.onTwoFingerUp(event);
				this.lastPointerUpTime = event.getEventTime();
			} else {
				// Example: a two-finger release at 1000 ms and an ACTION_UP at 1300 ms are 300 ms
				// apart, less than the 500 ms tapTimeout, so the up never reaches the gesture
				// listener's onUp or the detectors below.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// an up event right after a two-finger release is swallowed
					if (tapTimeout > event.getEventTime()
							- this.lastPointerUpTime) {
						return handled;
					}
					this.gestureListener.onUp(event);
				}
				// Pinch scaling runs in every mode except mode 2 with the wrap flag off.
				if ((this.mode != 2) || (this.scrollWrapAround)) {
					this.scaleDetector.onTouchEvent(event);
				}
				// Events that the gesture detector does not consume fall back to FrameLayout's own
				// handling, whose result becomes the return value.
				if (!this.gestureDetector.onTouchEvent(event)) {
					handled = super.onTouchEvent(event);
				}
			}
		} catch (RuntimeException re) {
			// A RuntimeException from any detector or layer is logged, and the method returns
			// handled as it stood.
			LogHelper.Logger.e("TileMapView", "Exception handling touch event",
					re);
		}
		return handled;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// The control learns of the focus change before the superclass does; gaining focus queues
		// focusTask and losing it removes a queued run.
		this.overlayLayer.setWindowFocused(hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus)
			post(this.focusTask);
		else
			removeCallbacks(this.focusTask);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE)
			invalidate();
		super.onWindowVisibilityChanged(visibility);
	}

	public int getCenterLonE6() {
		int x = getScrollX() + getTileSize() / 2;
		double lon = TileMath.pixelToLongitude(x, getZoomWithDetail());
		return (int) (lon * 1000000.0D);
	}

	/**
	 * Posts a HideBubbleTask only in search panning mode, with no animation running and a redraw
	 * pending; the task is kept in hideBubbleTask so cancelRedraw can remove it.
	 */
	public void scheduleRedraw() {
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
	 * When the flag is false, y is only reduced modulo the world size. When it is true, y is
	 * clamped so the view stays within the world's height: a world of 1024 with a height of 800
	 * allows y from -112 to 112, so 300 becomes 112. Java's % keeps the sign, so x = -1500 in a
	 * 1024 world becomes -476, still center-relative.
	 */
	@Override
	public void scrollTo(int x, int y) {
		int size = getTileSize();
		int height = getHeight();
		if (!this.scrollWrapAround) {
			y %= size;
		} 
		else if (y <= (height - size) / 2)
			y = (height - size) / 2;
		else if (y >= (size - height) / 2) {
			y = (size - height) / 2;
		}
		// the horizontal position always wraps around the world width
		x %= size;
		super.scrollTo(x, y);
	}

	public void setAutoTapEvent() {
		this.autoTapEvent = true;
	}

	public void setBubbleAutoPosition(boolean autoPosition) {
		this.bubbleLayer.setAutoPosition(autoPosition);
	}

	public void setBubbleInited(boolean inited) {
		this.bubbleLayer.setBubbleInited(inited);
	}

	public void setCreateBubbleHelper(TextBubbleProvider helper) {
		this.bubbleHelper = helper;
	}

	public void setGPSAvatarView(GPSAvatarView avatarView) {
		this.avatarOverlay.setAvatarView(avatarView);
	}

	public void setMapBubbleListener(BubbleListener listener) {
		this.bubbleListener = listener;
	}

	public void setMapEventListener(TileMapListener listener) {
		this.mapEventListener = listener;
	}

	public void setMapToolsListener(ToolsListener listener) {
		this.toolsListener = listener;
	}

	public void setMapZoomListener(ZoomControlListener listener) {
		this.zoomListener = listener;
	}

	/**
	 * The Handler is created once, on the first call, and bound to the calling thread's Looper;
	 * later calls only change the flag.
	 */
	public void setModeSearchPanning(boolean enabled) {
		if (this.modeHandler == null)
			this.modeHandler = new Handler();
		this.modeSearchPanning = enabled;
	}

	public void setSatelliteMap(boolean satellite) {
		this.tileLoader.setSatelliteMap(satellite);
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

	/**
	 * Example: with a minimum of 2 and a maximum of 18, 20 gives 18 and 0 gives 2; setZoomLevel
	 * clamps the same way.
	 */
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
		// selectedBubble is set before the post, so getSelectedBubble reports the item at once.
		this.selectedBubble = item;
		setPendingBubble(item);
	}

	/**
	 * Only one item on the map is selected: every layer that does not hold the given item loses
	 * its selection.
	 */
	void onLayerSelection(MapOverlayItem selected) {
		// Works on copies of each layer's items, and skips layers that are not OverlayManager
		// instances.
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
		// Nothing happens when the control has no location.
		Location location = this.overlayLayer.getLocation();
		if (location == null) {
			return;
		}
		showLocationPin(location);
		List items = this.bubbleLayer.copyOverlays();
		// The last item in the copy is selected; with an empty list nothing is selected.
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

	/**
	 * Filters a copy of the bubble layer into a new Vector, so changing the result does not touch
	 * the layer.
	 */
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
	void clearTrafficItems() {
		removeBubbleItems(TrafficOverlayItem.class);
	}

	void clearFavoriteItems() {
		removeBubbleItems(FavoriteOverlayItem.class);
	}

	/**
	 * Each matching item is disposed before it is removed. If it was selected, its bubble comes
	 * down only when the bubble's tag equals the item's priority. Removal goes through the
	 * iterator while the live overlay list is walked, and a single postInvalidate redraws after
	 * all removals.
	 */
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
	void attachZoomBar(int viewId) {
		// Looks the id up in the whole window through the root view; if no view has that id, the
		// zoom bar stays unattached.
		View view = getRootView().findViewById(viewId);
		if (view != null) {
			getZoomBar().attach(view);
		}
	}

	/**
	 * Drops the drawn tiles, so all of them are taken from the tile loader again.
	 */
	void refreshMap() {
		getTileCache().clear();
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
