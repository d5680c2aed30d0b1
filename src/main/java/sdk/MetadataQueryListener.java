/*
 * Forwards each event of a metadata sync to the manager's dataSyncListener, logging instead when
 * that listener is null. Cancellation, error and timeout clear syncHandler and resume the
 * dispatcher, which MetadataSyncTask suspends before starting the sync. Completion resumes the
 * dispatcher but keeps the handler. Start and progress are only forwarded.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

class MetadataQueryListener implements NBHandlerListener
{
	final DownloadManager manager;
	
	MetadataQueryListener(DownloadManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onRequestCancelled(NBHandler handler)
	{
		manager.logDebug("metadata query cancelled");
		if (manager.dataSyncListener != null)
		{
			manager.dataSyncListener.onRequestCancelled(handler);
		}
		else
		{
			manager.logDebug("onRequestCancelled: dataSyncListener null");
		}
		
		// With the handler cleared, the next MetadataSyncTask creates a new one instead of reusing
		// this one.
		manager.syncHandler = null;
		// resume the dispatcher
		manager.dispatcher.resume();
	}

	@Override
	public void onRequestComplete(NBHandler handler)
	{
		manager.logDebug("metadata query complete");
		if (manager.dataSyncListener != null)
		{
			manager.dataSyncListener.onRequestComplete(handler);
		}
		else
		{
			manager.logDebug("onRequestComplete: dataSyncListener null");
		}
		
		// the sync handler is not reset here
		
		// resume the dispatcher
		manager.dispatcher.resume();
	}

	@Override
	public void onRequestError(NBException error, NBHandler handler)
	{
		manager.logError("metadata query error:" + error);
		if (manager.dataSyncListener != null)
		{
			manager.dataSyncListener.onRequestError(error, handler);
		}
		else
		{
			manager.logDebug("onRequestError: dataSyncListener null");
		}
		
		manager.syncHandler = null;
		// resume the dispatcher
		manager.dispatcher.resume();
	}

	@Override
	public void onRequestProgress(int percentComplete, NBHandler handler)
	{
		manager.logDebug("metadata query in progress " + percentComplete);
		if (manager.dataSyncListener != null)
		{
			manager.dataSyncListener.onRequestProgress(percentComplete, handler);
		}
		else
		{
			manager.logDebug("onRequestProgress: dataSyncListener null");
		}
	}

	@Override
	public void onRequestStart(NBHandler handler)
	{
		manager.logDebug("metadata query started");
		if (manager.dataSyncListener != null)
		{
			manager.dataSyncListener.onRequestStart(handler);
		}
		else
		{
			manager.logDebug("onRequestStart: dataSyncListener null");
		}
	}

	@Override
	public void onRequestTimedOut(NBHandler handler)
	{	
		manager.logError("metadata query timedout");
		if (manager.dataSyncListener != null)
		{
			// A timeout reaches dataSyncListener as onRequestCancelled, so that listener receives
			// no separate timeout event.
			manager.dataSyncListener.onRequestCancelled(handler);
		}
		else
		{
			manager.logDebug("onRequestTimedOut: dataSyncListener null");
		}
		
		// The dispatcher was suspended when the sync started; cancellation, error, timeout and
		// completion each resume it here.
		manager.syncHandler = null;
		// resume the dispatcher
		manager.dispatcher.resume();
	}
}
