/*
 * A callback result with type code 1013 carrying one integer route status, which is 0 until
 * setStatus is called.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

public class RouteStatusRequest implements CallbackResult {

    private int status;

    public RouteStatusRequest() {
        super();
    }

    @Override
    public int getType() {
        return 1013;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

}
