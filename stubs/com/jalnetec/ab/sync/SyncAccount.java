/*
 * Stand-in for the outside SDK: the account whose sync sets a context reads, the digits of the
 * device's MDN from the network config ("" without one).
 */
package com.jalnetec.ab.sync;

import com.jalnetec.ab.internal.SyncSets;
import com.jalnetec.nb.NBContext;

final class SyncAccount {

    private SyncAccount() {
    }

    static String of(NBContext context) {
        if (context.getClientConfig() == null || context.getClientConfig().getNetworkConfig() == null) {
            return "";
        }
        return SyncSets.account(context.getClientConfig().getNetworkConfig().getMdn());
    }
}
