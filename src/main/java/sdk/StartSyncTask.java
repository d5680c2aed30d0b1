package sdk;

class StartSyncTask extends Task
{
	final DownloadManager manager;
	
	StartSyncTask(DownloadManager manager)
	{
		super();
		this.manager = manager;
	}
		
	@Override
	public void run()
	{
		// newly started sync => clear the flag
		//
		manager.syncProcessed = false;

		// Counters, percent and cities are reset from selectedCities before the query starts.
		manager.initializeDataSyncCounters(manager.selectedCities);
		manager.syncState.setPercent(
				manager.refreshInitPercent);
		manager.syncState.setCities(manager.selectedCities);

		// Create a data handler and start the refresh process.                                                
		//
		if (manager.syncHandler == null)
		{
			manager.createSyncHandler();
		}

		if (manager.manifestListener != null)
		{
			// The listener is told of the start with a null handler.
			manager.manifestListener.onRequestStart(null);
		}

		manager.syncHandler.startManifestQuery();
	}
}
