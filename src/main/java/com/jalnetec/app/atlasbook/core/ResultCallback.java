/*
 * Callback that receives a finished sponsored POI search request.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.SponsoredPoiSearchRequest;

public interface ResultCallback {
    public abstract void onResult (SponsoredPoiSearchRequest req);
}
