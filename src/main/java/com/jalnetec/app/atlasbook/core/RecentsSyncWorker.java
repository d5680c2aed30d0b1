/*
 * Applies one recents sync answer to the local recents store. Server adds, updates and deletes are
 * applied item by item, then the server's local-to-server id pairs are recorded, then the sync
 * generation and id are saved to preferences, and finally the store is committed. execute runs
 * these steps in that fixed order, and each item applied or deleted bumps the owner's
 * recentsChanged counter. The worker accepts only sync information named recents.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Analytics;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Place;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/* package */class RecentsSyncWorker {

    final SyncListenerImpl owner;

    SyncInformation syncInformation;

    public RecentsSyncWorker(SyncListenerImpl owner, SyncInformation syncInfo) {

        this.owner = owner;
        syncInformation = null;
        // The name check ignores case, so "Recents" passes; any other name throws, leaving no
        // worker to run.
        if (!(syncInfo.getName().equalsIgnoreCase("recents"))) {
            throw new IllegalArgumentException();
        }

        syncInformation = syncInfo;
    }

    private void applyServerItems() {

        for (int i = 0; i < this.syncInformation.getSyncCount(); i++) {

            SyncItem syncItem = this.syncInformation.getSyncItem(i);
            Place place = syncItem.getSyncPlace();
            // sync type 1 = add, 2 = update, 3 = delete
            if ((syncItem.getSyncType() == 1)
                    || (syncItem.getSyncType() == 2)) {

                Analytics.logEvent("REC "
                        + ((syncItem.getSyncType() == 1) ? "ADD"
                                : "UPD") + "  from server: id: " + syncItem.getId());

                Analytics.logEvent("REC "
                        + ((syncItem.getSyncType() == 1) ? "ADD"
                                : "UPD") + ": " + place.getName() + " "
                        + AddressFormatter.formatLocation(place.getLocation()));
                // findLocalId returns -1 when the server id has no local row, and that decides
                // update versus add: for example server id s7 already mapped to local row 12 is
                // updated in place and then remapped, while an unknown id is added as a new row.
                long localId = AppContext.getInstance().getDataManager().getRecentsStore().findLocalId(syncItem.getId());
                // The server's modified time is copied onto the place before it is stored, so the
                // local copy carries the server's timestamp.
                place.setClientModTime(syncItem.getModifiedTime());

                try {
                    if (localId != -1) {

                        // UPDATE case. Update the local db items.
                        AppContext.getInstance().getDataManager().getRecentsStore().update(place, localId);
                    } else {
                        // New recent item received from sync.
                        // Add it to the local contents.
                        localId = AppContext.getInstance().getDataManager().getRecentsStore().add(place, false, true);
                    }

                    // add may also give -1, in which case no mapping is written and the change
                    // counter stays as it is.
                    if (localId != -1) {
                        AppContext.getInstance().getDataManager().getRecentsStore().mapServerId("" + localId, syncItem.getId());
                        this.owner.recentsChanged++;
                    }
                } catch (AppException ae) {
                    Logger.error(this, "Unable to persist to local db");
                }

            } else if (syncItem.getSyncType() == 3) {

                // DELETE case. Look up the local id and remove the item
                // from the local db.
                Analytics.logEvent("REC DEL from server: id: " + syncItem.getId());
                // A delete item may carry no place, so its details are logged only when one is
                // present.
                if (place != null) {
                    Analytics.logEvent("REC DEL: " + place.getName() + " "
                            + AddressFormatter.formatLocation(place.getLocation()));
                }
                long localId = AppContext.getInstance().getDataManager().getRecentsStore().findLocalId(syncItem.getId());
                // A delete for a server id with no local row is skipped and not counted.
                if (localId != -1) {
                    AppContext.getInstance().getDataManager().getRecentsStore().delete(localId);
                    this.owner.recentsChanged++;
                }
            } else {
                Logger.warn(this, "unexpected value, unkown action ");
            }
        }
    }

    private void applyClientMappings() {

        // Client server mapping: local place id -> remote place id.
        // Store each mapping in the local db.
        Set<Map.Entry<String, String>> mappingSet = this.syncInformation.getClientServerMappings()
                .entrySet();
        Iterator<Map.Entry<String, String>> mapItr = mappingSet.iterator();

        while (mapItr.hasNext()) {
            Map.Entry<String, String> entry = mapItr.next();
            String key = entry.getKey();
            // Entries with a null local id are logged and skipped; the rest store their server id
            // against the local id.
            if (key == null) {
                Logger.error(this,
                        "the local place id returned from server cannot be changed to a integer, please check it.");
                continue;
            }
            AppContext.getInstance().getDataManager().getRecentsStore().mapServerId(key, entry.getValue());
        }
    }

    private void saveGeneration() {
        AppPreferences2 appPreferences = AppPreferences2
                .getInstance(AppContext.getInstance().getContext());
        appPreferences.setRecentLastGenAndId(this.syncInformation.getGeneration(),
                syncInformation.getId());
    }

    /**
     * Commit runs after the items, the mappings and the saved generation, and the method returns
     * false in every case.
     */
    boolean execute() {
        applyServerItems();
        applyClientMappings();
        saveGeneration();

        AppContext.getInstance().getDataManager().getRecentsStore().commit();

        return false;
    }
}
