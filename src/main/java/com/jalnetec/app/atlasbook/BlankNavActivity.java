package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * The target of a one-touch navigation shortcut on the home screen. It shows nothing: the
 * shortcut's request (the "context" extra, the trip as the shortcut stored it) goes to the
 * app-to-app handler, which starts the app where needed and runs the navigation. Without a
 * request the app is launched as from the launcher.
 */
public class BlankNavActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runShortcut(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        runShortcut(intent);
        finish();
    }

    private void runShortcut(Intent intent) {
        String request = intent.getExtras() == null ? null : intent.getExtras().getString("context");
        if (request != null && request.length() > 0) {
            Logger.info(this, "one-touch shortcut: " + request);
            AppContext.getInstance(getApplicationContext()).getApp2AppHandler().handleAppRequest(request);
        } else {
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.setClassName(getApplicationContext(), getPackageName().concat(".").concat("SCHI535"));
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
    }
}
