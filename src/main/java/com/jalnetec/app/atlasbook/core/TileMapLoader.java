/*
 * Downloads map tiles through a MapTileHandler, turns their bytes into bitmaps for the registered
 * TileLoader overlays, and handles empty and failed tiles. requestTiles uses pendingKeys and the
 * memoryCache markers so a tile is not asked for twice. Answers arrive in onMapTile or
 * onRequestError, which release the pending key, mark empty overlay tiles, schedule retries on
 * retryTimer and redraw overlays 0 to 4. Overlays pull images with getBitmap, which decodes bytes
 * from a cache-only request and keeps them in bitmapCache. downloadBackgroundTiles prefetches base
 * and route tiles around a route and reports each arrival to one TileDownloadTracker; the loader
 * also starts location-driven map screens.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnetec.app.atlasbook.feature.Refreshable;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileHandler;
import com.jalnetec.nb.maptile.MapTileInformation;
import com.jalnetec.nb.maptile.MapTileListener;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.platform.android.network.ConnectionHandler2;
import com.jalnetec.ui.tilemap.android.MapScale;
import com.jalnetec.ui.tilemap.android.TileLoader;
import com.jalnetec.ui.tilemap.android.TileMath;
import com.jalnetec.ui.tilemap.android.TileRangeChecker;
import com.jalnetec.util.Spatial;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.Vector;

public class TileMapLoader implements Refreshable, MapTileListener, ConnectivityListener {
	/**
	 * Shared placeholder returned by getBitmap for tiles without data; it can sit under many keys,
	 * so the recycle loops skip it.
	 */
	private final Bitmap blankBitmap;
	/**
	 * Priority given to every tile built by addRouteTiles; retryDelay compares against it to
	 * choose the longer wait.
	 */
	private final float noPriority = -999f;
	private static final int MAX_CACHED_TILES = 256;
	/**
	 * onRequestError schedules no retry while Thread.activeCount() is above this.
	 */
	private static final int MAX_ACTIVE_THREADS = 500;
	private static final int INITIAL_REQUEST_CAPACITY = 64;
	/**
	 * Map key of each tile sent to the handler and not yet answered, with a count value;
	 * requestTiles checks it so the same tile is not queued twice.
	 */
	private Hashtable pendingKeys;
	/**
	 * Map key to the number of retries already scheduled for a failed tile; canRetry compares it
	 * with the configured limit.
	 */
	Hashtable retryCounts;
	private BitmapFactory.Options decodeOptions;
	private BitmapCache bitmapCache;
	/**
	 * TileLruCache keyed by AddressFormatter.tileKey whose values are null markers for tiles known
	 * to be empty or failed, so lookups use containsKey, not get.
	 */
	private LinkedHashMap memoryCache;
	/**
	 * Reused by fetchTileData for each cache-only lookup; its tile list is emptied first every
	 * time.
	 */
	private MapTileParameters requestParameters = new MapTileParameters(true);
	/**
	 * TileRangeChecker entries for empty route selector tiles, read by isRouteTile; it is replaced
	 * by a new Vector rather than changed in place.
	 */
	private Vector tileBounds;
	/**
	 * Overlay type to TileLoader; only keys 0 to 4 are redrawn when tiles arrive.
	 */
	Hashtable overlays;
	AppContext context;
	/**
	 * Null until created, which can happen in MapHandlerTask one second after construction.
	 */
	MapTileHandler tileHandler;
	/**
	 * The one background download in progress; dropped when it reports completion or a tile runs
	 * out of retries.
	 */
	private TileDownloadTracker pendingCollector;

	private ResultCallback2 routeCallback;

	/**
	 * Daemon Timer, so pending retries do not keep the process alive; every TileRetryTask runs on
	 * its single thread.
	 */
	private final Timer retryTimer = new Timer(true);

	TileMapLoader(AppContext context) {
		this.context = context;
		blankBitmap = BitmapFactory.decodeResource(context.getContext().getResources(), R.drawable.blank);
		pendingKeys = new Hashtable();
		retryCounts = new Hashtable();
		bitmapCache = new BitmapCache(this);
		// When the home preference is not "map" the handler is built now; otherwise its creation
		// is deferred by 1000 ms on a separate Timer through MapHandlerTask.
		if (!(AppPreferences2.getInstance(context.getContext()).getHome().equals("map"))) {
			MapTileHandler.setUrlNull();
			tileHandler = MapTileHandler.getHandler(this, new ConnectionHandler2(context.getContext().getApplicationContext(), true), context.getNbContext());
		} else {
			new Timer().schedule(new MapHandlerTask(this, context), 1000);
		}
		overlays = new Hashtable();		
		decodeOptions = new BitmapFactory.Options();
		// Purgeable, input-sharing decoding lets the system reclaim the pixel memory of decoded
		// tiles.
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		memoryCache = new TileLruCache(this);
		tileBounds = new Vector(INITIAL_REQUEST_CAPACITY);
		context.getNbContext().registerConnectivityListener(this);
		context.getRefreshRegistry().addRefreshable(this);
	}

	/**
	 * Zoom in pixel terms, adding the tile size bits; e.g. zoom 3 with 8 bits gives 11.
	 */
	private int adjustedZoom(int zoom) {
		return zoom + AppContext.getInstance().getConfig().getTileSizeBits();
	}

	/**
	 * World width in pixels at a zoom; zoom 3 with 8 tile size bits gives 1 << 11 = 2048.
	 */
	private int tileSpan(int zoom) {
		return 1 << adjustedZoom(zoom);
	}

	/**
	 * Keeps the relay in routeCallback as well as returning it, unlike createLocationRelay.
	 */
	private ResultCallback2 createRouteCallback(ResultCallback2 callback,
			Location location) {
		routeCallback = new LocationCommandRelay(this, callback, location);
		return routeCallback;
	}
	/**
	 * Only "hybrid" tiles are JPEG; every other type, including base_map and route, is PNG.
	 */
	private String tileFormat(String type) {

		if (type.equals("hybrid")) {
			return "jpg";
		}
		return "png";
	}

	/**
	 * Adds a base_map and a route tile for each grid cell covering the route's bounding box on a
	 * width by height screen, to both requestParams and the collector. Nothing is added when the
	 * origin or destination lacks a location.
	 */
	private void addRouteTiles(MapTileParameters requestParams, int height,
			int width, RouteInformation routeInfo, TileDownloadTracker collector) {
		Logger.debug(this, "screenHeight=" + height + ",screenWidth=" + width);
		int zoom;
		double centerLat;
		double centerLon;
		Place origPlace = new Place();
		origPlace.copy(routeInfo.getOrigin());
		Place destPlace = new Place();
		destPlace.copy(routeInfo.getDestination());
		if ((origPlace == null || origPlace.getLocation() == null)
				|| (destPlace == null || destPlace.getLocation() == null)) {
			Logger.error(this, "calculateMapTile originPlace or destPlace is NULL");
		} else {
			// Slots hold origin, destination, then each maneuver point, so 3 maneuvers give a
			// length of 5.
			double[] lats = new double[2 + routeInfo.getManeuverCount()];
			lats[0] = origPlace.getLocation().getLatitude();
			lats[1] = destPlace.getLocation().getLatitude();
			double[] lons = new double[2 + routeInfo.getManeuverCount()];
			lons[0] = origPlace.getLocation().getLongitude();
			lons[1] = destPlace.getLocation().getLongitude();
			for (int j = 0; j < routeInfo.getManeuverCount(); j++) {
				lats[j + 2] = routeInfo.getManeuver(j).getPoint().latitude;
				lons[j + 2] = routeInfo.getManeuver(j).getPoint().longitude;
			}
			// latitudes and longitudes are sorted independently to get the bounding box
			double temp;
			for (int i = 0; i < lats.length; i++) {
				for (int j = i + 1; j < lats.length; j++) {
					if (lats[i] > lats[j]) {
						temp = lats[j];
						lats[j] = lats[i];
						lats[i] = temp;
					}
					if (lons[i] > lons[j]) {
						temp = lons[j];
						lons[j] = lons[i];
						lons[i] = temp;
					}
				}
			}
			// After the pairwise swaps index 0 holds the minimum and the last index, maneuverCount
			// + 1, the maximum of each array.
			double minLat = lats[0];
			double maxLat = lats[routeInfo.getManeuverCount() + 1];
			double minLon = lons[0];
			double maxLon = lons[routeInfo.getManeuverCount() + 1];
			double[] centerLats = new double[4];
			double[] centerLons = new double[4];
			int[] zooms = new int[4];
			float[] scales = new float[4];
			// A 64 pixel margin is taken from each dimension before the box is fitted.
			int tileWidth = width - 64;
			int tileHeight = height - 64;
			// Only the first of the four slots in each output array is used below.
			Spatial.calcBoundingMap(tileWidth, tileHeight, minLat, minLon,
					maxLat, maxLon, 0f, centerLats, centerLons, scales);
			int highestZoom = AppContext.getInstance().getConfig().getMaxZoom();
			int lowestZoom = AppContext.getInstance().getConfig().getMinZoom();
			int thisZoom = highestZoom;
			// Walks down from the highest zoom and keeps the first whose per-tile scale,
			// MapScale.getBaseScale() / tileSpan, is at least the fitted scale, falling back to
			// the lowest zoom; if the highest is below the lowest the loop exits at once and
			// zooms[0] stays 0.
			while (true) {
				if (thisZoom < lowestZoom) {
					break;
				}
				float thisTileSize = MapScale.getBaseScale() / tileSpan(thisZoom);
				if (thisTileSize >= scales[0] || thisZoom == lowestZoom) {
					zooms[0] = thisZoom;
					break;
				}
				thisZoom--;
			}
			centerLat = centerLats[0];
			centerLon = centerLons[0];
			zoom = zooms[0];
			Rect tileRect = new Rect(0, 0, tileWidth, tileHeight);
			tileRect.offset((tileRect.centerX() << zoom), (tileRect.centerY() << zoom));
			int[] centerTileXY = TileMath.microDegreesToTile((int) (centerLat * 1000000), (int) (centerLon * 1000000), adjustedZoom(zoom), null);
			int offset = tileSpan(zoom) / 2;
			// After this offset the rectangle's center sits at the center tile coordinate minus
			// half the world span, using index 1 horizontally and index 0 vertically; the shift
			// below adds that half back, leaving the rectangle centered on the center tile's
			// position.
			tileRect.offset((centerTileXY[1] - offset - tileRect.centerX()), (centerTileXY[0] - offset - tileRect.centerY()));
			int rev = AppContext.getInstance().getConfig().getTileRevision();
			int bitsTileSize = AppContext.getInstance().getConfig().getTileSizeBits();
			// Addition binds before the shift, so this is 1 << (tileSizeBits + zoom - 1), which
			// equals offset, half of tileSpan(zoom).
			int shiftOne = 1 << AppContext.getInstance().getConfig().getTileSizeBits() + zoom - 1;
			tileRect.offset(shiftOne, shiftOne);
			// Shifting pixel edges right by the tile size bits gives tile indexes; e.g. with 8
			// bits a left edge of 1000 gives column 3.
			int leftIndex = tileRect.left >> bitsTileSize;
			int rightIndex = tileRect.right >> bitsTileSize;
			int topIndex = tileRect.top >> bitsTileSize;
			int bottomIndex = tileRect.bottom >> bitsTileSize;
			// Indexes are passed through MapScale.wrapIndex with this count of tiles across the
			// zoom level.
			int tilesAcross = 1 << zoom;
			for (int x, j = topIndex; j <= bottomIndex; j++) {
				for (int i = leftIndex; i <= rightIndex; i++) {
					x = MapScale.wrapIndex(i, tilesAcross);
					int y = MapScale.wrapIndex(j, tilesAcross);
					MapTile regularTile = new MapTile(x, y, zoom, "base_map", this.noPriority, rev, "192", tileFormat("base_map"), false);
					collector.addPending(regularTile);
					requestParams.addRequestTile(regularTile);
					Logger.debug(this, "map tile x=" + regularTile.getX() + ",y=" + regularTile.getY() + ",z=" + regularTile.getZ());
					// The route tile reuses the base tile's x and y and carries the route ID, so
					// each cell asks for both layers.
					MapTile routeTile = new MapTile(regularTile.getX(), regularTile.getY(), zoom, "route", this.noPriority, rev, "192", tileFormat("route"), routeInfo.getRouteID(), false);
					routeTile.setRouteColor(AppContext.getInstance().getConfig().getRouteColor());
					routeTile.setRouteColor2("");
					routeTile.setRouteId2(null);
					collector.addPending(routeTile);
					Logger.debug(this, "route tile x=" + regularTile.getX() + ",y=" + regularTile.getY() + ",z=" + regularTile.getZ());
					requestParams.addRequestTile(routeTile);
				}
			}
		}
	}
	/**
	 * Asks the handler for one tile with the cache-only flag forced on and returns its bytes, or
	 * null when nothing comes back or the request throws; the tile's own flag is restored in
	 * finally.
	 */
	private Object fetchTileData(MapTile tile) {
		// The shared parameter object still holds the previous tile, so it is emptied first.
		requestParameters.getRequestTiles().removeAllElements();
		boolean cacheOnly = tile.isFromCacheOnly();
		tile.setFromCacheOnly(true);
		requestParameters.addRequestTile(tile);
		try {
			Vector tiles = tileHandler.startRequest(requestParameters);
			if (tiles.isEmpty()) {
				return null;
			}
			MapTileInformation tileInfo = (MapTileInformation) (tiles.get(0));
			return tileInfo.getTile();
		} catch (Exception e) {
			return null;
		} finally {
			tile.setFromCacheOnly(cacheOnly);
		}
	}
	/**
	 * A tile with no recorded failure never retries here; otherwise the next attempt number must
	 * not exceed the configured maximum, e.g. 2 earlier retries and a maximum of 3 allow a third.
	 */
	private boolean canRetry(MapTile tile) {
		Integer retryObj = (Integer) retryCounts.get(tile.getMapKey());
		if (retryObj == null) {
			return false;
		}
		int retryCount = retryObj.intValue() + 1;
		return retryCount <= AppContext.getInstance().getConfig().getMaxTileRetries();

	}
	/**
	 * Delays are in milliseconds: 15 s for prefetch tiles carrying noPriority, 3 s for the rest.
	 */
	private int retryDelay(MapTile tile) {
		return tile.getPriority() == noPriority ? 15000 : 3000;
	}

	/**
	 * Requires tileHandler to be set already; overlays under keys 0 to 4 are then redrawn.
	 */
	public void resetTiles() {
		tileHandler.resetUrl();
		for (int i = 0; i <= 4; i++) {
			if (overlays.get(i) != null) {
				((TileLoader) overlays.get(i)).redraw();
			}
		}
	}

	@Override
	public void refresh() {
		if (tileHandler != null) {
			tileHandler.resetUrl();
		}
	}

	/**
	 * Prefetches route tiles for both screen orientations by calling addRouteTiles with height and
	 * width swapped, taking the additional amount off whichever dimension is passed as the height.
	 * Cells found in both passes are queued once, since requestTiles skips keys already pending
	 * with value 0. A collector already in progress is logged and replaced.
	 */
	public void downloadBackgroundTiles(int screenHeight, int screenWidth, int additional, RouteInformation routeInformation, TileDownloadTracker collector) {
		if (pendingCollector != null) {
			Logger.error(this, "another background tiles download request doing");
		}
		pendingCollector = collector;
		MapTileParameters requestParams = new MapTileParameters();
		addRouteTiles(requestParams, screenHeight - additional, screenWidth, routeInformation, pendingCollector);
		addRouteTiles(requestParams, screenWidth - additional, screenHeight, routeInformation, pendingCollector);
		requestTiles(requestParams);
		return;
	}

	public void registerFeatureListener(int type, ResultCallback2 callback) { 
		context.getLocationController().stopLocationRequest(this);
	}

	public void addOverlay(int type, TileLoader loader) {
		overlays.put(type, loader);

	}

	/**
	 * Acts only when params[0] is an Intent, copying its extras into a TileMapFeatureActivity
	 * intent with map_feature_type 1.
	 */
	synchronized void showMapFeature(int errorId, Object[] params, ResultCallback2 callback) {
		if (params[0] instanceof Intent) {
			Intent lintData = (Intent) (params[0]);
			Intent lintMap = new Intent(context.getContext(), TileMapFeatureActivity.class);			
			lintMap.putExtras(lintData);
			lintMap.putExtra("map_feature_type", 1);			
			// started from the application context, so in a task of its own
			lintMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getContext().startActivity(lintMap);	
			
		}

	}
	/**
	 * Queues tiles that are neither pending nor marked in memoryCache and records each as pending
	 * with 0; a tile already pending is sent again only when its pending value is above 0 and
	 * handler.removeTile returns false. Tiles in the Vector returned by startRequest are processed
	 * here.
	 */
	public void requestTiles(MapTileParameters params) {
		if (tileHandler != null) {
			// A local copy keeps the same handler for the whole call even if MapHandlerTask
			// replaces the field meanwhile.
			MapTileHandler tileHandler = this.tileHandler;
			MapTileParameters pendingParams = new MapTileParameters();
			for (Object obj : params.getRequestTiles()) {
				MapTile mapTile = (MapTile) obj;
				// E.g. a tile listed twice in one call: the first pass records it with 0, the
				// second finds the key pending with value 0 and skips it.
				if (!pendingKeys.containsKey(mapTile.getMapKey()) && !memoryCache.containsKey(AddressFormatter.tileKey(mapTile))) {
					pendingParams.addRequestTile(mapTile);
					pendingKeys.put(mapTile.getMapKey(), 0);
				} else if (!memoryCache.containsKey(AddressFormatter.tileKey(mapTile))) {
					Integer timesObj = (Integer) pendingKeys.get(mapTile.getMapKey());
					if (timesObj != null && timesObj > 0 && !tileHandler.removeTile(mapTile)) {
						Logger.error("tilemap", "add retry tile in queue" + mapTile.getMapKey() + ",val=" + timesObj);
						pendingParams.addRequestTile(mapTile);
					}
				}
			}
			if (pendingParams.getRequestTiles().size() != 0) {
				try {
					Vector tile = tileHandler.startRequest(pendingParams);
					if (tile.size() > 0) {
						for (Object obj : tile) {
							MapTileInformation info = (MapTileInformation) obj;
							if (info.getTile().length == 0 && ((info.getMapTile().getType().equalsIgnoreCase("base_map")) || (info.getMapTile().getType().equalsIgnoreCase("hybrid")))) {
								// empty base tiles are requested once more
								MapTileParameters params1 = new MapTileParameters();
								params1.addRequestTile(info.getMapTile());
								// The Vector from this second request is not read, and the tile
								// stays pending.
								tileHandler.startRequest(params1);
							} else {
								pendingKeys.remove(info.getMapTile().getMapKey());
								if (this.pendingCollector != null && this.pendingCollector.onTileDownloaded(info.getMapTile())) {
									this.pendingCollector = null;
								}
								for (int i = 0; i <= 4; i++) {
									if (overlays.get(i) != null) {
										((TileLoader) overlays.get(i)).redraw();
									}
								}
							}
						}
					}
				} catch (NBException e) {
					Logger.error("tilemap", "Request Tiles error:" + e);
				}catch (IllegalStateException e) {
					Logger.error("tilemap", "Request Tiles error:" + e);
				}catch (ArrayIndexOutOfBoundsException e) {
					Logger.error("tilemap", "JCC mem cache error:" + e);
				}catch (Exception e) {
					Logger.error("tilemap", e.getLocalizedMessage());
				}
			}
		}
	}
	/**
	 * Recycles every decoded bitmap while bitmapCache is paused, then clears bitmapCache, retry
	 * counts, memoryCache markers and route ranges, and cancels outstanding requests.
	 */
	public void clearCache(boolean labelOnly) {
		bitmapCache.pause();
		
		for (Iterator i = bitmapCache.keySet().iterator(); i.hasNext();) {
			Long key = (Long) (i.next());
			Bitmap b = (Bitmap) bitmapCache.get(key);
			// The blank bitmap is shared by many keys and must stay usable, so it is never
			// recycled.
			if (b != null && b != blankBitmap) {
				b.recycle();
			}
		}
		bitmapCache.resume();
		bitmapCache.clear();
		
		retryCounts.clear();
		memoryCache.clear();
		tileBounds.clear();
		cancelRequests();

	}


	/**
	 * Checks the decoded cache, then memoryCache keys, then a cache-only fetch; a null failure
	 * marker in memoryCache also counts as present.
	 */
	public boolean hasTile(MapTile tile) {
		return bitmapCache.get(AddressFormatter.tileKey(tile)) != null ? true : memoryCache.containsKey(AddressFormatter.tileKey(tile)) ? true : fetchTileData(tile) != null ? true : false;
	}



	/**
	 * Same recycle loop as clearCache, but memoryCache, retry counts and pending requests are left
	 * as they are.
	 */
	protected void recycleBitmaps() {
		bitmapCache.pause();
		
		for (Iterator i = bitmapCache.keySet().iterator(); i.hasNext();) {
			Long key = (Long) (i.next());
			Bitmap b = (Bitmap) bitmapCache.get(key);
			if (b != null && b != blankBitmap) {
				b.recycle();
			}
		}
		bitmapCache.resume();
		bitmapCache.clear();
	}

	void requestFeature(int errorId, ResultCallback2 callback) {
		context.getLocationController().stopLocationRequest(this);
		AppContext.getInstance().dispatch(8037, null, callback);
	}

	/**
	 * Removes the entry only when this same loader instance is registered under the type, so a
	 * newer loader that replaced it stays; when no overlays remain, caches are cleared and
	 * tileHandler.clear(false) is called.
	 */
	public void removeOverlay(int featureType, TileLoader loader) {		
		if (overlays.get(featureType) == loader) {			
			overlays.remove(featureType);
		}
		if (overlays.size() == 0) {			
			 clearCache(false);
			 if (tileHandler != null) {
			 tileHandler.clear(false);
			 }
		}
	}

	/**
	 * Like showMapFeature, but also adds the extras SEARCH_DETAIL_TYPE 11, map_showpoi_single
	 * false, map_show_traffic true and map_incidents_sort false.
	 */
	void showSearchDetail(int errorId, Object[] params, ResultCallback2 callback) {
		if (params[0] instanceof Intent) {
			Intent data = (Intent) (params[0]);
			Intent intent = new Intent(context.getContext(), TileMapFeatureActivity.class);
			intent.putExtras(data);
			intent.putExtra("map_feature_type", 1);
			intent.putExtra("SEARCH_DETAIL_TYPE", 11);
			intent.putExtra("map_showpoi_single", false);
			intent.putExtra("map_show_traffic", true);
			intent.putExtra("map_incidents_sort",false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getContext().startActivity(intent);
			
		}

	}

	public boolean isRouteTile(MapTile tile) {
		boolean foundIt = false;
		// Reads the Vector once into a local; onMapTile swaps in a new Vector instead of adding to
		// this one, so the loop sees a fixed list.
		Vector bounds = tileBounds;
		for (int i = 0; i < bounds.size(); i++) {
			TileRangeChecker tr = (TileRangeChecker) bounds.get(i);
			if (tr.containsTile(tile.getX(), tile.getY(), tile.getZ())) {
				foundIt = true;
				break;
			}
		}
		return foundIt;
	}

	public void cancelRequests() {
		// Clearing pendingKeys lets every tile be queued again by the next requestTiles.
		pendingKeys.clear();
		if (tileHandler != null) {
			tileHandler.cancelRequest();
		}
	}

	public void showWhereAmIMap(int requestId, ResultCallback2 callback) {
		// Code 4 goes to the caller before the location request; any earlier request registered by
		// this loader is stopped first.
		callback.onResult(requestId, 4, null);
		context.getLocationController().stopLocationRequest(this);
		context.getLocationController().requestLocation(this, "whereamimap", new LocationStatusCallback(this, callback, requestId));
	}

	/**
	 * Same flow as showWhereAmIMap but without stopping an earlier request; NormalMapCallback
	 * relays the outcome.
	 */
	public void showNormalMap(int requestId, Object[] params, ResultCallback2 callback) {
		callback.onResult(requestId, 4, null);
		context.getLocationController().requestLocation(this, "normalmap", new NormalMapCallback(this, callback, requestId));
	}

	public void markTileFailed(MapTile mTile) {
		if (mTile != null) {
			// A null marker keeps requestTiles from queuing the tile and makes hasTile report
			// true.
			memoryCache.put(AddressFormatter.tileKey(mTile), null);
		}
	}

	public void showTrafficMap(int requestId, Object[] params, ResultCallback2 callback) {
		callback.onResult(requestId, 4, null);
		context.getLocationController().stopLocationRequest(this);
		// params[0] must be a Boolean; it is unboxed and passed to requestTrafficLocation.
		context.getLocationController().requestTrafficLocation(this, ((Boolean) params[0]).booleanValue(), new TrafficMapCallback(this, callback, requestId));
	}

	/**
	 * Checks in the opposite order to hasTile and ignores memoryCache, so a tile marked failed
	 * counts only if data or a bitmap exists.
	 */
	public boolean hasTileOrCached(MapTile tile) {
		return fetchTileData(tile) != null ? true : bitmapCache.get(AddressFormatter.tileKey(tile)) != null ? true : false;
	}



	public Bitmap getBitmap(MapTile tile) {
		Long key = AddressFormatter.tileKey(tile);
		Bitmap bitmap = (Bitmap) bitmapCache.get(key);
		// On a miss the blank bitmap is stored when no non-empty data comes back, so repeated
		// calls for the key do not fetch again while it is cached.
		if (bitmap == null) {
			bitmap = blankBitmap;
			Object data = fetchTileData(tile);
			if (data != null) {
				byte[] fdata = (byte[]) data;
				if (fdata.length > 0) {
					bitmap = BitmapFactory.decodeByteArray(fdata, 0, fdata.length, decodeOptions);
				}
			}
			bitmapCache.putBitmap(key, bitmap);
		}
		return bitmap;
	}

	
	@Override
	public void onConnectivityChanged() {
		ConnectivityManager manager = (ConnectivityManager) context.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A refresh event is sent only when a network is connected, a tile URL reset is pending in
		// preferences and the main activity is running.
		boolean sendRefreshEvent = (info != null && info.isConnected() && AppPreferences2.getInstance(context.getContext()).isResetTileUrlNeeded() && UiUtils.isMainActivityRunning(context.getContext()));
		if (sendRefreshEvent) {			
			AppContext.fromContext(context.getContext()).getMapEventHandler().sendRefreshEvent();
		}
		
	}
	

	@Override
	public final synchronized void onMapTile(MapTileInformation mapTileInformation, MapTileHandler mapTileHandler) {
		// Empty traffic and route tiles get a null marker, empty route selector tiles also add a
		// range to tileBounds, and any other empty tile becomes error 2 for onRequestError.
		// Non-empty tile bytes are not stored here; getBitmap reads them later through
		// fetchTileData.
		if (mapTileInformation.getTile().length == 0 && (mapTileInformation.getMapTile().getType().equalsIgnoreCase("traffic") || mapTileInformation.getMapTile().getType().equalsIgnoreCase("route"))) {
			// empty overlay tiles are remembered so they are not requested again
			memoryCache.put(AddressFormatter.tileKey(mapTileInformation.getMapTile()), null);
		} else if (mapTileInformation.getTile().length == 0 && (mapTileInformation.getMapTile().getType().equalsIgnoreCase("routeselector1") || mapTileInformation.getMapTile().getType().equalsIgnoreCase("routeselector2") || mapTileInformation.getMapTile().getType().equalsIgnoreCase("routeselector3"))) {
			MapTile mTile = mapTileInformation.getMapTile();
			memoryCache.put(AddressFormatter.tileKey(mTile), null);
			// Copy, add, then replace, so isRouteTile never iterates a Vector being changed.
			Vector nextId = new Vector(tileBounds);
			nextId.add(new TileRangeChecker(mTile.getX(), mTile.getY(), mTile.getZ()));
			this.tileBounds = nextId;
		} else if (mapTileInformation.getTile().length == 0) {
			NBException exception = new NBException(2);
			exception.setCustomData(mapTileInformation.getMapTile());
			onRequestError(exception, tileHandler);
			// Returning skips the redraw and collector update; onRequestError releases the pending
			// key and may schedule a retry.
			return;
		}
		for (int i = 0; i <= 4; i++) {
			if (this.overlays.get(i) != null) {
				((TileLoader) (this.overlays.get(i))).redraw();
			}
		}
		pendingKeys.remove(mapTileInformation.getMapTile().getMapKey());
		if (this.pendingCollector != null && this.pendingCollector.onTileDownloaded(mapTileInformation.getMapTile())) {
			this.pendingCollector = null;
		}
	}

	@Override
	public void onMapUrl(MapTileSourceInformation info, MapTileHandler handler) {
		// Receiving a URL clears the reset flag that onConnectivityChanged checks and stores the
		// source's tile size in the config.
		AppPreferences2.getInstance(context.getContext()).setResetTileUrl(false);
		AppContext.getInstance().getConfig().setTileSize(info.getTileSize());
		
	}

	@Override
	public void onNetworkConnectionStarted() {
	}

	@Override
	public void onRequestCancelled(NBHandler handler) {
		Logger.debug("tilemap", "map tile cancel callback");
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
	}

	/**
	 * Only errors carrying a MapTile are handled. Code 5204 is treated as an empty tile response.
	 * Other errors release the pending key, create a count of 0 on the first failure, and schedule
	 * a retry on the shared retry Timer. When retries run out, any background collector is dropped.
	 */
	@Override
	public synchronized void onRequestError(NBException exception, NBHandler handler) {
		if (exception.getCustomData() instanceof MapTile) {
			MapTile mTile = (MapTile) (exception.getCustomData());
			if (exception.getErrorCode() == 5204) {
				MapTileInformation info = new MapTileInformation(mTile, new byte[0]);
				// An empty base_map tile goes through onMapTile, comes back here as error 2, and
				// so enters the retry path.
				onMapTile(info, (MapTileHandler) handler);
			} else if (mTile != null) {
				pendingKeys.remove(mTile.getMapKey());
				if (mTile.getType().equalsIgnoreCase("traffic") || !mTile.getType().equalsIgnoreCase("route")) {
				}

				// The first failure starts the count at 0, so canRetry sees attempt 1; e.g. with a
				// maximum of 2, the third failure of a tile finds count 2, fails the check and
				// drops the collector.
				if (!retryCounts.containsKey(mTile.getMapKey())) {
					retryCounts.put(mTile.getMapKey(), Integer.valueOf(0));
				}
				Integer times = (Integer) retryCounts.get(mTile.getMapKey());
				if (times != null) {
					// Above MAX_ACTIVE_THREADS nothing is scheduled and the collector is kept.
					int tid = Thread.activeCount();
					Logger.error("tilemap", "Number of ACtive Threads are " + tid);
					// retries are only scheduled while the thread count is low
					if (tid <= MAX_ACTIVE_THREADS) {

						if (canRetry(mTile)) {
							MapTileParameters requestParams = new MapTileParameters();
							requestParams.addRequestTile(mTile);
							// The count is raised before scheduling, so the retry runs with its
							// attempt already counted.
							retryCounts.put(mTile.getMapKey(), new Integer(times.intValue() + 1));
							retryTimer.schedule(new TileRetryTask(this, mTile, requestParams), retryDelay(mTile));
						} else {
							if (this.pendingCollector != null) {
								this.pendingCollector = null;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onRequestProgress(int progress, NBHandler handler) {

	}

	@Override
	public void onRequestStart(NBHandler handler) {
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		Logger.error("tilemap", "request tile time out");
	}

	@Override
	public void onRouteSelectorUrl(MapTileSourceInformation info, MapTileHandler handler) {

	}

	@Override
	public void onRouteUrl(MapTileSourceInformation info, MapTileHandler handler) {
		// Same as onMapUrl: clears the reset flag and stores the tile size.
		AppPreferences2.getInstance(context.getContext()).setResetTileUrl(false);
		AppContext.getInstance().getConfig().setTileSize(info.getTileSize());
		
	}

	@Override
	public void onTrafficUrl(MapTileSourceInformation info, MapTileHandler handler) {
		// Same as onMapUrl: clears the reset flag and stores the tile size.
		AppPreferences2.getInstance(context.getContext()).setResetTileUrl(false);
		AppContext.getInstance().getConfig().setTileSize(info.getTileSize());

	}


    /** The answer to the address request of a fix, passed on to the delegate. */
    ResultCallback2 createLocationRelay(ResultCallback2 delegate, android.location.Location location) {
        return new LocationCommandRelay(this, delegate, location);
    }
}
