/*
 * Stand-in for the outside SDK: hears the POI pictures the image manager has made.
 */
package com.jalnetec.nb.search.poi.images;

public interface POIImageListener {

    void onImageDownloaded(POIImageInformation information);
}
