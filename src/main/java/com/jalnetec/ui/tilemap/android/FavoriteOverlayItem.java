package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.alvedor.SCHI535.R;

/**
 * A saved favorite shown on the map as the favorite icon centred on the place. The intent carries
 * the favorites cache key and index.
 */
public class FavoriteOverlayItem extends PinOverlay {

    public FavoriteOverlayItem(FavoritePlace place, Intent intent) {
        super(false, place, BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
                R.drawable.pin_favorite), PRIORITY_HIGHEST, intent,
                intent != null ? intent.getIntExtra("map_list_raw_index", -1) : -1);
        setOffset(-1, this.pinBitmap.getHeight() / 2);
    }
}
