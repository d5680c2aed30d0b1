/*
 * Carries one callback code and its payload to the activity's Handler and, when run, calls the
 * ASRActivity method for that code. Payload shape depends on the code: code 1 casts the whole
 * array to String[], so the sender must pass an actual String[]; code 3 reads an Integer error
 * code, code 8 three Doubles as level, maximum and minimum, and code 10 a
 * SpeechRecognitionAnnouncement. Unknown codes are ignored.
 */
package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;

class AnnouncementRunnable implements Runnable {
    final ActivityCallback callback;

    final int what;

    final Object[] payload;

    AnnouncementRunnable(ActivityCallback callback, int what, Object[] payload) {
        this.callback = callback;
        this.what = what;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (what) {
            case 1: {
                callback.activity.handleRecognitionResults((String[]) payload);
                break;
            }
            case 3: {
                callback.activity.showErrorForCode(((Integer) payload[0]).intValue());
                break;
            }
            case 4: {
                callback.activity.onPlaybackFinished();
                break;
            }
            case 7: {
                callback.activity.startRecording();
                break;
            }
            case 8: {
                callback.activity.updateAmplitude(((Double) payload[0]).doubleValue(), ((Double) payload[1]).doubleValue(), ((Double) payload[2]).doubleValue());
                break;
            }
            case 9: {
                callback.activity.showRecordingReady();
                break;
            }
            case 10: {
                callback.activity.handleAnnouncement((SpeechRecognitionAnnouncement) payload[0]);
                break;
            }
            default:
                break;
        }
    }
}
