/*
 * Turns status messages from a cache lookup into a geocode call for the location chosen by the
 * controller's placeIndex (0 for the first, 1 for the second). Message 6 records the CacheEvent
 * result id in lastResult, and a later message 1 geocodes with that id. Messages 3 and 5 geocode
 * with NO_CACHE instead. Message 4 shows a cancellable finding-address dialog unless the
 * controller is hidden. Any other placeIndex makes the geocoding cases do nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

class SearchStatusHandler implements ResultCallback2 {
	final App2AppRequestHandler controller;
	/**
	 * Holds the result id from the most recent message 6. It starts at NO_CACHE, so a message 1
	 * that arrives before any message 6 passes NO_CACHE.
	 */
	private int lastResult;

	SearchStatusHandler(App2AppRequestHandler controller) {
		this.controller = controller;
		this.lastResult = SearchCacheManager.NO_CACHE;
	}

	@Override
	public void onResult(int requestId, int message, Object[] args) {
		switch (message) {
			case 1:
				if (this.controller.placeIndex == 0) {
					// A freeform text that is non-empty after trimming is used through
					// getFreeformAddress. Otherwise AddressFormatter builds the text from the
					// structured fields; for example, a freeform of "  " trims to length 0 and
					// goes to the formatter.
					String freeform = this.controller.location1.getFreeform().trim().length() > 0 ?
							this.controller.getFreeformAddress(this.controller.location1) :
							AddressFormatter.formatLocation(this.controller.location1);
					this.controller.geocodeLocation(this.lastResult, freeform,
							this.controller.getCallbackFor(this.controller.placeIndex), this.controller.location1);
				} else if (this.controller.placeIndex == 1) {
					String freeform = this.controller.location2.getFreeform().trim().length() > 0 ?
							this.controller.getFreeformAddress(this.controller.location2) :
							AddressFormatter.formatLocation(this.controller.location2);
					this.controller.geocodeLocation(this.lastResult, freeform,
							this.controller.getCallbackFor(this.controller.placeIndex), this.controller.location2);
				}
				break;
			case 3:
				Logger.debug(this, "status_error");
				if (this.controller.placeIndex == 0) {
					// On error the id is reset to NO_CACHE and getFreeformAddress is used whether
					// or not the freeform text is empty.
					this.controller.geocodeLocation(SearchCacheManager.NO_CACHE, this.controller.getFreeformAddress(this.controller.location1),
							this.controller.getCallbackFor(this.controller.placeIndex), this.controller.location1);
				} else if (this.controller.placeIndex == 1) {
					this.controller.geocodeLocation(SearchCacheManager.NO_CACHE, this.controller.getFreeformAddress(this.controller.location2),
							this.controller.getCallbackFor(this.controller.placeIndex), this.controller.location2);
				}
				break;
			case 4:
				if (!this.controller.isHide) {
					DialogHelper.showProgress(this.controller.context.getResources().getString(R.string.IDS_FINDING_ADDRESS) +
							this.controller.context.getString(R.string.IDS_ELLIPSIS), new FindingAddressDialogCallback(this));
				}
				break;
			case 5:
				Logger.debug(this, "time_out");
				if (this.controller.placeIndex == 0) {
					this.controller.geocodeLocation(SearchCacheManager.NO_CACHE, this.controller.getFreeformAddress(this.controller.location1),
							this.controller.getCallbackFor(this.controller.placeIndex), this.controller.location1);
				} else if (this.controller.placeIndex == 1) {
					this.controller.geocodeLocation(SearchCacheManager.NO_CACHE, this.controller.getFreeformAddress(this.controller.location2),
							this.controller.getCallbackFor(this.controller.placeIndex), this.controller.location2);
				}
				break;
			case 6:
				// Only an args array of exactly two entries updates lastResult. Anything else,
				// including null, keeps the previous id.
				if ((args != null) && (args.length == 2)) {
					CacheEvent event = (CacheEvent) args[1];
					this.lastResult = event.getResultId();
				}
				break;
			default:
				break;
		}
	}
}
