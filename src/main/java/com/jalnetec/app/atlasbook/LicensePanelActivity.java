package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * Where the user enters a licence key or asks for a trial. The key goes to the licence server as
 * task 60001, the trial as 60002; their answers come to LicenseResultListener. Only the server
 * can accept a key or a trial: this screen checks no more than a key's form, and neither it nor
 * anything it calls grants one.
 */
public class LicensePanelActivity extends Activity {

    /** The shortest and longest key the server issues. */
    static final int MIN_KEY_LENGTH = 8;
    static final int MAX_KEY_LENGTH = 40;

    /** Dialog 1 shows the progress of a request, 2 an error with errorMessage. */
    static final int DIALOG_PROGRESS = 1;
    static final int DIALOG_ERROR = 2;

    EditText licenseKeyText;

    /** The text of the error dialog. */
    String errorMessage;

    /** Shows the dialog whose id a message names, on the UI thread. */
    LicenseMessageHandler dialogHandler;

    final LicenseResultListener licenseListener = new LicenseResultListener(this);

    /** Set while the request in flight is the trial, clear for a key. */
    boolean trialRequested;

    /** Whether a screen started this one for a result. */
    boolean launchedForResult;

    /** Whether the app was running when the panel opened (rather than starting through it). */
    boolean appStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_panel);
        dialogHandler = new LicenseMessageHandler(this);
        launchedForResult = getCallingActivity() != null;
        appStarted = getIntent().getBooleanExtra("app_started", UiUtils.isMainActivityRunning(getApplicationContext()));
        licenseKeyText = (EditText) findViewById(R.id.license_key);
        ((Button) findViewById(R.id.license_verify)).setOnClickListener(new LicenseVerifyClickListener(this));
        ((Button) findViewById(R.id.license_trial)).setOnClickListener(new LicenseTrialClickListener(this));
    }

    /**
     * Whether the text has the form of a licence key: letters, digits and dashes, 8 to 40 of
     * them, not only dashes. Whether the key is good only the server can tell.
     */
    boolean isValidLicenseKey(String key) {
        if (key == null) {
            return false;
        }
        String trimmed = key.trim();
        return trimmed.length() >= MIN_KEY_LENGTH && trimmed.length() <= MAX_KEY_LENGTH
                && trimmed.matches("[A-Za-z0-9-]+") && !trimmed.matches("-+");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_PROGRESS: {
                ThemedProgressDialog progress = DialogFactory.createProgressDialog(this, null);
                progress.setMessage(getString(R.string.IDS_VALIDATING_LICENSE) + getString(R.string.IDS_ELLIPSIS));
                progress.setCancelable(false);
                return progress.getDialog();
            }
            case DIALOG_ERROR: {
                DialogBuilder builder = DialogFactory.createBuilder(this, false);
                builder.setMessage(errorMessage == null ? "" : errorMessage);
                if (appStarted) {
                    builder.setPositiveButton(R.string.IDS_OK, null);
                } else {
                    // Without the app running there is nothing to go back to: leaving goes home.
                    builder.setPositiveButton(R.string.IDS_OK, new LicenseSettingsClickListener(this));
                }
                return builder.create();
            }
            case 3927450:
                return UiUtils.buildExitDialog(this);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The error dialog is reused, so it shows the latest error.
        if (id == DIALOG_ERROR && dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).setMessage(errorMessage == null ? "" : errorMessage);
        }
    }
}
