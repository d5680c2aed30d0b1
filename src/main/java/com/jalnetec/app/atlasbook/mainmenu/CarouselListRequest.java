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
 * A card's request whose results open a list: the request for that list is given by the card.
 */
abstract class CarouselListRequest extends AsyncSearchTask {
    final MainViewCarousel owner;
    /** The request that opens the card's result list. */
    final int listRequest;

    CarouselListRequest(MainViewCarousel owner, BaseActivity context, Handler handler, int listRequest) {
        super(context, handler);
        this.owner = owner;
        this.listRequest = listRequest;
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
            AppContext.from(this.owner.activity).request(this.listRequest, new Object[] {Integer.valueOf(cacheId)}, null);
        }
    }

    @Override
    protected void removeDialog(int dialogId) {
        this.owner.activity.removeDialog(dialogId);
    }
}
