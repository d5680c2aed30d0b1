/*
 * Runnable that delivers one asynchronous request event to an AsyncRequestHandler, carrying a
 * single CallbackResult instead of an argument array. Counts and progress are read from an
 * IntPairItem and errors from an ErrorRequest. A result of the wrong type falls back to -1, or the
 * event is skipped, rather than throwing. Results are reported with request id 0. Other exceptions
 * are logged and swallowed.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.IntPairItem;
import com.jalnetec.app.util.LogHelper.Logger;

class ResultCallbackTask implements Runnable {
    final AsyncRequestHandler owner;

    final int type;

    final CallbackResult result;

    ResultCallbackTask(AsyncRequestHandler owner, int type,
            CallbackResult result) {
        this.owner = owner;
        this.type = type;
        this.result = result;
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
                // A null result or any type other than IntPairItem gives -1; otherwise the pair's
                // second value is the count.
                int completCount = result == null ? -1
						: (result instanceof IntPairItem ? ((IntPairItem) result)
								.getSecond() : -1);
				owner.onStart(completCount);
                break;

            case 2:
                // For the pair (40, 100), 40 is logged as the progress and updateProgress(100, 40)
                // is called. The second value goes first, as in the array form. Other result types
                // post nothing.
                if (result != null && result instanceof IntPairItem) {
                    IntPairItem progress = ((IntPairItem) result);
                    Logger.debug(this, owner.name + " progress " + progress.getFirst());
                    owner.updateProgress(progress.getSecond(), progress
                            .getFirst());
                }
                break;

            case 3:
                Logger.debug(this, owner.name + " error");
                // Anything but an ErrorRequest is logged as an error event but not handled, and
                // owner.error is left as it was.
                if (result != null && result instanceof ErrorRequest) {
                    owner.error = ((ErrorRequest) result).getException();
                    owner.handleResponse((ErrorRequest) result);
                }
                break;

            case 4:
                Logger.debug(this, owner.name + " start");
                int startCount = result == null ?  -1 
                        : (result instanceof IntPairItem ? ((IntPairItem) result).getSecond()
                        : -1);
                owner.onProgressStart(startCount);
                break;

            case 5:
                Logger.debug(this, owner.name + " time out");
                int timeOutCount = result == null ?  -1 
                    : (result instanceof IntPairItem ? ((IntPairItem) result).getSecond()
                    : -1);
                owner.onTimeout(timeOutCount);
                break;

            case 6:
                // No request id is carried, so 0 is passed. The result goes through unchecked and
                // may be null.
                owner.onResult(0, result);
                break;

            default:
                Logger.warn(this, "Undefined switch case.");
            }

        } catch (Exception e) {
            Logger.error(this, "Error occur when handle call back. "
                    + e.toString());
            Logger.logException(e);
        }

    }

}
