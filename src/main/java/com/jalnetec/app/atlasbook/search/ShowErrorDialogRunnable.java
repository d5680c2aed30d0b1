/*
 * When run, has the wrapped result list show the dialog with id 3927450.
 */
package com.jalnetec.app.atlasbook.search;

class ShowErrorDialogRunnable implements Runnable {

	final AddressResultList resultList;

	ShowErrorDialogRunnable(AddressResultList resultList) {
		this.resultList = resultList;
	}

	public void run() {
		this.resultList.showDialog(3927450);
	}
}
