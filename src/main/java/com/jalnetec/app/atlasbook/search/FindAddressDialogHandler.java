/*
 * Runs an address search's dialogs and results for FindAddressView through the AsyncSearchTask
 * callbacks. Progress text is the finding-address string plus an ellipsis and a percentage.
 * Cancelling sends a stop request through AppContext with this handler as the callback. A finished
 * search either reports no results or passes the cached entry for its key to the view.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.LocationRequest;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

class FindAddressDialogHandler extends AsyncSearchTask {
	final FindAddressView view;
	FindAddressDialogHandler(FindAddressView addressView) {
		super(addressView, addressView.handler);
		view=addressView;
	}
	@Override
	protected void cancelRequest() {
		// Mode 6 is passed through unchanged to request 8045, which stops the address search.
		LocationRequest request=new LocationRequest();
		request.setMode(6);
		AppContext.getInstance(view).request(8045, new Object[]{request}, this);
	}
	@Override
	protected void showDialog(int id) {
		view.showDialog(id);
	}
	@Override
	protected void updateLoading(int progress, byte status) {
		if(progressDialog!=null) {
			// With progress 40 the text is the finding-address string, the ellipsis, then "40%".
			// Nothing happens while no progress dialog exists.
			String message=view.getResources().getString(R.string.IDS_FINDING_ADDRESS)+context.getString(R.string.IDS_ELLIPSIS)+progress+"%";
			progressDialog.setMessage(message);
		}
	}
	@Override
	protected void showLoading(byte status) {
		// The message field is stored before the null check, so it is set even when progressDialog
		// is still null.
		message=view.getResources().getString(R.string.IDS_FINDING_ADDRESS)+context.getString(R.string.IDS_ELLIPSIS);
		if(progressDialog!=null) {
			progressDialog.setMessage(message);
		}
		showProgress(DIALOG_PROGRESS);
	}
	@Override
	protected void handleResult(int requestId, CallbackResult result) {
		// The cast means the result must be a CacheEvent. Key -999 shows the no-results dialog;
		// whatever the cache returns for any other key is passed to the view unchecked.
		int cacheKey=((CacheEvent)result).getKey();
		if(cacheKey==-999) {
			UiUtils.showConfirmDialog(view, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
		} else {
			CacheEntry entry=AppContext.getInstance(view).getCache().getEntry(cacheKey);
			view.handleSearchResult(cacheKey, entry);
		}
	}
	@Override
	protected void removeDialog(int id) {
		view.removeDialog(id);
	}
}
