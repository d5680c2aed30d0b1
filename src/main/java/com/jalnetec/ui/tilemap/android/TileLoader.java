package com.jalnetec.ui.tilemap.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.util.TileSourceConfig;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * The tile layer: draws the tiles that cover the view at the map's zoom level, the base map or
 * satellite tiles first, then traffic and route tiles over them. Tiles come from the app's tile
 * loader through commands 111 to 118: this layer registers itself under the map mode, takes the
 * tiles the loader already holds and asks it for the missing ones. When those arrive the loader
 * calls redraw.
 */
public class TileLoader extends MapLayer {
    static final String TYPE_BASE = "base_map";
    static final String TYPE_SATELLITE = "hybrid";
    static final String TYPE_TRAFFIC = "traffic";

    final TileMapView mapView;
    /**
     * The map's event listener when a location request was made; it hears of request errors.
     */
    TileMapListener mapListener;
    volatile boolean locationRequestPending = false;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final HashSet pendingKeys = new HashSet();
    private final LinkedList pendingQueue = new LinkedList();
    private boolean loadRunning = false;
    private boolean waitingForTiles = false;
    private boolean satellite = false;
    private boolean traffic = false;
    private boolean enabled = true;
    private boolean active = false;
    private TrafficVisibilityListener trafficListener;
    private Boolean lastTrafficVisible;

    private String sourceName;
    private boolean sourceEnabled;
    private byte[] sourceRouteId;
    private byte[] sourceRouteId2;

    public TileLoader(TileMapView mapView) {
        this.mapView = mapView;
    }

    public boolean isSatelliteMap() {
        return this.satellite;
    }

    public void setSatelliteMap(boolean satellite) {
        if (this.satellite != satellite) {
            this.satellite = satellite;
            redraw();
        }
    }

    /**
     * True while traffic tiles are drawn over the map.
     */
    public boolean isTrafficEnabled() {
        return this.traffic;
    }

    public void setTrafficEnabled(boolean traffic) {
        if (this.traffic != traffic) {
            this.traffic = traffic;
            this.lastTrafficVisible = null;
            redraw();
        }
    }

    public void setTrafficListener(TrafficVisibilityListener listener) {
        this.trafficListener = listener;
        this.lastTrafficVisible = null;
    }

    /**
     * Draws the tiles of the named type, such as "route" or "routeselector1", over the map: each
     * tile shows the first route and, when given, the second. A disabled source or one without a
     * route is not drawn. The third route and the configuration are not needed to draw it.
     */
    public void setTileSource(String name, boolean enabled, byte[] routeId1, byte[] routeId2,
                              byte[] routeId3, TileSourceConfig config) {
        this.sourceName = name;
        this.sourceEnabled = enabled && name != null && routeId1 != null;
        this.sourceRouteId = routeId1;
        this.sourceRouteId2 = routeId2;
        redraw();
    }

    /**
     * The tile stand-in serves tiles without credentials, so they are not used here.
     */
    public void setTileSourceAuth(boolean enabled, byte[] key, byte[] token, String user, String password) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        redraw();
    }

    /**
     * An active layer is registered with the tile loader, which then keeps its tiles and tells it
     * about new ones; an inactive one is removed from it.
     */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        AppContext.getInstance().sendMessage(active ? 117 : 118,
                new Object[] { this, Integer.valueOf(this.mapView.getMode()) }, null);
        if (!active) {
            synchronized (this) {
                this.pendingKeys.clear();
                this.pendingQueue.clear();
                this.waitingForTiles = false;
            }
        }
    }

    /**
     * Called by the tile loader when tiles arrived: the missing tiles are looked for again on the
     * next draw.
     */
    public void redraw() {
        synchronized (this) {
            this.pendingKeys.clear();
            this.waitingForTiles = false;
        }
        this.mapView.postInvalidate();
    }

    /**
     * How many tiles the loader should keep for this map: every layer drawn over a view with a
     * border of one tile, at least 64.
     */
    public int getCacheSize() {
        int tileSize = tileSize();
        int across = this.mapView.getWidth() / tileSize + 3;
        int down = this.mapView.getHeight() / tileSize + 3;
        return Math.max(64, across * down * 3);
    }

    /**
     * True while tiles asked for have not arrived.
     */
    public synchronized boolean isLoading() {
        return this.waitingForTiles || this.loadRunning;
    }

    /**
     * Asks for the device location; the reply centres the map. Only one request runs at a time.
     */
    void requestLocation() {
        if (this.locationRequestPending) {
            return;
        }
        this.locationRequestPending = true;
        this.mapListener = this.mapView.mapEventListener;
        AppContext.getInstance().request(8037, null, new LocationResultHandler(this, this.mapView));
    }

    private int tileSize() {
        return 1 << AppContext.getInstance().getMapSettings().getTileSizeShift();
    }

    static String tileKey(String type, int x, int y, int zoom) {
        return type + '/' + zoom + '/' + x + '/' + y;
    }

    private MapTile newTile(String type, int x, int y, int zoom, byte[] routeId) {
        int revision = AppContext.getInstance().getConfig().getTileRevision();
        String format = TYPE_SATELLITE.equals(type) ? "jpg" : "png";
        if (routeId != null) {
            MapTile tile = new MapTile(x, y, zoom, type, 0f, revision, "192", format, routeId, false);
            tile.setRouteId2(this.sourceRouteId2);
            return tile;
        }
        return new MapTile(x, y, zoom, type, 0f, revision, "192", format, false);
    }

    @Override
    protected void draw(Canvas canvas, TileMapView view) {
        int level = view.getZoomLevel();
        if (!this.enabled || !view.isLayerVisible() || level == 0) {
            return;
        }
        if (!this.active) {
            setActive(true);
        }
        int tileSize = tileSize();
        int count = 1 << level;
        int half = (tileSize << level) / 2;
        TileCache cache = view.getTileCache();
        cache.setZoomLevel(level);

        // While a zoom animation or pinch scales the tiles down, more of the world shows.
        float scale = Math.min(1f, Math.min(view.animator.scale, view.getZoomState().getEffectiveScale()));
        int halfWidth = (int) (view.getWidth() / 2 / scale);
        int halfHeight = (int) (view.getHeight() / 2 / scale);
        int left = view.getScrollX() - halfWidth + half;
        int right = view.getScrollX() + halfWidth + half;
        int top = Math.max(0, view.getScrollY() - halfHeight + half);
        int bottom = Math.min((tileSize << level) - 1, view.getScrollY() + halfHeight + half);

        Vector missing = new Vector();
        int trafficDrawn = 0;
        Rect dst = new Rect();
        for (int ty = top / tileSize; ty <= bottom / tileSize; ty++) {
            for (int tx = Math.floorDiv(left, tileSize); tx <= Math.floorDiv(right, tileSize); tx++) {
                int x = MapScale.wrapIndex(tx, count);
                dst.set(tx * tileSize - half, ty * tileSize - half, (tx + 1) * tileSize - half,
                        (ty + 1) * tileSize - half);
                drawTile(canvas, cache, dst, this.satellite ? TYPE_SATELLITE : TYPE_BASE, x, ty, level, null, missing);
                if (this.traffic && drawTile(canvas, cache, dst, TYPE_TRAFFIC, x, ty, level, null, missing)) {
                    trafficDrawn++;
                }
                if (this.sourceEnabled) {
                    drawTile(canvas, cache, dst, this.sourceName, x, ty, level, this.sourceRouteId, missing);
                }
            }
        }
        if (!missing.isEmpty()) {
            scheduleLoad(level, missing);
        }
        if (this.traffic) {
            notifyTraffic(trafficDrawn > 0);
        }
    }

    /**
     * Draws one tile from the cache, or notes it as missing. True when it was drawn.
     */
    private boolean drawTile(Canvas canvas, TileCache cache, Rect dst, String type, int x, int y, int zoom,
                             byte[] routeId, Vector missing) {
        String key = tileKey(type, x, y, zoom);
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dst, this.paint);
            return true;
        }
        synchronized (this) {
            if (this.pendingKeys.add(key)) {
                missing.add(newTile(type, x, y, zoom, routeId));
            }
        }
        return false;
    }

    private void notifyTraffic(boolean visible) {
        if (this.trafficListener != null
                && (this.lastTrafficVisible == null || this.lastTrafficVisible.booleanValue() != visible)) {
            this.lastTrafficVisible = Boolean.valueOf(visible);
            this.trafficListener.onTrafficVisibilityChanged(visible);
        }
    }

    /**
     * Queues the load of the missing tiles after the draw; a batch that comes while one is
     * queued waits for it.
     */
    private synchronized void scheduleLoad(int zoom, Vector missing) {
        if (this.loadRunning) {
            this.pendingQueue.add(missing);
            return;
        }
        this.loadRunning = true;
        List keys = new Vector();
        for (Iterator i = missing.iterator(); i.hasNext();) {
            MapTile tile = (MapTile) i.next();
            keys.add(tileKey(tile.getType(), tile.getX(), tile.getY(), tile.getZ()));
        }
        this.mapView.post(new TileLoadTask(this, zoom, new MapTileParameters(), new Vector(), missing, true, true,
                missing.size(), keys, this.pendingQueue));
    }

    /**
     * Takes from the tile loader each wanted tile it holds, into the map's tile cache and the
     * loaded vector; the others are added to params to be asked for.
     */
    void loadTiles(int zoom, MapTileParameters params, Vector loaded, Vector wanted) {
        TileCache cache = this.mapView.getTileCache();
        for (Iterator i = wanted.iterator(); i.hasNext();) {
            MapTile tile = (MapTile) i.next();
            Object[] has = new Object[] { tile, null };
            AppContext.getInstance().sendMessage(115, has, null);
            if (Boolean.TRUE.equals(has[1])) {
                Object[] got = new Object[] { tile, null };
                AppContext.getInstance().sendMessage(114, got, null);
                if (got[1] instanceof Bitmap) {
                    cache.put(zoom, tileKey(tile.getType(), tile.getX(), tile.getY(), tile.getZ()), (Bitmap) got[1]);
                    loaded.add(tile);
                    continue;
                }
            }
            params.addRequestTile(tile);
        }
    }

    /**
     * Some wanted tiles were not held by the loader: the map waits for them, and their keys stay
     * pending so they are not asked for twice before they arrive.
     */
    synchronized void onPartialLoad(List keys, int loadedCount) {
        this.waitingForTiles = true;
        LogHelper.Logger.debug(this, "tiles loaded " + loadedCount + " of " + keys.size());
    }

    /**
     * Asks the tile loader for the tiles it did not hold, then starts the next queued batch.
     */
    void requestTiles(MapTileParameters params, LinkedList queue) {
        if (this.active && params.getRequestTiles().size() > 0) {
            AppContext.getInstance().sendMessage(111, new Object[] { params }, null);
        }
        Vector next = null;
        synchronized (this) {
            this.loadRunning = false;
            if (!queue.isEmpty()) {
                next = (Vector) queue.removeFirst();
            }
        }
        if (next != null) {
            scheduleLoad(this.mapView.getZoomLevel(), next);
        }
    }

    /**
     * After a load the map draws again; once nothing is awaited the map listener hears that the
     * map is complete.
     */
    void onTilesLoaded() {
        this.mapView.postInvalidate();
        boolean waiting;
        synchronized (this) {
            waiting = this.waitingForTiles;
        }
        if (!waiting && this.mapView.mapEventListener != null) {
            this.mapView.mapEventListener.onLoadComplete();
        }
    }
}
