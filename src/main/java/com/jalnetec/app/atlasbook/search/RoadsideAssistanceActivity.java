/*
 * An activity that drives one AsyncSearchTask through two requests and shows the answer. onCreate
 * builds the views and the task, then starts the task's search through performAction. The task's
 * first answer, a location, triggers the service request on the same task, and the service's
 * answer fills the contact text and the call button. The task answers the dialog ids for progress,
 * error and retry, and onDestroy cancels it if it is still active.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.CurrentLocationRequest;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * Roadside assistance: finds the current location (request 8024), asks the roadside service for
 * help there (request 8058), and shows whom to call, with a button that calls the number. Without
 * a location the service is asked without one.
 */
public class RoadsideAssistanceActivity extends BaseActivity {
    final Handler handler = new Handler();
    TextView contactView;
    Button callButton;
    /**
     * Set only by showContact, so it is null until the service answers; onError uses this to tell
     * whether an answer has come yet.
     */
    String phoneNumber;
    /**
     * Made once in onCreate; onDestroy and onCreateDialog expect it to be set.
     */
    AsyncSearchTask roadsideTask;

    /**
     * Example: with an empty name and a null number, the text shows the default roadside label,
     * the button shows only the call label, and the button is disabled.
     */
    void showContact(RoadsideResult result) {
        phoneNumber = result.getPhoneNumber();
        String name = result.getContactName();
        contactView.setText(name != null && name.length() > 0 ? name
                : getString(R.string.IDS_ROADSIDE_ASSISTANCE));
        callButton.setText(getString(R.string.IDS_CALL)
                + (phoneNumber != null ? " " + phoneNumber : ""));
        // A missing or empty number disables the button, so the dial handler cannot be reached
        // without a number.
        callButton.setEnabled(phoneNumber != null && phoneNumber.length() > 0);
    }

    /**
     * The location answers first; the roadside service's answer follows on the same task.
     */
    private AsyncSearchTask createRoadsideTask() {
        return new AsyncSearchTask(this, handler) {
            // Limits the fallback, so onError asks the service without a location at most once per
            // search; startSearch resets it.
            private boolean askedWithoutLocation;

            @Override
            protected void startSearch() {
                askedWithoutLocation = false;
                // The first step passes no arguments and uses this task as the callback; its
                // answer reaches handleResult as a CurrentLocationRequest.
                AppContext.getInstance(RoadsideAssistanceActivity.this).sendRequest(8024, null, this);
            }

            @Override
            protected void cancelRequest() {
                // Cancelling sends two requests, the second with argument 4, both without a
                // callback, so neither answer reaches this task.
                AppContext.getInstance(RoadsideAssistanceActivity.this).sendRequest(8036, null, null);
                AppContext.getInstance(RoadsideAssistanceActivity.this).sendRequest(8058,
                        new Object[] { Integer.valueOf(4) }, null);
            }

            @Override
            protected void handleResult(int requestId, CallbackResult result) {
                if (result instanceof CurrentLocationRequest) {
                    // The task is marked active again before the second request, so the same task
                    // keeps running until the service answers.
                    setActive(true);
                    // Argument 0 is sent together with the location result itself.
                    AppContext.getInstance(RoadsideAssistanceActivity.this).sendRequest(8058,
                            new Object[] { Integer.valueOf(0), result }, this);
                } else if (result instanceof RoadsideResult) {
                    showContact((RoadsideResult) result);
                }
            }

            /**
             * Without a location the service is asked without one.
             */
            @Override
            protected void onError() {
                // Example: the location request fails first. phoneNumber is null and the flag is
                // false, so the flag is set and the service is asked with argument 1. If that
                // request also fails, the flag is now true and the parent's error handling runs.
                if (phoneNumber == null && !askedWithoutLocation) {
                    askedWithoutLocation = true;
                    setActive(true);
                    AppContext.getInstance(RoadsideAssistanceActivity.this).sendRequest(8058,
                            new Object[] { Integer.valueOf(1) }, this);
                } else {
                    super.onError();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.roadside_assistance_activity);
        contactView = (TextView) findViewById(R.id.roadside_contact);
        callButton = (Button) findViewById(R.id.roadside_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // phoneNumber is read at click time, so the call uses whatever showContact set
                // last.
                UiUtils.dialPhone(RoadsideAssistanceActivity.this, phoneNumber);
            }
        });
        roadsideTask = createRoadsideTask();
        // The search starts only after the views and the task exist, since its answers write to
        // contactView and callButton.
        performAction(true, new Runnable() {
            public void run() {
                roadsideTask.search();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only an active task is cancelled, so a search that has finished sends no cancel
        // requests.
        if (roadsideTask.isActive()) {
            roadsideTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void populateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return BasicOptionMenu.onItemSelected(this, item, BasicOptionMenu.exitDialog(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 3927450:
            return UiUtils.buildExitDialog(this);
        // The task builds its own progress, error and retry dialogs; the activity only maps their
        // ids.
        case AsyncSearchTask.DIALOG_PROGRESS:
            return roadsideTask.createProgressDialog();
        case AsyncSearchTask.DIALOG_ERROR:
            return roadsideTask.createErrorDialog();
        case AsyncSearchTask.DIALOG_RETRY:
            return roadsideTask.createRetryDialog();
        }
        return super.onCreateDialog(id);
    }
}
