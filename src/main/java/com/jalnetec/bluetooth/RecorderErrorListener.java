/*
 * Cleans up after a recorder error. It deletes the owner's temp recording if one exists and stops
 * the recorder, catching a RuntimeException so that release still runs. It then releases the
 * recorder and clears capturing so isCapturing reports false.
 */
package com.jalnetec.bluetooth;

import android.media.MediaRecorder;

import com.jalnetec.app.util.LogHelper.Logger;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    private final AnnouncementPlayer owner;

    RecorderErrorListener(AnnouncementPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Logger.info(getClass().getName(), "MediaRecorder Error : what=" + what + ", extra=" + extra);

        if (owner.tempFile != null && owner.tempFile.exists()) {
            owner.tempFile.delete();
        }

        if (owner.recorder != null) {
            try {
                owner.recorder.stop();
            } catch (RuntimeException e) {
                Logger.info(getClass().getName(), "MediaRecorder stop failed : " + e.getMessage());
            }
            owner.recorder.release();
        }

        owner.capturing = false;
    }

}
