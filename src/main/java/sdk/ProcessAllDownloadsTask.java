package sdk;

class ProcessAllDownloadsTask extends Task
{
	final DownloadManager manager;
	
	ProcessAllDownloadsTask(DownloadManager manager)
	{
		super();
		this.manager = manager;
	}

	@Override
	public void run()
	{
		// Pending requests are processed unless city preload is paused; in both cases the mode
		// resets to 0 and the dispatcher resumes.
		if (manager.hasPendingRequests())
		{
			// status 2: city preload is paused
			if (manager.getCityDownloadStatus() != 2)
			{
				manager.
						logDebug("Dispatcher: process all download requests: city download status = "
								+ manager.getCityDownloadStatus());
				manager.processPendingRequests();
			}
			else
			{
				// city preload has been paused
				manager.logDebug("Dispatcher: city preload remain paused");
			}			
		}
		
		// reset to indicate normal non-ODD-only mode
		//
		manager.dispatchMode = 0;
		manager.onDispatchModeChanged();
		
		manager.dispatcher.resume();
	}
}
