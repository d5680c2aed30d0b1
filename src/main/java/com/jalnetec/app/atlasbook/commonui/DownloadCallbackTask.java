/*
 * Runnable that delivers one asynchronous request event to an AsyncRequestHandler. The event is
 * chosen by an integer type and carries a loosely typed argument array. The constructor captures
 * the owner, type, arguments and request id. run() decodes the arguments for that type and calls
 * the owner's matching method. Exceptions raised while decoding or handling are logged and
 * swallowed instead of leaving run().
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;

class DownloadCallbackTask implements Runnable {
    final AsyncRequestHandler owner;
    final int type;
    /**
     * Layout depends on type: counts sit at index 0, progress at 0 with an optional Integer at 1,
     * and the ErrorRequest or CallbackResult at index 1.
     */
    final Object[] args;
    /**
     * Used only by the result event, where it is handed to onResult.
     */
    final int requestId;

    DownloadCallbackTask(AsyncRequestHandler owner, int type, Object[] args,
            int requestId) {
        this.owner = owner;
        this.type = type;
        this.args = args;
        this.requestId = requestId;
    }

    public void run() {
        try {
            // 0 cancel, 1 complete, 2 progress, 3 error, 4 start, 5 time out, 6 result
            switch (type) {
            case 0:
                Logger.debug(this, owner.name + " cancle");
                owner.complete();
                owner.showCanceled();
                break;

            case 1:
                Logger.debug(this, owner.name + " complete");
                // A null array, a null first element or a non-Integer gives -1. For example {5}
                // yields 5 and {"5"} yields -1.
                int completCount = args == null || args[0] == null ? -1
                        : (args[0] instanceof Integer ? ((Integer) (args[0]))
                                .intValue() : -1);
                owner.onStart(completCount);
                break;
                
            case 2:
                // A null array skips the event. args[0] is cast to Integer, so any other type
                // throws ClassCastException, which the catch below logs.
                if (args != null) {
                    Logger.debug(this, owner.name + " progress " + (Integer) args[0]);
                    if (args.length > 1) {
                        // The second element, when it is an Integer, becomes the first argument.
                        // For example {40, 100} calls updateProgress(100, 40), while {40} or {40,
                        // "x"} calls updateProgress(-1, 40).
                        if (args[1] == null
                                || (!(args[1] instanceof Integer))) {
                            owner.updateProgress(-1, (Integer) (args[0]));
                        } else {
                            owner.updateProgress(((Integer) (args[1]))
                                    .intValue(), (Integer) args[0]);
                        }
                    } else {
                        owner.updateProgress(-1, (Integer) (args[0]));
                    }
                }
                break;
                
            case 3:
                Logger.debug(this, owner.name + " error");
                // args[1] must be an ErrorRequest. Its exception is stored on the owner before
                // handleResponse runs, so the handler can already read it.
                owner.error = ((ErrorRequest) args[1])
                        .getException();
                owner.handleResponse((ErrorRequest) args[1]);
                break;
                
            case 4:
                Logger.debug(this, owner.name + " start");
                int startCount = args == null || args[0] == null ? -1
                        : (args[0] instanceof Integer ? ((Integer) (args[0])).intValue() : -1);
                owner.onProgressStart(startCount);
                break;
                
            case 5:
                int timeOutCount = args == null || args[0] == null ? -1
                        : (args[0] instanceof Integer ? ((Integer) (args[0])).intValue() : -1);
                owner.onTimeout(timeOutCount);
                break;

            case 6:
                Logger.debug(this, owner.name + " result");
                // A non-CallbackResult at index 1 throws ClassCastException and is only logged.
                CallbackResult result = (CallbackResult) args[1];
                owner.onResult(requestId, result);
                break;
                
            default:
                Logger.warn(this, "Undefined switch case.");
            }

        } catch (Exception e) {
            // Swallowing here keeps a faulty callback from propagating out of run() to the thread
            // that runs this task.
            Logger.error(this, "Error occur when handle call back. "
                    + e.toString());
            Logger.logException(e);
        }

    }
}
