/*
 * Stand-in for the outside SDK: the POI picture manager. There is no image server: each picture
 * is a plain PNG made from the POI (background in a colour of its first category code, a square in
 * a colour of its name), 64 pixels square for the thumbnail and 256 for the large picture. The
 * pictures are made on the manager's threads, kept in two caches of the configured sizes, and
 * reported to the listener on the Looper of the thread that asked (or on the worker thread when
 * that thread has none).
 */
package com.jalnetec.nb.search.poi.images;

import android.os.Handler;
import android.os.Looper;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class POIImageManager {

    private static final int THUMBNAIL_SIZE = 64;

    private static final int LARGE_SIZE = 256;

    private static POIImageManager instance;

    private POIImageManagerConfig config;

    private ExecutorService workers;

    private final List<Future<?>> pending = new ArrayList<Future<?>>();

    private volatile POIImageListener listener;

    private final Map<String, byte[]> thumbnails = new LinkedHashMap<String, byte[]>(16, 0.75f, true);

    private final Map<String, byte[]> large = new LinkedHashMap<String, byte[]>(16, 0.75f, true);

    private POIImageManager(POIImageManagerConfig config) {
        updateConfig(config);
    }

    /**
     * The one manager, with this config.
     */
    public static synchronized POIImageManager getInstance(POIImageManagerConfig config) {
        if (instance == null) {
            instance = new POIImageManager(config);
        } else {
            instance.updateConfig(config);
        }
        return instance;
    }

    public void setImageDownloadListener(POIImageListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the cache sizes and thread count of the config; running work goes on.
     */
    public synchronized void updateConfig(POIImageManagerConfig config) {
        if (workers == null || this.config.downloadThreadCount != config.downloadThreadCount) {
            if (workers != null) {
                workers.shutdown();
            }
            workers = Executors.newFixedThreadPool(config.downloadThreadCount);
        }
        this.config = config;
        trim(thumbnails, config.thumbnailImageCacheSize);
        trim(large, config.largeImageCacheSize);
    }

    /**
     * Makes the thumbnail and the large picture of the POI; returns how many were asked for.
     */
    public int downloadImagesForPOI(POI poi) {
        List<POI> one = new ArrayList<POI>();
        one.add(poi);
        queue(one, true);
        return 2;
    }

    /**
     * Makes the thumbnails of the POIs of the set (other elements are left out); returns how many
     * were asked for.
     */
    public int downloadThumbnailImagesForSet(Vector set) {
        List<POI> pois = new ArrayList<POI>();
        for (Object element : set) {
            if (element instanceof POI) {
                pois.add((POI) element);
            }
        }
        queue(pois, false);
        return pois.size();
    }

    /**
     * The cached large picture, or null when it has not been made.
     */
    public synchronized byte[] getLargeImageForPOI(POI poi) {
        return large.get(key(poi));
    }

    /**
     * The cached thumbnail, or null when it has not been made.
     */
    public synchronized byte[] getThumbnailImageForPOI(POI poi) {
        return thumbnails.get(key(poi));
    }

    /**
     * Drops the pictures not made yet; their listener hears nothing.
     */
    public synchronized void cancelDownloading() {
        for (Future<?> future : pending) {
            future.cancel(false);
        }
        pending.clear();
    }

    public synchronized void clear() {
        thumbnails.clear();
        large.clear();
    }

    /**
     * Stops the threads and drops the caches; the next getInstance makes a new manager.
     */
    public void destroy() {
        synchronized (POIImageManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        synchronized (this) {
            cancelDownloading();
            workers.shutdownNow();
            clear();
        }
    }

    private synchronized void queue(final List<POI> pois, final boolean withLarge) {
        pending.removeIf(Future::isDone);
        Looper looper = Looper.myLooper();
        final Handler poster = looper != null ? new Handler(looper) : null;
        for (final POI poi : pois) {
            pending.add(workers.submit(new Runnable() {
                public void run() {
                    List<POIImageInformation.POIImageData> images = new ArrayList<POIImageInformation.POIImageData>();
                    String id = key(poi);
                    images.add(new POIImageInformation.POIImageData(id, make(poi, id, true), true));
                    if (withLarge) {
                        images.add(new POIImageInformation.POIImageData(id, make(poi, id, false), false));
                    }
                    final POIImageInformation information = new POIImageInformation(images);
                    Runnable report = new Runnable() {
                        public void run() {
                            POIImageListener current = listener;
                            if (current != null) {
                                current.onImageDownloaded(information);
                            }
                        }
                    };
                    if (poster != null) {
                        poster.post(report);
                    } else {
                        report.run();
                    }
                }
            }));
        }
    }

    /**
     * The picture of the POI from the cache, made and cached when missing.
     */
    private byte[] make(POI poi, String id, boolean thumbnail) {
        Map<String, byte[]> cache = thumbnail ? thumbnails : large;
        synchronized (this) {
            byte[] cached = cache.get(id);
            if (cached != null) {
                return cached;
            }
        }
        Place place = poi.getPlace();
        String code = place.getCategoriesCount() > 0 ? place.getCategory(0).getCode() : "";
        byte[] png = picture(thumbnail ? THUMBNAIL_SIZE : LARGE_SIZE, colour(code, 0.55f), colour(place.getName(), 0.35f));
        synchronized (this) {
            cache.put(id, png);
            trim(cache, thumbnail ? config.thumbnailImageCacheSize : config.largeImageCacheSize);
        }
        return png;
    }

    /**
     * The key of a POI: its enhanced-data id, else its name and place.
     */
    private static String key(POI poi) {
        if (poi.getEnhancedData() != null && poi.getEnhancedData().getID() != null) {
            return poi.getEnhancedData().getID();
        }
        Place place = poi.getPlace();
        return place.getName() + "@" + place.getLocation().getLatitude() + "," + place.getLocation().getLongitude();
    }

    private static void trim(Map<String, byte[]> cache, int size) {
        while (cache.size() > Math.max(0, size)) {
            cache.remove(cache.keySet().iterator().next());
        }
    }

    /**
     * A saturated colour (0xRRGGBB) of the given lightness whose hue comes from the text.
     */
    private static int colour(String text, float lightness) {
        float hue = ((text.hashCode() & 0x7fffffff) % 360) / 60f;
        float chroma = (1 - Math.abs(2 * lightness - 1)) * 0.8f;
        float x = chroma * (1 - Math.abs(hue % 2 - 1));
        float[] rgb = hue < 1 ? new float[] {chroma, x, 0} : hue < 2 ? new float[] {x, chroma, 0}
                : hue < 3 ? new float[] {0, chroma, x} : hue < 4 ? new float[] {0, x, chroma}
                : hue < 5 ? new float[] {x, 0, chroma} : new float[] {chroma, 0, x};
        float m = lightness - chroma / 2;
        int colour = 0;
        for (float channel : rgb) {
            colour = (colour << 8) | Math.round((channel + m) * 255);
        }
        return colour;
    }

    /**
     * An RGB PNG of side size: the background colour with a centred square of half the side in
     * the other colour.
     */
    private static byte[] picture(int size, int background, int square) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            for (int y = 0; y < size; y++) {
                deflater.write(0);
                for (int x = 0; x < size; x++) {
                    boolean inner = x >= size / 4 && x < size * 3 / 4 && y >= size / 4 && y < size * 3 / 4;
                    int rgb = inner ? square : background;
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
            deflater.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write('\r');
        png.write('\n');
        png.write(0x1a);
        png.write('\n');
        chunk(png, "IHDR", new byte[] {0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size,
                8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8),
                (byte) data.length, (byte) type.charAt(0), (byte) type.charAt(1), (byte) type.charAt(2),
                (byte) type.charAt(3)};
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data, 0, data.length);
        long value = crc.getValue();
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write((int) (value >>> 24));
        out.write((int) (value >>> 16));
        out.write((int) (value >>> 8));
        out.write((int) value);
    }
}
