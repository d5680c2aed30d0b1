package sdk;

class MetadataSyncTask extends Task
{
	final DownloadManager manager;
	
	MetadataSyncTask(DownloadManager manager)
	{
		super();
		this.manager = manager;
	}

	@Override
	public void run()
	{
		// Starts only if no handler exists or the existing one is idle; an idle handler is reused.
		if (manager.syncHandler == null || !manager.syncHandler.isInProgress())
		{
			// create a new handler if there is none
			//                                                               
			if (manager.syncHandler == null)
			{
				manager.createSyncHandler();
			}
			
			// The metadata listener's terminal callbacks resume the dispatcher.
			manager.dispatcher.suspend();
			manager.logDebug("start metadata sync ...");
			manager.syncHandler.startMetadataSync();
		}
		else 
		{
			// metadata sync currently in progress
			// let it complete, don't start another one!
			//
			manager.
					logError("data sync already in progress, let it complete");
		}
	}
}
