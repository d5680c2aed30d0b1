/*
 * Forwards command results to EnhancedDataController and asks it to update the download status
 * only when the status is 6; every other status is ignored.
 */
package com.jalnetec.app.atlasbook.core;

class CommandCancelListener implements ResultCallback2 {
    final EnhancedDataController enhancedDataController;

    CommandCancelListener(EnhancedDataController enhancedDataController) {
        this.enhancedDataController = enhancedDataController;
    }

    @Override
    public void onResult(int commandId, int status, Object[] args) {
        if (status == 6) enhancedDataController.updateDownloadStatus();
    }
}
