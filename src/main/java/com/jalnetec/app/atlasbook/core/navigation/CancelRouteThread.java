/*
 * Background thread that holds the state's lock while it cancels pending route-option changes,
 * then clears the state's cancelThread reference.
 */
package com.jalnetec.app.atlasbook.core.navigation;

class CancelRouteThread extends Thread {
    final SelectRouteState owner;

    CancelRouteThread(SelectRouteState state, String theadName) {
        super(theadName);
        owner = state;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            owner.getController().getNavigationEngine().getTripManager()
                    .cancelChangeRouteOptions();
            // Clearing the reference lets a later onCancel start a fresh cancel thread.
            owner.cancelThread = null;
        }
    }
}
