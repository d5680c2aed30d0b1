/*
 * Reacts to the status codes of one request on behalf of an App2AppRequestHandler host. Status 4
 * shows a progress dialog unless the host is hidden. Status 6 closes it and reads the cache entry
 * named by the CacheEvent in data[1]: one result opens the detail screen, several open the single
 * result list through request 8066, and none is handled as status 3. Statuses 3 and 5 report no
 * results, or only hide the busy indicator when the host is hidden; other statuses are ignored.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.SingleSearchResultList;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.alvedor.SCHI535.R;

class AppRequestCallback implements ResultCallback2 {

    final App2AppRequestHandler host;

    AppRequestCallback(App2AppRequestHandler host) {
        this.host = host;
    }

    @Override
    public void onResult(int section, int status, Object[] data) {
        switch (status) {
        case 4:
            if (!this.host.isHide) {
                DialogHelper.showProgress(host.context.getResources().getString(R.string.IDS_FINDING_ADDRESS)
                        + host.context.getString(R.string.IDS_ELLIPSIS), new ParkingRequestDialogCallback(this));
            }
            break;
        case 6:
            DialogHelper.dismiss();
            // Status 6 needs exactly two items; any other shape only closes the dialog.
            if ((data == null) || (data.length != 2)) {
                break;
            }

            CacheEvent event = (CacheEvent) data[1];
            int cacheKey = event.getCacheKey();

            if (AppContext.getServices().getCache().getCacheEntry(cacheKey) == null
                    || AppContext.getServices().getCache().getCacheEntry(cacheKey).getResults().size() == 0) {
                // A missing or empty entry re-enters with status 3, so it gets the same no-results
                // handling as an error.
                onResult(section, 3, data);
            } else if (AppContext.getServices().getCache().getCacheEntry(cacheKey).getResults().size() == 1) {

                // Start Poi Details Screen
                Intent intent = new Intent(host.context, DetailViewActivity.class);
                int callingSearchType = 12;
                intent.putExtra("SEARCH_DETAIL_TYPE", callingSearchType);
                intent.putExtra("KEY_OF_CACHE", cacheKey);

                intent.putExtra("category_name", "");

                // If not in activity, add FLAG_ACTIVITY_NEW_TASK
                if (!(this.host.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                this.host.context.startActivity(intent);
                this.host.launchWithDelay(DetailViewActivity.class);

            } else {
                // SingleSearchResultList
                Object[] dataParams = new Object[6];

                // The six slots are positional; only the cache key changes between calls.
                dataParams[0] = cacheKey;
                dataParams[1] = null;
                dataParams[2] = null;
                dataParams[3] = "";
                dataParams[4] = false;
                dataParams[5] = true;

                // Start the single search result list if more than one
                // result
                AppContext.getServices().sendRequest(8066,
                        dataParams, null);
                this.host.launchWithDelay(SingleSearchResultList.class);
            }
            break;
        case 3:
        case 5:
            if (!this.host.isHide) {
                DialogHelper.dismiss();

                String name = host.context.getString(R.string.IDS_NO_RESULTS_FOUND);
                this.host.showRequestError(name, data);
            }
            else{
                // A hidden host got no dialog at status 4, so only the busy indicator is cleared.
                this.host.hideBusyIndicator();
            }
            break;
        default:
            // ignore
            break;
        }
    }
}
