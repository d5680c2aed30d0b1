package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * The events card's request: its results open the event list (8023).
 */
class EventCarouselRequest extends CarouselListRequest {

    EventCarouselRequest(MainViewCarousel owner, BaseActivity context, Handler handler) {
        super(owner, context, handler, 8023);
    }
}
