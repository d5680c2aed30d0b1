/*
 * Sends request 8028 through the result list's AppContext, passing its requestParam as the only
 * argument and its requestListener for the reply.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

class SendRequestRunnable implements Runnable {

	final AddressResultList resultList;

	SendRequestRunnable(AddressResultList resultList) {
		this.resultList = resultList;
	}

	public void run() {
		AppContext.from(resultList).sendRequest(8028,
						new Object[] { Integer.valueOf(resultList.requestParam) },
						resultList.requestListener);
	}

}
