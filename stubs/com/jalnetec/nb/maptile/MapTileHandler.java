/*
 * Stand-in for the outside SDK (nb.maptile). The real SDK fetches map tiles from its tile servers;
 * here a tile is made locally: a map tile ("base_map", "hybrid" and any other type that is no
 * overlay) is the plain PNG of TileImage for its x, y and zoom, and an overlay tile ("route",
 * "routeselector1" to "routeselector3", "traffic") has nothing drawn on it and comes as zero bytes.
 * Made tiles are kept in a cache shared by all handlers (the 512 used last).
 *
 * startRequest is synchronous for the cache: it returns at once the tiles the cache holds, and
 * queues the others, which arrive later through MapTileListener.onMapTile on the NBHandler
 * delivery path (after startRequest has returned). Tiles asked for from the cache only are never
 * made. Each call to startRequest is a request of its own with its own onRequestStart and
 * onRequestComplete, so a new call never cancels tiles still on their way; cancelRequest cancels
 * them all.
 */
package com.jalnetec.nb.maptile;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.platform.android.network.ConnectionHandler2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Hands out map tiles from the cache at once and makes the missing ones.
 */
public class MapTileHandler extends NBHandler {
    private static final int CACHE_SIZE = 512;

    /** Tile bytes by map key, in the order of their last use. */
    private static final Map<String, byte[]> cache =
            new LinkedHashMap<String, byte[]>(CACHE_SIZE, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    /** Raised by setUrlNull, so every handler announces its sources again. */
    private static int sourceGeneration = 0;

    private final MapTileListener listener;
    private final Set<String> announcedSources = new HashSet<String>();
    private int announcedGeneration = sourceGeneration;
    private final List<TileBatch> batches = new ArrayList<TileBatch>();

    private MapTileHandler(MapTileListener listener, NBContext context) {
        super(listener, context);
        this.listener = listener;
    }

    /**
     * A new handler. The connection handler is not needed: tiles are made locally.
     */
    public static MapTileHandler getHandler(MapTileListener listener, ConnectionHandler2 connection,
            NBContext context) {
        return new MapTileHandler(listener, context);
    }

    /** Every handler tells its listener the tile sources again before its next tiles. */
    public static void setUrlNull() {
        synchronized (MapTileHandler.class) {
            sourceGeneration++;
        }
    }

    /** This handler tells its listener the tile sources again before its next tiles. */
    public void resetUrl() {
        synchronized (announcedSources) {
            announcedSources.clear();
        }
    }

    /**
     * Returns the tiles the cache holds, as MapTileInformation, and queues the rest (unless asked
     * for from the cache only), which arrive through onMapTile.
     */
    public Vector<MapTileInformation> startRequest(MapTileParameters parameters) {
        Vector<MapTileInformation> found = new Vector<MapTileInformation>();
        List<MapTile> missing = new ArrayList<MapTile>();
        for (MapTile tile : parameters.getRequestTiles()) {
            byte[] bytes;
            synchronized (cache) {
                bytes = cache.get(tile.getMapKey());
            }
            if (bytes != null) {
                found.addElement(new MapTileInformation(tile, bytes));
            } else if (!parameters.isCacheOnly() && !tile.isFromCacheOnly()) {
                missing.add(tile);
            }
        }
        if (!missing.isEmpty()) {
            TileBatch batch = new TileBatch(this, getContext());
            synchronized (batches) {
                batches.add(batch);
            }
            batch.begin(missing);
        }
        return found;
    }

    /** Cancels every request whose tiles haven't all arrived. */
    @Override
    public void cancelRequest() {
        TileBatch[] running;
        synchronized (batches) {
            running = batches.toArray(new TileBatch[batches.size()]);
        }
        for (TileBatch batch : running) {
            batch.cancelRequest();
        }
    }

    @Override
    public boolean isRequestInProgress() {
        synchronized (batches) {
            for (TileBatch batch : batches) {
                if (batch.isRequestInProgress()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drops the tile from the cache; true if it was there. */
    public boolean removeTile(MapTile tile) {
        synchronized (cache) {
            return cache.remove(tile.getMapKey()) != null;
        }
    }

    /** Empties the cache, of the overlay tiles only when overlaysOnly is set. */
    public void clear(boolean overlaysOnly) {
        synchronized (cache) {
            if (!overlaysOnly) {
                cache.clear();
                return;
            }
            for (Iterator<byte[]> i = cache.values().iterator(); i.hasNext();) {
                if (i.next().length == 0) {
                    i.remove();
                }
            }
        }
    }

    /** Requests run in TileBatch; the handler itself starts none. */
    @Override
    protected void compute(Object parameters) {
    }

    /** Overlay tiles have nothing drawn on them. */
    static boolean isOverlay(String type) {
        return type.equalsIgnoreCase("route") || type.equalsIgnoreCase("traffic")
                || type.toLowerCase(java.util.Locale.US).startsWith("routeselector");
    }

    /** The bytes of a tile, from the cache or newly made and cached. */
    static byte[] makeTile(MapTile tile) {
        byte[] bytes;
        synchronized (cache) {
            bytes = cache.get(tile.getMapKey());
        }
        if (bytes == null) {
            bytes = isOverlay(tile.getType()) ? new byte[0]
                    : TileImage.make(tile.getX(), tile.getY(), tile.getZ());
            synchronized (cache) {
                cache.put(tile.getMapKey(), bytes);
            }
        }
        return bytes;
    }

    /**
     * True the first time since the last reset that this kind of source is asked for: "map",
     * "route", "routeselector" or "traffic".
     */
    boolean announce(String source) {
        synchronized (announcedSources) {
            synchronized (MapTileHandler.class) {
                if (announcedGeneration != sourceGeneration) {
                    announcedGeneration = sourceGeneration;
                    announcedSources.clear();
                }
            }
            return announcedSources.add(source);
        }
    }

    MapTileListener getTileListener() {
        return listener;
    }

    void batchEnded(TileBatch batch) {
        synchronized (batches) {
            batches.remove(batch);
        }
    }

    /**
     * One startRequest's missing tiles, made on the worker thread. Its callbacks reach the app's
     * listener with the MapTileHandler as the handler.
     */
    static final class TileBatch extends NBHandler {
        private final MapTileHandler owner;

        TileBatch(MapTileHandler owner, NBContext context) {
            super(new Relay(owner), context);
            this.owner = owner;
        }

        void begin(List<MapTile> tiles) {
            start(tiles);
        }

        @Override
        protected String getServiceName() {
            return "maptile";
        }

        @Override
        protected void compute(Object parameters) {
            final MapTileListener listener = owner.getTileListener();
            final MapTileSourceInformation source = new MapTileSourceInformation(TileImage.SIZE);
            @SuppressWarnings("unchecked")
            List<MapTile> tiles = (List<MapTile>) parameters;
            for (final MapTile tile : tiles) {
                if (isCancelled()) {
                    return;
                }
                String type = tile.getType().toLowerCase(java.util.Locale.US);
                if (type.startsWith("routeselector")) {
                    type = "routeselector";
                } else if (!isOverlay(type)) {
                    type = "map";
                }
                if (owner.announce(type)) {
                    final String kind = type;
                    result(new Runnable() {
                        public void run() {
                            if ("map".equals(kind)) {
                                listener.onMapUrl(source, owner);
                            } else if ("route".equals(kind)) {
                                listener.onRouteUrl(source, owner);
                            } else if ("traffic".equals(kind)) {
                                listener.onTrafficUrl(source, owner);
                            } else {
                                listener.onRouteSelectorUrl(source, owner);
                            }
                        }
                    });
                }
                final MapTileInformation info = new MapTileInformation(tile, makeTile(tile));
                result(new Runnable() {
                    public void run() {
                        listener.onMapTile(info, owner);
                    }
                });
            }
        }
    }

    /** Passes a batch's request callbacks on as the owner's. */
    private static final class Relay implements NBHandlerListener {
        private final MapTileHandler owner;

        Relay(MapTileHandler owner) {
            this.owner = owner;
        }

        public void onRequestStart(NBHandler handler) {
            owner.getTileListener().onRequestStart(owner);
        }

        public void onRequestProgress(int percentage, NBHandler handler) {
            owner.getTileListener().onRequestProgress(percentage, owner);
        }

        public void onRequestComplete(NBHandler handler) {
            owner.batchEnded((TileBatch) handler);
            owner.getTileListener().onRequestComplete(owner);
        }

        public void onRequestError(NBException exception, NBHandler handler) {
            owner.batchEnded((TileBatch) handler);
            owner.getTileListener().onRequestError(exception, owner);
        }

        public void onRequestCancelled(NBHandler handler) {
            owner.batchEnded((TileBatch) handler);
            owner.getTileListener().onRequestCancelled(owner);
        }

        public void onRequestTimedOut(NBHandler handler) {
            owner.batchEnded((TileBatch) handler);
            owner.getTileListener().onRequestTimedOut(owner);
        }
    }
}
