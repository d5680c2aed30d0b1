package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.app.Activity;
import android.app.Dialog;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

/**
 * Runs the location privacy check of a screen. The privacy mode ("allow", "ask" or "deny") is
 * either given by the caller or read from the profile server (50032), and a new mode chosen in
 * the options dialog is sent there (50031). The request hears each step through onStatusChanged:
 * 4 start, 2 progress, 6 mode received, 1 complete, 0 cancelled, 3 error, 5 timed out, 7 the
 * user backed out of a prompt and 11 the user refused the location in the ask prompt. The
 * screen's dialogs for the check are built by createDialog.
 */
public class PrivacyManager {

    static final int DIALOG_PROGRESS = 63001;
    static final int DIALOG_ERROR = 63002;
    static final int DIALOG_REQUEST = 63003;
    static final int DIALOG_OPTIONS = 63103;
    static final int DIALOG_ASK = 63107;
    static final int DIALOG_DENY = 63108;
    static final int DIALOG_INTERNAL_ERROR = 63110;
    static final int DIALOG_TIMEOUT = 63114;

    /**
     * The option values in the order of the options dialog: allow, ask, deny.
     */
    final String[] options = new String[] {"PRIVACY_VALUE_ALLOW", "PRIVACY_VALUE_ASK", "PRIVACY_VALUE_DENY"};

    final Activity activity;
    private final PrivacyRequest request;
    private final PrivacySelection selection = new PrivacySelection();
    private String privacyOption = "";
    private boolean canceled = false;
    private boolean askSelected = false;
    private boolean showProgress = false;
    private String progressMessage;
    private NBException error;
    /**
     * True while a server request of this manager runs, so that cancel stops it.
     */
    boolean requestRunning = false;

    public PrivacyManager(Activity activity, PrivacyRequest request) {
        this.activity = activity;
        this.request = request;
    }

    /**
     * With a mode already given, its option becomes the selection and the caller goes on from
     * there; otherwise the mode is read from the server.
     */
    public void start() {
        this.canceled = false;
        if (this.privacyOption.length() > 0) {
            this.selection.clear();
            this.selection.add(optionValue(this.privacyOption));
        } else {
            sendRequest(50032, "1", null);
        }
    }

    /**
     * Sends the selected option as the new privacy mode.
     */
    public void submit() {
        this.canceled = false;
        sendRequest(50031, "2", this.selection.join());
    }

    private void sendRequest(int command, String mode, String value) {
        this.requestRunning = true;
        AppContext.getInstance().sendRequest(command, new Object[] {new String[] {mode, value}},
                new PrivacyResultListener(this));
    }

    public void cancel() {
        this.canceled = true;
        if (this.requestRunning) {
            this.requestRunning = false;
            AppContext.getInstance().sendRequest(50034, null, null);
        }
    }

    /**
     * Forgets the outcome of the last check, so that it can run again.
     */
    public void reset() {
        this.canceled = false;
        this.askSelected = false;
        this.error = null;
        this.selection.clear();
    }

    /**
     * Maps a mode to its option value: "allow" gives PRIVACY_VALUE_ALLOW, and so on. Other modes
     * give an empty value.
     */
    static String optionValue(String mode) {
        if (mode.indexOf("allow") != -1) {
            return "PRIVACY_VALUE_ALLOW";
        } else if (mode.indexOf("ask") != -1) {
            return "PRIVACY_VALUE_ASK";
        } else if (mode.indexOf("deny") != -1) {
            return "PRIVACY_VALUE_DENY";
        }
        return "";
    }

    /**
     * The mode of the selected options, by the first match in the order allow, ask, deny; the
     * current mode while nothing is selected.
     */
    static String modeOf(String values, String current) {
        if (values.indexOf("PRIVACY_VALUE_ALLOW") != -1) {
            return "allow";
        } else if (values.indexOf("PRIVACY_VALUE_ASK") != -1) {
            return "ask";
        } else if (values.indexOf("PRIVACY_VALUE_DENY") != -1) {
            return "deny";
        }
        return current;
    }

    void report(int status) {
        this.request.onStatusChanged(status);
    }

    void setError(NBException error) {
        this.error = error;
    }

    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_PROGRESS:
            case DIALOG_REQUEST: {
                ThemedProgressDialog progress = DialogFactory.createProgressDialog(this.activity, null);
                String message = this.progressMessage;
                if (id == DIALOG_REQUEST || message == null) {
                    message = this.activity.getString(R.string.IDS_PLEASE_WAIT) + this.activity.getString(R.string.IDS_ELLIPSIS);
                }
                progress.setMessage(message);
                progress.setOnCancelListener(new PrivacyCancelListener(this, 0));
                // The progress of a settings screen is its whole content, so the mode is read as
                // soon as it shows.
                if (id == DIALOG_PROGRESS && this.showProgress) {
                    progress.setOnShowListener(new PrivacyShowListener(this));
                }
                return progress.getDialog();
            }
            case DIALOG_ERROR:
            case DIALOG_INTERNAL_ERROR:
                return DialogFactory.createBuilder(this.activity, false).setMessage(R.string.IDS_ERROR_PRIVACY_SETTING)
                        .setPositiveButton(R.string.IDS_OK, null).create();
            case DIALOG_TIMEOUT:
                return DialogFactory.createBuilder(this.activity, false).setMessage(R.string.IDS_REQUEST_TIMED_OUT_WHILE_TRYING_TO)
                        .setPositiveButton(R.string.IDS_OK, null).create();
            case DIALOG_OPTIONS: {
                int checked = 1;
                String current = optionValue(getResult());
                for (int i = 0; i < this.options.length; i++) {
                    if (this.options[i].equals(current)) {
                        checked = i;
                    }
                }
                CharSequence[] labels = new CharSequence[] {this.activity.getString(R.string.IDS_ALLOW),
                        this.activity.getString(R.string.IDS_ASK), this.activity.getString(R.string.IDS_DENY)};
                setSelectedValue(this.options[checked]);
                return DialogFactory.createBuilder(this.activity, false)
                        .setSingleChoiceItems(labels, checked, new PrivacyDialogListener(this, DIALOG_OPTIONS))
                        .setPositiveButton(R.string.IDS_OK, new PrivacyDialogListener(this, DIALOG_OPTIONS))
                        .setNegativeButton(R.string.IDS_CANCEL, new PrivacyDialogListener(this, 0))
                        .setOnCancelListener(new PrivacyCancelListener(this, 7)).create();
            }
            case DIALOG_ASK:
                return DialogFactory.createBuilder(this.activity, false).setMessage(R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST)
                        .setPositiveButton(R.string.IDS_ALLOW, new PrivacyDialogListener(this, DIALOG_ASK))
                        .setNegativeButton(R.string.IDS_DENY, new PrivacyDialogListener(this, 11))
                        .setOnCancelListener(new PrivacyCancelListener(this, 7)).create();
            case DIALOG_DENY:
                return DialogFactory.createBuilder(this.activity, false).setMessage(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE)
                        .setPositiveButton(R.string.IDS_OK, new PrivacyDialogListener(this, DIALOG_DENY))
                        .setOnCancelListener(new PrivacyCancelListener(this, 7)).create();
            default:
                return null;
        }
    }

    public void setPrivacyOption(String option) {
        this.privacyOption = option == null ? "" : option;
    }

    public String getPrivacyState() {
        return this.privacyOption;
    }

    /**
     * The mode that the selection stands for.
     */
    public String getResult() {
        return modeOf(this.selection.join(), this.privacyOption);
    }

    public PrivacySelection getSelection() {
        return this.selection;
    }

    public void setSelectedValue(String value) {
        this.selection.clear();
        this.selection.add(value);
    }

    public void setOption(int index, String value) {
        this.options[index] = value;
    }

    public void setAskSelected(boolean askSelected) {
        this.askSelected = askSelected;
    }

    public boolean isAskSelected() {
        return this.askSelected;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public NBException getError() {
        return this.error;
    }

    public PrivacyRequest getRequest() {
        return this.request;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
    }
}
