package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.ServiceCode;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

/**
 * Shows nothing of its own while it makes sure the user may create a navigation shortcut: it
 * asks the licence server for the current features (70004), then opens the shortcut screen when
 * navigation is among them, or offers the upgrade when it is not. A failed request shows its
 * error and leaves.
 */
public class BlankIdleActivity extends Activity {

    /** The progress shown while the features are asked for. */
    final int progressDialogId = 1;

    /** The error of the feature request. */
    final int errorDialogId = 2;

    /** The error of the feature request; read by the error dialog. */
    NBException lastError;

    private final BlankIdleRequestCallback requestCallback = new BlankIdleRequestCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance(getApplicationContext()).handleRequest(70004,
                new Object[] { this, Boolean.TRUE }, requestCallback);
    }

    /**
     * The features arrived: the handler runs when navigation may be used; otherwise the upgrade
     * is offered.
     */
    void handleFeature(FeatureHandler feature) {
        FeatureManager.getInstance().showFeature(ServiceCode.NAV, feature, FeatureManager.NO_OP_HANDLER,
                FeatureManager.NO_OP_HANDLER, true, new DefaultUpgradeFeature(this));
    }

    /** Navigation needs an upgrade: the offers open, and this screen goes. */
    void handleDefaultUpgradable() {
        // No bundle is named, so the list of all the offers opens.
        AppContext.getInstance(getApplicationContext()).handleRequest(70000,
                new Object[] { "", this, Boolean.FALSE }, null);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == progressDialogId) {
            ThemedProgressDialog progress = DialogFactory.createProgressDialog(this, null);
            progress.setMessage(getString(R.string.IDS_PLEASE_WAIT));
            progress.setCancelable(true);
            progress.setOnCancelListener(new BlankIdleCancelListener(this));
            return progress.getDialog();
        }
        if (id == errorDialogId) {
            DialogBuilder builder = DialogFactory.createBuilder(this, false);
            builder.setMessage(ErrorMessages.getErrorMessage(lastError));
            builder.setPositiveButton(R.string.IDS_OK, new BlankIdleDialogFinishListener(this));
            builder.setCancelable(false);
            return builder.create();
        }
        return super.onCreateDialog(id);
    }
}
