package com.jalnetec.app.atlasbook.search;

/**
 * Shows the exit dialog of the gas list.
 */
class GasExitListener implements Runnable {
    final GasResultList list;

    GasExitListener(GasResultList list) {
        this.list = list;
    }

    public void run() {
        list.showDialog(3927450);
    }
}
