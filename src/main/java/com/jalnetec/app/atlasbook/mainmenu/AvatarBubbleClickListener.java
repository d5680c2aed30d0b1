/*
 * Opens the detail screen for the location selected in the avatar bubble. A click marks that
 * location with the my-GPS type and stores it as the only entry of a new cache result. It then
 * passes the returned cache key to DetailViewActivity in the intent, so the detail view reads the
 * location from the cache rather than from the intent.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.nb.data.Location;

import java.util.Hashtable;

class AvatarBubbleClickListener implements View.OnClickListener{

	final AvatarBubbleLayout layout;
	
	AvatarBubbleClickListener(AvatarBubbleLayout layout) {
		this.layout = layout;
	}
	
	public void onClick( View v) {
		// A click with no selected item does nothing.
		if (layout.selectedItem != null) {
             Hashtable argv = new Hashtable();
             layout.selectedItem.setType(Location.TYPE_MY_GPS);
             argv.put(new Integer(0), layout.selectedItem);
             int key = AppContext.getInstance().getCacheManager().cacheResult(
                             (byte) 11,
                             argv, (short) 1);
             CacheEntry entry = AppContext.getInstance().getCacheManager().getEntry(key);
             // The location was put into the table under key 0, so position 0 makes the detail
             // view start on it.
             entry.setPosition(0);
             Intent intent = new Intent(layout.getContext(), DetailViewActivity.class);
             intent.putExtra("SEARCH_DETAIL_TYPE",
            		 5);
             intent.putExtra("KEY_OF_CACHE", key);
             intent.putExtra("is_detailview_finish", true);
             layout.getContext().startActivity(intent);
        }
	}

}
