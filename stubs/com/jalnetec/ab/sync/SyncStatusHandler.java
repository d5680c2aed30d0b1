/*
 * Stand-in for the outside SDK: the sync status server: one onStatusUpdate with the current
 * generation of each asked set of the device's account (see SyncSets).
 */
package com.jalnetec.ab.sync;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.ab.internal.SyncSets;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

public class SyncStatusHandler extends NBHandler {

    private SyncStatusHandler(SyncListener listener, NBContext context) {
        super(listener, context);
    }

    public static SyncStatusHandler getHandler(SyncListener listener, NBContext context) {
        Servers.remember(context);
        return new SyncStatusHandler(listener, context);
    }

    public void startRequest(SyncStatusParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        String[] names = ((SyncStatusParameters) parameters).getNames();
        SyncSets sets = SyncSets.open(getContext());
        String account = SyncAccount.of(getContext());
        final SyncStatusInformation[] status = new SyncStatusInformation[names.length];
        for (int i = 0; i < names.length; i++) {
            status[i] = new SyncStatusInformation(names[i], sets.generation(names[i], account));
        }
        result(new Runnable() {
            public void run() {
                ((SyncListener) getListener()).onStatusUpdate(status, SyncStatusHandler.this);
            }
        });
    }
}
