package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

/**
* Shows the downloaded status message (type 3) when declining it does not end the app, or the
* download's error.
*/
public class DeclinableStatusMessageTask extends BaseTask{

	private ServerMessage serverMessage;
	private NBException error;
	private ServerMsgDownloadTask promptSource;
	private boolean showError;

	
	/**
	 * showError gates only the error display, not the server message.
	 */
	DeclinableStatusMessageTask(TaskHost host, ServerMsgDownloadTask promptSource, boolean showError) {
		super(new DeclinableStatusMessageCondition(), host);
		this.promptSource = promptSource;
		this.showError = showError;
	}


	
	/**
	 * Both callbacks are left empty, so an error here does not end the task.
	 */
	@Override
	public void onError(int step, NBException exp) {
	}
	
	@Override
	public void onCancel() {
	}
	
	@Override
	public void execute() {
		LogHelper.Logger.debug(this,  "[execute]");
		if(checkCondition()) {
			LogHelper.Logger.debug(this,  "[execute]getCondition");
		    this.error = promptSource.getError();
			this.serverMessage = promptSource.getStatusMessage();
			// An error takes priority over a message. When it is shown, the task is not completed
			// here.
			if(error != null&&showError){
				showError(host().getActivity(), error);
			}
			else if(serverMessage != null && !serverMessage.isExitOnDecine()){
				(new ServerMessageController(host().getActivity(), this, serverMessage)).load();
			} else {
				// Messages flagged exit-on-decline are skipped, and the task simply completes.
				host().complete(this);
			}
		} else {
			host().complete(this);
		}
	}

}
