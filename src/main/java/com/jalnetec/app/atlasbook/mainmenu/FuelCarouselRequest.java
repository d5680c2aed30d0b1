package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * The gas prices card's request: its results open the gas station list (8014).
 */
class FuelCarouselRequest extends CarouselListRequest {

    FuelCarouselRequest(MainViewCarousel owner, BaseActivity context, Handler handler) {
        super(owner, context, handler, 8014);
    }
}
