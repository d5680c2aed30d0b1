/*
 * Drives the place-inbox exchange for PlaceInboxSync: a status answer decides whether to start a
 * full sync, and the full sync's answer stores new place messages, saves the new generation and id
 * and reports the server's place count. Every handler event is forwarded to the ResultCallback2
 * under the same requestId, with a code per event: 4 start, 2 progress, 1 complete, 0 cancelled, 3
 * error, 5 time-out and 6 for a status or sync result. The worker shares synced, serverPlacesCount
 * and syncHandler with its owner, so one PlaceInboxSync remembers across requests whether it has
 * synced and how full the server is.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncData;
import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncParameters;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusInformation;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

public class SyncMessageWorker implements SyncListener {
    final PlaceInboxSync owner;

    private int requestId;
    
	private ResultCallback2 callback;
	
	private long generation;
	
	private long syncId;
	
	public SyncMessageWorker(PlaceInboxSync owner,int requestId,ResultCallback2 callback){
		this.owner = owner;
		this.requestId=requestId;
		this.callback=callback;
	}

    private void startSync() {
        SyncData [] syncData = new SyncData[1];


        // The last saved generation and id tell the server where the previous inbox sync ended;
        // onSync overwrites both once new data arrives.
        generation = AppPreferences2.getInstance(
                AppContext.getInstance().getContext()).getLastGenFromInbox();
        syncId = AppPreferences2.getInstance(
                AppContext.getInstance().getContext()).getLastId();
        
        syncData[0] = new SyncData("placeinbox", generation,syncId);
       
        
        //check there are messages to be deleted
        String [] messageIds = AppPreferences2.getInstance(
                AppContext.getInstance().getContext()).getPlaceMsgDeletes();
        // Message ids queued for deletion ride along as bare SyncItems in the same request; null
        // means nothing is queued.
        if (messageIds != null){
            for (String messageId : messageIds) {
                SyncItem syncItem = new SyncItem (messageId);
                syncData[0].addSyncItem(syncItem);
                
            }
        } 

        // The handler is stored on the owner so PlaceInboxSync.cancelRequests can stop it, and
        // this worker is its listener, so onSync comes back here.
        owner.syncHandler = SyncHandler.getHandler(this, owner.appContext.getNBContext());
        owner.syncHandler.startRequest(new SyncParameters(syncData));
    }

	@Override
	public void onRequestCancelled(NBHandler handler) {
		if (handler instanceof SyncHandler ) {
            Logger.debug( this, "Sync messages onRequestCancelled callback");
        }
        Logger.debug(this, handler.getClass().getName() + "Sync request cancelled");
        callback.onResult(requestId, 0, null);	
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		Logger.debug(this, handler.getClass().getName() + "Sync  request complete");
		callback.onResult(requestId, 1, null);	
	}

	@Override
	public void onRequestError(NBException exception, NBHandler handler) {
        if (handler instanceof SyncHandler ) {
            Logger.debug( this, "Sync messages Error is: " + exception.getErrorCode());
        }
        Object[] result={0,exception};	
        callback.onResult(requestId, 3, result);	
	}

	@Override
	public void onRequestProgress(int progress, NBHandler handler) {
		Logger.debug( this, "onRequestProgress callback" + progress);
		
		Object[] result={progress};	
        callback.onResult(requestId, 2, result);	
	}

	@Override
	public void onRequestStart(NBHandler handler) {
		Logger.debug(this, handler.getClass().getName() + "Sync  start");
		callback.onResult(requestId, 4, null);	
		
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
    	if (handler instanceof SyncHandler ) {
            Logger.debug( this, "Sync messages time out");
        }
		Logger.debug(this, handler.getClass().getName() + "Sync time out");
		callback.onResult(requestId, 5, null);	
	}

	@Override
	public void onStatusUpdate(SyncStatusInformation[] sInfo,
			SyncStatusHandler handler) {
        Logger.info(this, "SyncMessageWorker onStatusUpdate");
        // Read before the branch so that, when the generation is unchanged, pending deletes still
        // force a sync.
        String [] messageId = AppPreferences2.getInstance(AppContext.getInstance().getContext())
        .getPlaceMsgDeletes();
        
    	// Only an answer with exactly one entry named placeinbox, in any case, is acted on; any
    	// other answer sends nothing to the callback.
    	if(sInfo.length == 1 && sInfo[0].getSyncName().equalsIgnoreCase("placeinbox")){
    		// A full sync starts when the server generation is ahead of the saved one or when this
    		// owner has not synced yet, so the first status after a PlaceInboxSync is made always
    		// syncs.
    		if (sInfo[0].getSyncGeneration() > AppPreferences2.getInstance(AppContext.getInstance().getContext())
    				.getLastGenFromInbox() || owner.synced == false){
    			
                Logger.info(this, "Need download place messages");
    			startSync();
    			
    		}
    		else{
    		    // Generation on server hasn't changed 
    		    if ( messageId != null && messageId.length > 0){
    	
    		        // There are messages to be deleted on server, need to sync to delete them, otherwise they will be there forever
                    Logger.info(this, "Need upload delete place messages in client");
    		        startSync();
    		    } else if (owner.serverPlacesCount > 100) {
                    Logger.info(this, "server is full");
                    Object [] result={0,owner.serverPlacesCount}; 
                    callback.onResult(requestId, 6, result);
    		    } else {
    		        Logger.info(this, "No need to sync message");
        		    Object [] result={0,0}; 
        		    callback.onResult(requestId, 6, result); 
    		    }
    		}	
    	}		
	}
 
	

	@Override
	public void onSync(SyncInformation[] sinfo, SyncHandler syncHandler) {

        Logger.info(this, "OnSync");
        // Only the first SyncInformation is read, and generation and id are saved before the
        // messages, so a failure while storing still moves the saved position forward.
        generation = sinfo[0].getGeneration();
        syncId = sinfo[0].getId();
        AppPreferences2.getInstance(AppContext.getInstance().getContext())
        .setLastGenAndId(generation,syncId);



        int syncCount = sinfo[0].getSyncCount();
        Logger.info(this, "syncCount=" + syncCount);
        try{
            for (int i = 0; i< syncCount; i ++){
                SyncItem syncItem = sinfo[0].getSyncItem(i);
                if (syncItem != null){
                    // Items that are null or lack place-message info are skipped; each stored
                    // message has its new local id linked to the item's server id.
                    if (syncItem.getPlaceMessageInfo() != null){
                        Logger.info(this, "sync i=" + i);
                        long messageId = AppContext.getInstance().getDataManager().getPlaceMessageStore().save(syncItem);
                        
                        // Link the stored message to its server id.
                        AppContext.getInstance().getDataManager().getPlaceMessageStore().setServerId(messageId, syncItem.getId());
                    }
                }
            }
        } catch (AppException e) {
            // An AppException stops the loop at that item, leaving later items unstored.
            Logger.logException(e);
        } finally {
            // Clear out message ids in preference no matter model succeeds or not.
            // when next status is fired, sync again
            AppPreferences2.getInstance(AppContext.getInstance().getContext()).clearPlaceMsgDelete();
        }
            
        // The callback gets result 6 before serverPlacesCount and synced are updated, so code
        // running inside it still sees the previous values.
        Object [] result={0, sinfo[0].getServerPlacesCount()};
        callback.onResult(requestId, 6, result);
        owner.serverPlacesCount = sinfo[0].getServerPlacesCount();
        owner.synced = true;
        
        Logger.info(this, "SyncMessageWorker STATUS_GET_RESULT,msg count on server is" + owner.serverPlacesCount);
    }

}
