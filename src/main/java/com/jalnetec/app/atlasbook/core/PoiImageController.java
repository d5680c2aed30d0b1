package com.jalnetec.app.atlasbook.core;

import com.jalnetec.platform.android.network.ConnectionHandler2;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.poi.images.POIImageInformation;
import com.jalnetec.nb.search.poi.images.POIImageListener;
import com.jalnetec.nb.search.poi.images.POIImageManager;
import com.jalnetec.nb.search.poi.images.POIImageManagerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Wraps the shared POIImageManager and forwards each downloaded image to the registered callback.
 */
public class PoiImageController implements POIImageListener {	
	public PoiImageController(AppContext app) {
		this.app = app;
		initManager();
	}
	
	private AppContext app;
	
	private POIImageManager imageManager;
	
	private ResultCallback2 callback;
	
	private boolean useAltConfig;
	
	private POIImageManagerConfig thumbnailConfig;
	private POIImageManagerConfig largeImageConfig;
	/**
	 * Two configs, each built on first use and then cached. The flag picks the set and is also
	 * passed to every settings getter. Settings changed after a config is built are not picked up.
	 */
	private POIImageManagerConfig getConfig(boolean isAlternative) {
		POIImageManagerConfig config = null;
		if (isAlternative) {
			if (null == largeImageConfig) {
				largeImageConfig = new POIImageManagerConfig();
				largeImageConfig.setConnectionHandler(new ConnectionHandler2(app.getContext().getApplicationContext(), true));
				largeImageConfig.setLargeImageCahceSize(app.getPoiImageSettings().getLargeImageCacheSize(true));
				largeImageConfig.setThumbnailImageCahceSize(app.getPoiImageSettings().getThumbnailCacheSize(true));
				largeImageConfig.setDownloadThreadCount(app.getPoiImageSettings().getDownloadThreadCount(true));
			}
			config = largeImageConfig;
		} else {
			if (null == thumbnailConfig) {
				thumbnailConfig = new POIImageManagerConfig();
				thumbnailConfig.setConnectionHandler(new ConnectionHandler2(app.getContext().getApplicationContext(), true));
				thumbnailConfig.setLargeImageCahceSize(app.getPoiImageSettings().getLargeImageCacheSize(false));
				thumbnailConfig.setThumbnailImageCahceSize(app.getPoiImageSettings().getThumbnailCacheSize(false));
				thumbnailConfig.setDownloadThreadCount(app.getPoiImageSettings().getDownloadThreadCount(false));
			}
			config = thumbnailConfig;
		}
		return config;
	}

	/**
	 * Runs only once. It records which config was applied so refreshConfig can detect a change.
	 */
	private void initManager() {
		if (null == imageManager) {
			useAltConfig = AppContext.getInstance().getSettings().useAlternativeImageConfig();
			imageManager = POIImageManager.getInstance(getConfig(useAltConfig));
			imageManager.setImageDownloadListener(this);
		}
	}
	
	/**
	 * Pushes a new config only when the alternative-config setting has flipped since it was last
	 * applied. It is called before every download.
	 */
	private void refreshConfig() {
		boolean shouldUseAltConfig = AppContext.getInstance().getSettings().useAlternativeImageConfig();
		if (shouldUseAltConfig != useAltConfig) {
			useAltConfig = shouldUseAltConfig;
			POIImageManagerConfig config = getConfig(useAltConfig);
			imageManager.updateConfig(config);
		}
	}
	
	public void clearCache() {
		Logger.verbose(this, "clearing...");
		imageManager.clear();
		Logger.verbose(this, "...cleared");
	}
	
	public void setCallback(ResultCallback2 callback) {
		this.callback = callback;
	}
	
	/**
	 * Download large and thumbnail images for a single POI.
	 * @param poi - the POI
	 */
	public void downloadImages(POI poi) {
		refreshConfig();
		Logger.verbose(this, "downloadImages: " + imageManager.downloadImagesForPOI(poi));
	}
	
	public void downloadThumbnailList(ArrayList ids) {
		refreshConfig();
		// Collections.copy needs the destination's size, not its capacity, to be at least the
		// source's. setSize pads it with nulls; without that, any non-empty list makes the copy
		// throw IndexOutOfBoundsException.
		Vector id = new Vector(ids.size());
		id.setSize(ids.size());
		Collections.copy(id, ids);
		
		Logger.verbose(this, "downloadThumbnailImages: " + imageManager.downloadThumbnailImagesForSet(id));
	}
	
	public void downloadThumbnailVector(Vector id) {
		refreshConfig();		
		Logger.verbose(this, "downloadThumbnailImages: " + imageManager.downloadThumbnailImagesForSet(id));
	}
	
	/**
	 * Release the resources held by the image manager.
	 */
	public void destroy() {
		imageManager.destroy();
	}
	
	/**
	 * Access the thumbnail image for POI. 
	 * If it is already cached, the cached image will be returned.
	 * If it is not cached, null is returned. To get a new image, call downloadImages().
	 * @param poi - the POI
	 * @return image bytes, or null
	 */
	public byte[] getThumbnailImage(POI poi) {
		Logger.verbose(this, "getThumbnailImage: " + poi);
		byte[] data = imageManager.getThumbnailImageForPOI(poi);
		if (data == null) {Logger.verbose(this, "Thumbnail image is not available");} else {Logger.verbose(this, "Thumbnail image is available");}
		return data;
	}
	
	/**
	 * Cancel any image downloading that is in progress. 
	 */
	public void cancelDownloading() {
		imageManager.cancelDownloading();
	}
	
	/**
	 * Access the large image for POI. 
	 * If it is already cached, the cached image will be returned.
	 * If it is not cached, null is returned. To get a new image, call downloadImages().
	 * @param poi - the POI
	 * @return image bytes, or null
	 */
	public byte[] getLargeImage(POI poi) {
		Logger.verbose(this, "getLargeImage: " + poi);
		byte[] data = imageManager.getLargeImageForPOI(poi);
		if (data == null) {Logger.verbose(this, "Large image is not available");} else {Logger.verbose(this, "Large image is available");}
		return data;
	}
	
	/**
	 * Implementation of POIImageListener
	 */
	@Override
	public void onImageDownloaded(POIImageInformation imageInfo) {
		// Null or empty download info is dropped.
		if (null == imageInfo || imageInfo.getImageCount() == 0) {
			return;
		}
		
		Logger.verbose(this, "onImageDownloaded: imageInfo is not null");
		int imageNum = imageInfo.getImageCount();
		for (int i = 0; i < imageNum; ++i) {
			POIImageInformation.POIImageData data = imageInfo.getImage(i);
			Logger.verbose(this, "onImageDownloaded: poiID is" + data.poiID);
			Logger.verbose(this, "onImageDownloaded: isThumbnail is" + data.isThumbnail);
			// Each image is reported separately, with callback code 6 and {poiID, image,
			// isThumbnail}. With no callback set, the images are dropped.
			if (null != this.callback) {
				this.callback.onResult(0, 6, new Object[] { data.poiID, data.image, data.isThumbnail });
			}
		}		
	}
	

	/** Where the downloaded images of requestPhoto go (the same as setCallback). */
	public void addListener(ResultCallback2 listener) {
		setCallback(listener);
	}

	/** Downloads the photos of the POI; each arrives at the listener. */
	public void requestPhoto(POI poi) {
		downloadImages(poi);
	}
}
