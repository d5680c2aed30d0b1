package com.jalnetec.app.atlasbook.startup;

/**
 * Told when a server message has been dealt with, so that the flow can go on.
 */
interface DealEndListener {
	void onMessageDealEnd();
}
