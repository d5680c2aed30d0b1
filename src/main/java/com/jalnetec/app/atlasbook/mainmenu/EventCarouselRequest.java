package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.search.AsyncSearchTask;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * The events card's request: its results open the event list (8023).
 */
class EventCarouselRequest extends AsyncSearchTask {
    final MainViewCarousel owner;

    EventCarouselRequest(MainViewCarousel owner, BaseActivity context, Handler handler) {
        super(context, handler);
        this.owner = owner;
    }

    /**
     * Selects the displayed card again, which runs its search with a new request.
     */
    @Override
    protected void startSearch() {
        this.owner.openCurrentCarousel();
    }

    @Override
    protected void showDialog(int dialogId) {
        this.owner.activity.showDialog(dialogId);
    }

    @Override
    protected void handleResult(int transactionId, CallbackResult resultCache) {
        int cacheId = ((CacheEvent) resultCache).getKey();
        // -999 means the search found nothing.
        if (cacheId == -999) {
            UiUtils.showConfirmDialog(this.owner.activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else {
            AppContext.from(this.owner.activity).request(8023, new Object[] {Integer.valueOf(cacheId)}, null);
        }
    }

    @Override
    protected void removeDialog(int dialogId) {
        this.owner.activity.removeDialog(dialogId);
    }
}
