/*
 * Dispatcher task that processes any pending download requests, then sets the manager to dispatch
 * mode 1, notifies it of the change, and resumes the dispatcher.
 */
package sdk;

class OnDemandDownloadTask extends Task
{
	final DownloadManager manager;
	
	OnDemandDownloadTask(DownloadManager manager)
	{
		super();
		this.manager = manager;
	}

	@Override
	public void run()
	{
		manager.
				logDebug("Dispatcher: process on demand download requests only: city download status = "
						+ manager.getCityDownloadStatus());		
		if (manager.hasPendingRequests())
		{
			manager.processPendingRequests();
		}
		
		// ODD-only mode
		manager.dispatchMode = 1;
		manager.onDispatchModeChanged();
		
		manager.dispatcher.resume();
	}
}
