/*
 * Stand-in for the outside SDK: the pictures made for one request of the POI image manager.
 */
package com.jalnetec.nb.search.poi.images;

import java.util.List;

public class POIImageInformation {

    /**
     * One picture: the POI it shows (the key the manager gives that POI), the PNG, and whether it
     * is the thumbnail or the large picture.
     */
    public static class POIImageData {
        public String poiID;
        public byte[] image;
        public boolean isThumbnail;

        POIImageData(String poiID, byte[] image, boolean isThumbnail) {
            this.poiID = poiID;
            this.image = image;
            this.isThumbnail = isThumbnail;
        }
    }

    private final List<POIImageData> images;

    POIImageInformation(List<POIImageData> images) {
        this.images = images;
    }

    public int getImageCount() {
        return images.size();
    }

    public POIImageData getImage(int index) {
        return images.get(index);
    }
}
