/*
 * Sends a batch of byte arrays to the data store through a DataStoreHandler with a 60-second
 * timeout, and keeps the latest handler so cancelPendingRequest can stop it. Results reach the
 * given listener through a StoreRequestListener that carries this requester and the key.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreHandler;
import com.jalnetec.ab.datastore.DataStoreParameters;

public class DataStoreRequester {
	
	private static final long REQUEST_TIMEOUT_SECONDS = 60;
	
	private AppContext owner;
	private DataStoreHandler handler;
	
	DataStoreRequester(AppContext appContext) {
		this.owner = appContext;
	}
	
	void cancelPendingRequest() {
		if (this.handler != null) {
			this.handler.cancelRequest();
		}
	}
	
	/**
	 * Each element of infoArray must be a byte[] and becomes a DataStoreData; a null or empty
	 * array sends nothing and keeps the previous handler.
	 */
	void sendRequest(int key, Object[] infoArray, ResultCallback2 listener) {
		if (infoArray != null && infoArray.length > 0) {
			DataStoreData[] storeData = new DataStoreData[infoArray.length];
			
			for (int j = 0; j < storeData.length; j++) {
				storeData[j] = new DataStoreData((byte[]) infoArray[j]);				
			}
			
			this.handler = DataStoreHandler.getHandler( new StoreRequestListener(this,listener,key), this.owner.getNbContext() );
			DataStoreParameters params = new DataStoreParameters(storeData, REQUEST_TIMEOUT_SECONDS);
			
			this.handler.startRequest(params);	
		}		
	}
}
