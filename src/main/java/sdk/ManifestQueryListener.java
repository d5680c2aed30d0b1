/*
 * Reacts to the manifest query issued by DownloadManager. Start, progress and completion are only
 * logged. Timeout, error and cancellation are forwarded to the manager's manifestListener when one
 * is set, and they clear the manager's syncHandler. Timeout and error then call selectCities again
 * with the current selection, so the query restarts with a new handler; cancellation is not
 * retried.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

class ManifestQueryListener implements NBHandlerListener
{
	final DownloadManager manager;
	
	ManifestQueryListener(DownloadManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onRequestTimedOut(NBHandler handler)
	{
		manager.logError("manifest query timeout");
		if (manager.manifestListener != null)
		{
			manager.manifestListener.onRequestTimedOut(handler);
		}
		
		// reset handler
		manager.syncHandler = null;

		// retry now that the handler has been reset
		//
		manager.logWarning("manifest query timed out -- retrying selectCities()...");
		// The retry runs inside this callback, using whatever selectedCities holds at that moment.
		manager.selectCities(manager.selectedCities);
	}

	@Override
	public void onRequestStart(NBHandler handler)
	{
		manager.logDebug("manifest query started");
	}

	@Override
	public void onRequestProgress(int percentComplete, NBHandler handler)
	{
		manager.logDebug("manifest query in progress " + percentComplete);
	}

	@Override
	public void onRequestError(NBException error, NBHandler handler)
	{
		manager.logError("manifest query error: " + error);
		if (manager.manifestListener != null)
		{
			manager.manifestListener.onRequestError(error, handler);
		}
		
		// reset handler
		manager.syncHandler = null;

		// retry now that the handler has been reset
		//
		manager.logWarning("manifest query error -- retrying selectCities()...");
		manager.selectCities(manager.selectedCities);
	}

	@Override
	public void onRequestComplete(NBHandler handler)
	{		
		// Completion is not forwarded to manifestListener and leaves syncHandler in place.
		manager.logDebug("manifest query complete");
	}

	@Override
	public void onRequestCancelled(NBHandler handler)
	{	
		manager.logDebug("manifest query cancelled");
		if (manager.manifestListener != null)
		{
			manager.manifestListener.onRequestCancelled(handler);
		}
		
		// reset handler; a cancel is not retried
		//
		manager.syncHandler = null;
	}
}
