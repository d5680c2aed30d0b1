/*
 * Runs one speech-recognition session as a sequence of dialogs: a listening dialog with a level
 * meter, a working dialog, then a list of choices, an error with retry, or a result returned at
 * once to the caller. Recognition events arrive through ActivityCallback, are posted to this
 * activity's Handler and dispatched by AnnouncementRunnable to the package-private methods here,
 * so those methods run on the handler's thread. The state field records which dialog is current so
 * onResume can rebuild it, and audioMuted pairs each mute of the music stream with one unmute.
 * finish() is overridden to release the mute and send action 40004 before the activity closes.
 */
package com.jalnetec.app.atlasbook.asr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AsrController;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCodes;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.bluetooth.AnnouncementPlayer;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

public class ASRActivity extends BaseActivity {
    /**
     * Codes passed to showErrorDialog fall into three named groups that choose the message text;
     * any code outside them is turned into text by ErrorMessages through an NBException.
     */
    private static final int ERROR_TRANSIENT_1 = 0x2af9;

    private static final int ERROR_TRANSIENT_2 = 0x2afa;

    private static final int ERROR_TRANSIENT_3 = 0x2afb;

    private static final int ERROR_NO_MATCH_1 = 0x2afc;

    private static final int ERROR_NO_MATCH_2 = 0x2afd;

    private static final int ERROR_TRANSIENT_4 = 0x2afe;

    private static final int ERROR_NO_MATCH_3 = 0x2aff;

    private static final int ERROR_INTERNAL_1 = 0x2711;

    private static final int ERROR_INTERNAL_2 = 0x2712;

    /**
     * Values of state; onResume uses them to rebuild the dialog that was current, and STATE_NONE,
     * the value before any event arrives, rebuilds nothing.
     */
    private static final int STATE_NONE = 0;

    private static final int STATE_RECORDING = 1;

    private static final int STATE_ERROR = 2;

    private static final int STATE_WORKING = 3;

    private static final int STATE_CHOICES = 4;

    ManagedDialog errorDialog;

    ManagedDialog ambiguousDialog;

    /**
     * Held while the beep for an announcement of audio type 1 plays; announcementPending says
     * whether completePendingAnnouncement still has work to do.
     */
    SpeechRecognitionAnnouncement pendingAnnouncement;

    /**
     * Kept so onResume can show the same choice list again in STATE_CHOICES.
     */
    private String recognizedResults[];

    AnimationDrawable recordingAnimation;

    /**
     * Remembered by showErrorDialog so onResume can rebuild the same error dialog.
     */
    int lastErrorCode;

    String ambiguousOptions[];

    private RecordingEffectView recordingView;

    ManagedDialog listeningDialog;

    private ManagedDialog workingDialog;

    private int state = STATE_NONE;

    private boolean announcementPending = false;

    /**
     * Set by finish() so onPause does not call cancelRecognition, which would call finish() a
     * second time and send its actions again.
     */
    private boolean finishing = false;

    private AnnouncementPlayer audioPlayer = null;

    /**
     * True while this activity holds a mute on the music stream; muteAudio and unmuteAudio check
     * it so a mute is never requested twice or released without having been requested, since
     * AudioManager counts stream mute requests per caller.
     */
    private boolean audioMuted = false;

    /**
     * Created with the activity, so it posts to the thread that constructs the activity;
     * ActivityCallback uses it to move recognition events onto that thread.
     */
    Handler handler = new Handler();

    StatusCodes callback = new ActivityCallback(this);

    /**
     * Called from cancelRecognition, finish() and onPlaybackFinished, so the mute taken in
     * showRecordingReady is released when the session moves on or ends.
     */
    private void unmuteAudio() {
        if (audioMuted) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
            audioMuted = false;
        }
    }

    /**
     * Forwards the three values of event 8 unchanged; recordingView exists only after
     * showListeningDialog has run.
     */
    void updateAmplitude(double level, double maxLevel, double minLevel) {
        recordingView.setAmplitude(level, maxLevel, minLevel);
    }

    /**
     * Only announcements of audio type 1 get a beep: both listening buttons are disabled until
     * showRecordingReady enables them again, and the announcement is kept for
     * completePendingAnnouncement. Any other type is acknowledged at once with onAudioPlayed.
     */
    void handleAnnouncement(SpeechRecognitionAnnouncement announcement) {
        if (announcement.getAudioType() == 1) {
            listeningDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            listeningDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            pendingAnnouncement = announcement;
            announcementPending = true;
            playPrompt(R.raw.asr_beep);
        } else {
            announcement.onAudioPlayed();
        }
    }

    void reportRecognizedText(String selectedText) {
        AsrController controller = AppContext.getInstance(this).getAsrController();

        // Sends the chosen text together with the controller's recognition id, type and context
        // and a fixed locale; no callback is registered for the reply.
        AppContext.getInstance(this).sendAction(50012,
                new Object[] { controller.getRecognitionId(), controller.getRecognitionType(), selectedText, controller.getRecognitionContext(), "en-US" }, null);
    }

    /**
     * A single result ends the activity with RESULT_OK and the text in the RecognizedText extra;
     * more than one switches to STATE_CHOICES and shows a list. An empty array only dismisses the
     * working dialog and leaves state and the other dialogs unchanged.
     */
    void handleRecognitionResults(String[] results) {
        recognizedResults = results;

        if (workingDialog != null && workingDialog.isShowing()) {
            workingDialog.dismiss();
        }
        int resultsCount = results.length;
        // if results == 1, then we got a definite result. Set the result for
        // the activity.
        if (resultsCount > 1) {
            state = STATE_CHOICES;
            showAmbiguousResults(results);
        } else if (resultsCount == 1) {
            reportRecognizedText(results[0]);
            Intent result = new Intent();
            result.putExtra("RecognizedText", results[0]);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * Builds a cancellable dialog whose list shows each result through custom_list_item; picking a
     * row goes to ResultItemClickListener, while Cancel and the back key end the whole recognition
     * through cancelRecognition.
     */
    private void showAmbiguousResults(final String[] results) {
        ambiguousOptions = results;

        OnClickListener cancelListener = new CancelClickListener(this);
        DialogInterface.OnKeyListener cancelKeyListener = new CancelKeyListener(this);
        OnItemClickListener resultsListener = new ResultItemClickListener(this);

        DialogBuilder db = DialogFactory.createBuilder(this, false);
        LinearLayout resultsView = (LinearLayout) getLayoutInflater().inflate(R.layout.asr_ambiguous_result, null);
        db.setView(resultsView);
        db.setCancelable(true);
        db.setNegativeButton(R.string.IDS_CANCEL, cancelListener);
        db.setOnKeyListener(cancelKeyListener);

        ambiguousDialog = db.create();

        ListView list = (ListView) resultsView.findViewById(R.id.asr_ambiguous_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item, results));
        list.setOnItemClickListener(resultsListener);

        ambiguousDialog.show();
    }

    /**
     * Opens a fresh listening dialog, then starts a session by sending action 40000 with the
     * RequestType extra of the launching intent (0 when absent); callback receives the session's
     * events. RetryClickListener calls it again after an error.
     */
    final void startListening() {
        showListeningDialog();

        AppContext.getInstance(this).sendAction(40000, new Object[] { Integer.valueOf(getIntent().getIntExtra("RequestType", 0)) }, callback);
    }

    /**
     * Marks STATE_RECORDING so onResume would rebuild the listening dialog; the action carries no
     * arguments and no callback.
     */
    final void startRecording() {
        state = STATE_RECORDING;
        AppContext.getInstance(this).sendAction(40001, new Object[] {}, null);
    }

    /**
     * Mutes the music stream while recording and enables the buttons that handleAnnouncement
     * disabled during the beep.
     */
    final void showRecordingReady() {
        muteAudio();
        listeningDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        listeningDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
    }

    /**
     * Entry for event 3: the working dialog may be up when the error arrives, so it is closed
     * before the error dialog replaces it.
     */
    final void showErrorForCode(int code) {
        if (workingDialog != null && workingDialog.isShowing()) {
            workingDialog.dismiss();
        }
        showErrorDialog(code);
    }

    /**
     * Reuses one AnnouncementPlayer until stopPrompt releases it; the callback is attached only
     * when the player is created, so a reused player keeps its RecognitionCallback.
     */
    private void playPrompt(int promptId) {
        if (audioPlayer == null) {
            audioPlayer = new AnnouncementPlayer(this);
            audioPlayer.setCallback(new RecognitionCallback(this));
        }
        audioPlayer.playResource(promptId);
    }

    /**
     * Replaces the listening dialog with an error dialog offering Try again and Cancel. The sorry
     * prompt for a no-match code plays only when the activity was not already in STATE_ERROR, so
     * rebuilding the dialog from onResume stays silent; the locale es-MX picks the Spanish prompt
     * and every other locale the English one.
     */
    private void showErrorDialog(int errorCode) {
        lastErrorCode = errorCode;

        if (listeningDialog != null && listeningDialog.isShowing()) {
            listeningDialog.dismiss();
        }
        OnClickListener retryListener = new RetryClickListener(this);
        OnClickListener cancelListener = new ConfirmClickListener(this);
        OnKeyListener errorKeyListener = new ErrorKeyListener(this);

        DialogBuilder db = DialogFactory.createBuilder(this, false);
        LinearLayout detailsView = (LinearLayout) getLayoutInflater().inflate(R.layout.asr_error_layout, null);
        db.setView(detailsView);
        db.setCancelable(true);
        db.setPositiveButton(R.string.IDS_TRY_AGAIN, retryListener);
        db.setNegativeButton(R.string.IDS_CANCEL, cancelListener);

        errorDialog = db.create();

        TextView textView = (TextView) detailsView.findViewById(R.id.asr_error_text);
        String errorMessage;

        if (errorCode == ERROR_NO_MATCH_1 || errorCode == ERROR_NO_MATCH_2 || errorCode == ERROR_NO_MATCH_3) {
            errorMessage = getString(R.string.IDS_SORRY_I_DIDNT_GET);

            if (state != STATE_ERROR) {
                // Cleared so that completePendingAnnouncement does nothing for the sorry prompt,
                // which belongs to no announcement.
                announcementPending = false;
                if (AppContext.getCurrent().getAppConfig().getLocale().equals("es-MX")) {
                    playPrompt(R.raw.sorry_es);
                } else {
                    playPrompt(R.raw.sorry_en);
                }
            }
        } else if (errorCode == ERROR_TRANSIENT_1 || errorCode == ERROR_TRANSIENT_2 || errorCode == ERROR_TRANSIENT_3 || errorCode == ERROR_TRANSIENT_4) {
            errorMessage = getString(R.string.IDS_ASR_ERROR);
        } else if (errorCode == ERROR_INTERNAL_2 || errorCode == ERROR_INTERNAL_1) {
            errorMessage = getString(R.string.IDS_ASR_INTERNAL_ERROR);
        } else {
            errorMessage = ErrorMessages.getErrorMessage(new NBException(errorCode));
        }

        textView.setText(errorMessage);

        errorDialog.setOnKeyListener(errorKeyListener);

        // Set only after the prompt check above, which must read the previous state.
        state = STATE_ERROR;

        errorDialog.show();
    }

    /**
     * Runs for event 4: releases the recording mute and shows the working dialog unless one is
     * already showing, so a repeated event does not stack two dialogs.
     */
    final void onPlaybackFinished() {
        unmuteAudio();

        if (workingDialog == null || (workingDialog != null && !workingDialog.isShowing())) {
            showWorkingDialog();
        }
    }

    /**
     * Releases the player only while it is playing; an idle player is kept and reused by the next
     * playPrompt.
     */
    final void stopPrompt() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.releasePrimary();
            audioPlayer = null;
        }
    }

    private void showListeningDialog() {
        OnClickListener cancelListener = new ListeningCancelClickListener(this);
        OnClickListener doneListener = new ListeningDoneClickListener(this);
        OnKeyListener keyListener = new BackKeyListener(this);

        DialogBuilder db = DialogFactory.createBuilder(this, false);
        LinearLayout listeningView = (LinearLayout) getLayoutInflater().inflate(R.layout.asr_dialog_layout, null);
        db.setView(listeningView);
        db.setCancelable(true);

        recordingView = (RecordingEffectView) listeningView.findViewById(R.id.wave);

        db.setPositiveButton(R.string.IDS_DONE, doneListener);
        db.setNegativeButton(R.string.IDS_CANCEL, cancelListener);
        db.setOnKeyListener(keyListener);
        listeningDialog = db.create();
        listeningDialog.show();
    }

    /**
     * Sets STATE_WORKING and swaps the listening dialog for a progress dialog whose Cancel button
     * and back key go to DismissClickListener and BackKeyDismissListener.
     */
    final void showWorkingDialog() {
        state = STATE_WORKING;

        if (listeningDialog != null && listeningDialog.isShowing()) {
            listeningDialog.dismiss();
        }
        OnClickListener dismissListener = new DismissClickListener(this);
        OnKeyListener keyListener = new BackKeyDismissListener(this);

        DialogBuilder db = DialogFactory.createBuilder(this, false);
        LinearLayout progressView = (LinearLayout) getLayoutInflater().inflate(R.layout.asr_working_layout, null);
        db.setView(progressView);
        db.setCancelable(true);
        db.setNegativeButton(R.string.IDS_CANCEL, dismissListener);
        db.setOnKeyListener(keyListener);

        workingDialog = db.create();
        workingDialog.show();
    }

    /**
     * Abandoning the session ends here: action 40003 is sent first, the mute is released,
     * whichever of the four dialogs is showing is dismissed, and the activity finishes with
     * RESULT_CANCELED, which also sends action 40004 from finish().
     */
    final void cancelRecognition() {
        AppContext.getInstance(this).sendAction(40003, new Object[] {}, null);

        unmuteAudio();

        if (listeningDialog != null && listeningDialog.isShowing()) {
            listeningDialog.dismiss();
        }

        if (workingDialog != null && workingDialog.isShowing()) {
            workingDialog.dismiss();
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if (ambiguousDialog != null && ambiguousDialog.isShowing()) {
            ambiguousDialog.dismiss();
        }

        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    private void muteAudio() {
        if (!audioMuted) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
            audioMuted = true;
        }
    }

    /**
     * Acts only while announcementPending is set by handleAnnouncement; the work is handed to
     * performAction with a PlaybackDoneRunnable.
     */
    public void completePendingAnnouncement() {
        if (announcementPending) {
            performAction(false, new PlaybackDoneRunnable(this));
        }
    }

    @Override
    public void finish() {
        // Set first so the onPause that follows finishing skips cancelRecognition; action 40004 is
        // sent on each finish, whether the result is OK or cancelled.
        finishing = true;
        unmuteAudio();
        AppContext.getInstance(this).sendAction(40004, new Object[] {}, null);
        super.finish();
    }

    // Activity lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts listening at once; the onResume that follows sees STATE_NONE and does not open a
        // second listening dialog.
        startListening();
    }

    @Override
    protected void onPause() {
        // Leaving the activity by any route other than finish() cancels the recognition, which
        // itself finishes the activity.
        if (!finishing) {
            cancelRecognition();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the dialog for the recorded state, for instance an error dialog for
        // lastErrorCode; STATE_NONE opens nothing.
        switch (state) {
            case STATE_ERROR: {
                showErrorDialog(lastErrorCode);
                break;
            }
            case STATE_WORKING: {
                showWorkingDialog();
                break;
            }
            case STATE_RECORDING: {
                showListeningDialog();
                break;
            }
            case STATE_CHOICES: {
                showAmbiguousResults(recognizedResults);
            }

            default: {
            }
        }
    }
}
