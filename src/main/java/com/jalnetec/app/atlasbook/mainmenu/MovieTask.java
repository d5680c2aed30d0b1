/*
 * Runs a movie search as an async search task on behalf of the carousel owner. startSearch sends a
 * typed location request asking for six results, with this task as the callback. handleResult then
 * either shows a no-results dialog or passes the returned cache id on in a further request without
 * a callback. Dialog show and remove calls go to the owner's activity.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.search.AsyncSearchTask;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

class MovieTask extends AsyncSearchTask {
	final MainViewCarousel owner;

	MovieTask(MainViewCarousel owner, BaseActivity context, Handler handler) {
		super(context, handler);
		this.owner = owner;
	}

	@Override
	protected void startSearch() {
		TypedLocationRequest request = new TypedLocationRequest(1005); 
		request.setResultCount(6);
		AppContext.from(owner.activity).request(
				8044, new Object[] {request}, this);
	}
	
	@Override
	protected void showDialog(int dialogId) {
		owner.activity.showDialog(dialogId);
	}

	@Override
	protected void handleResult(int transactionId, CallbackResult resultCache) {
		int cacheId = ((CacheEvent) resultCache).getKey();
		// A cache key of -999 ends the search with the no-results confirm dialog; any other key is
		// forwarded as an Integer.
		if(cacheId == -999){
			UiUtils.showConfirmDialog(owner.activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
		}else{
			AppContext.from(owner.activity).request(8023, 
					new Object[] {Integer.valueOf(cacheId)}, null);
		}
	}

	@Override
	protected void removeDialog(int dialogId) {
		owner.activity.removeDialog(dialogId);
	}
}
