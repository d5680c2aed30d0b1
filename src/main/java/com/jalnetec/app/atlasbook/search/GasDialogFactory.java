package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.FuelLocationRequest;

/**
 * The requests for more gas stations: their progress, error and retry dialogs, and the error
 * footer when one fails.
 */
class GasDialogFactory extends ResultListTask {
    final GasResultList list;

    GasDialogFactory(GasResultList list, Handler handler) {
        super(list, handler);
        this.list = list;
    }

    /**
     * Cancelling sends a fuel request of type 6 (request 8002).
     */
    @Override
    protected void cancelRequest() {
        FuelLocationRequest request = new FuelLocationRequest();
        request.setFuelType(6);
        AppContext.getInstance(list).sendRequest(8002, new Object[] { request }, this);
    }
}
