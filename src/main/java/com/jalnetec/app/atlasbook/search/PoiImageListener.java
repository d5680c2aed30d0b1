/*
 * Receives POI image data for a business result list. It decodes the bytes scaled to the list's
 * image dimensions, caches the bitmap by key on the list, then refreshes the adapter on the UI
 * thread.
 */
package com.jalnetec.app.atlasbook.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class PoiImageListener implements ResultCallback2 {
	final AbsBusinessResultList list;
	BaseAdapter adapter;
	public PoiImageListener(AbsBusinessResultList resultList, BaseAdapter listAdapter ) {
		list=resultList;
		Logger.verbose(this, "POIImageListener:");
		adapter = listAdapter;
	}
	@Override
	public void onResult(int requestId, int status, Object[] result) {
		Logger.verbose(this,"POIImageListener.onStatusChanged");
		switch(status){
			// Only status 6 carries data: result[0] is the cache key and result[1] the raw image
			// bytes. Other statuses are ignored.
			case 6:
		        Logger.verbose(this,"STATUS_GET_RESULT:");
				String key = (String)result[0];
				byte[] imageData = (byte[])result[1];
		        BitmapFactory.Options options = UiUtils.calculateSampleOptions(imageData,
		                list.getResources().getDimensionPixelSize(R.dimen.poi_image_list_width), list.getResources().getDimensionPixelSize(R.dimen.poi_image_list_height));
	            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,options);
				list.bitmapCache.put(key, bitmap);
				// notifyDataSetChanged must run on the UI thread, so it is posted there.
				list.runOnUiThread(new PoiImageNotifyRunnable(this));
				break;
			default:
				break;
		}
	}
}
