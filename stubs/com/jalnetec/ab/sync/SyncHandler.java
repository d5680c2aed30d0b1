/*
 * Stand-in for the outside SDK: the sync server for the device's account (see SyncSets). For each
 * SyncData it first applies the client's items (each one deletes the server item of that id),
 * then answers the items changed since the client's generation, the set's new generation and how
 * many live items it holds; place messages come with their mailbox details. The answer is one
 * onSync with one SyncInformation per SyncData.
 */
package com.jalnetec.ab.sync;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.ab.internal.SyncSets;
import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.PlaceMessageInfo;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import java.util.ArrayList;
import java.util.List;

public class SyncHandler extends NBHandler {

    private SyncHandler(SyncListener listener, NBContext context) {
        super(listener, context);
    }

    public static SyncHandler getHandler(SyncListener listener, NBContext context) {
        Servers.remember(context);
        return new SyncHandler(listener, context);
    }

    public void startRequest(SyncParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        SyncData[] data = ((SyncParameters) parameters).getData();
        SyncSets sets = SyncSets.open(getContext());
        String account = SyncAccount.of(getContext());
        final SyncInformation[] answers = new SyncInformation[data.length];
        for (int i = 0; i < data.length; i++) {
            String name = data[i].getName();
            synchronized (SyncSets.class) {
                for (SyncItem item : data[i].getItems()) {
                    sets.delete(name, account, item.getId(), item.getModifiedTime());
                }
                List<SyncItem> changed = new ArrayList<SyncItem>();
                for (SyncSets.Item item : sets.changedSince(name, account, data[i].getGeneration())) {
                    changed.add(toSyncItem(item));
                }
                answers[i] = new SyncInformation(name, sets.generation(name, account), data[i].getId(),
                        changed, sets.liveCount(name, account));
            }
            progress((i + 1) * 100 / data.length);
        }
        result(new Runnable() {
            public void run() {
                ((SyncListener) getListener()).onSync(answers, SyncHandler.this);
            }
        });
    }

    private static SyncItem toSyncItem(SyncSets.Item item) {
        PlaceMessageInfo info = null;
        if (item.type != SyncSets.DELETED && item.isPlaceMessage()) {
            PlaceMessage message = new PlaceMessage(item.place, item.text);
            message.setBannerID(item.bannerId);
            info = new PlaceMessageInfo(message, new ShareMessageSender(item.sender, ""),
                    new ShareMessageRecipient(item.recipient), item.modifiedTime);
        }
        return new SyncItem(item.id, item.type, item.modifiedTime, item.place, info);
    }
}
