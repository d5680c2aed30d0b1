/*
 * Decides at launch whether this build suits the device and, if so, hands off to the app's startup
 * screen. onCreate first requires enough available memory, then compares the device model, with
 * dashes and spaces removed, against the activity's local class name. A match, an "sdk" model,
 * test mode or a local name of "Generic" goes to checkPackageAndLaunch. Any other case looks for
 * the package named after the model and offers a market link or an uninstall.
 * checkPackageAndLaunch prompts to remove other packages sharing this namespace or routes on to
 * BlankNavActivity or StartupScreen, and onActivityResult reruns that check or uninstalls this app
 * when a prompt's screen returns.
 */
package com.alvedor.Generic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.BlankNavActivity;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.DeviceUtils;
import com.alvedor.SCHI535.R;

import java.util.Iterator;
import java.util.List;

public class Generic extends Activity {
    /** Custom dialog ID for the limited memory situation. */
    private static final int LIMITED_MEMORY_DIALOG_ID = 0;

    /** The absolute mimumum memory requirement in bytes. */
    private static final int MIN_MEMORY_BYTES = 1024 * 1024 * 40;

    /** The market URL prefix. */
    private static final String MARKET_URL_PREFIX = "market://details?id=";

    /**
     * Holds the dialog most recently built by onCreate or checkPackageAndLaunch; each call
     * overwrites it. checkPackageAndLaunch builds it even when it does not show it.
     */
    ManagedDialog activeDialog;

    /**
     * Copies modelName one character at a time, skipping '-' and ' ', so "SCH-I 535" gives
     * "SCHI535". A null modelName throws NullPointerException at length().
     */
    public static String stripDashesAndSpaces(String modelName) {
        int indx;

        String strippedString = "";

        for (indx = 0; indx < modelName.length(); indx++) {
            if ((modelName.charAt(indx) != '-') && (modelName.charAt(indx) != ' ')) {
                strippedString += modelName.charAt(indx);
            }
        }
        return strippedString;
    }

    /**
     * Returns text with every occurrence of c removed, for example "a.b.c" with '.' gives "abc". An
     * empty text gives "".
     */
    public static String removeChar(String text, char c) {
        String result = "";

        for (int i = 0; i < text.length(); i ++) {
            if (text.charAt(i) != c) {
                result += text.charAt(i);
            }
        }
        return result;
    }

    /**
     * True only when the first task among up to 20 running ones whose base activity is in
     * com.alvedor.SCHI535 is rooted at StartupScreen or MainViewActivity. If the task list
     * cannot be read, this counts as not visible.
     */
    private boolean isStartupOrMainVisible() {

        final ActivityManager activityManager = (ActivityManager)getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = null;

        try {
            taskList = activityManager.getRunningTasks(20);
        } catch (Exception e) {
            return false;
        }

        for (Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
            iterator.hasNext();) {
            ActivityManager.RunningTaskInfo taskInfo = iterator.next();
            // The package comparison ignores case, and the class test uses contains, so any class
            // whose name includes either word counts.
            if (taskInfo.baseActivity.getPackageName().equalsIgnoreCase("com.alvedor.SCHI535")) {
                return taskInfo.baseActivity.getClassName().contains("StartupScreen") ||
                       taskInfo.baseActivity.getClassName().contains("MainViewActivity");
            }
        }
        return false;
    }

    /**
     * After the scan, wrongNimInstalled holds one of three things: null when no other package
     * shares the prefix, this app's own name when a system or updated-system match was found, or
     * otherwise the last match seen. A non-null value outside test mode shows the prompt and
     * launches nothing; onActivityResult calls back in later.
     */
    void checkPackageAndLaunch() {
        PackageManager pm = getPackageManager();
        int indx;

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        int numberOfNims = 0;
        String wrongNimInstalled = null;

        // look for other installed packages that share this app's package prefix;
        // a system (or updated system) package wins and stops the search.
        for (indx = 0; indx < packages.size(); indx++) {

            if (!packages.get(indx).packageName.equals(getPackageName())) {

                // The prefix keeps its trailing dot, so for com.alvedor.SCHI535 it is
                // "com.alvedor." and it matches every package in that namespace.
                if (packages.get(indx).packageName.startsWith(
                        getPackageName().substring(0, getPackageName().lastIndexOf('.') + 1))) {
                    numberOfNims++;
                    wrongNimInstalled = packages.get(indx).packageName;
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(wrongNimInstalled, 0);
                        if ((info.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP |
                                ApplicationInfo.FLAG_SYSTEM)) != 0) {
                            // A system match stops the scan with this app's own name. The prompt
                            // then uninstalls this app, and UninstallPackageClickListener uses
                            // request code 0 for it.
                            wrongNimInstalled = getPackageName();
                            break;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        LogHelper.Logger.error(this, "Package AppInfo not found");
                    }
                }
            }
        }
        LogHelper.Logger.error("PACKAGE", "first wrong Installed nim app = " + wrongNimInstalled);

        UninstallPackageClickListener listener = new UninstallPackageClickListener(this, wrongNimInstalled);
        DialogBuilder builder = DialogFactory.createBuilder(this, true);
        builder.setMessage(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_NOT);
        builder.setPositiveButton(R.string.IDS_OK, listener);
        activeDialog = builder.create();
        // Test mode suppresses the prompt even when another package was found, and control falls
        // through to launching.
        if (wrongNimInstalled != null && !DebugFlags.isTestModeEnabled()) {
            activeDialog.show();
        }
        else if (getIntent().getBooleanExtra("one_touch", false)) {
            Intent shortcutIntent = new Intent(this, BlankNavActivity.class);
            shortcutIntent.putExtras(getIntent());
            startActivity(shortcutIntent);
            finish();
        }
        else if (getIntent().getFlags() == 0) {
            Intent relaunchIntent = new Intent(this, this.getClass());
            relaunchIntent.setAction(Intent.ACTION_MAIN);
            relaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            relaunchIntent.putExtras(getIntent());
            startActivity(relaunchIntent);
            
            // bring an existing StartupScreen back to the front
            if (AppGlobalState.sharedHelper.find(StartupScreen.class) != null) {
                Intent startupIntent = new Intent(getApplicationContext(), StartupScreen.class);
                startupIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startupIntent.putExtras(getIntent());
                startActivity(startupIntent);
            }
            finish();
        }
        else {
            // When a StartupScreen or MainViewActivity task is already on top, this branch only
            // brings the existing StartupScreen forward, if the shared helper finds one. It does
            // not start another StartupScreen.
            if (isStartupOrMainVisible()) {
                LogHelper.Logger.debug("DROIDX", "call finish()");
                // bring an existing StartupScreen back to the front
                if (AppGlobalState.sharedHelper.find(StartupScreen.class) != null) {
                    Intent startupIntent = new Intent(getApplicationContext(), StartupScreen.class);
                    startupIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startupIntent.putExtras(getIntent());
                    startActivity(startupIntent);
                }
                finish();
            }
            else {
                Intent startupIntent = new Intent(this, StartupScreen.class);
                startupIntent.putExtras(getIntent());
                startActivity(startupIntent);
                LogHelper.Logger.debug("DROIDX", "start StartupScreen");
                finish();
            }
        }
    }

    /**
     * Request code 1 comes from UninstallPackageClickListener after it targets another package, so
     * the scan runs again and may prompt for the next match. Any other code, such as 0 from
     * MarketClickListener, starts this app's uninstall. resultCode is only logged, so a cancelled
     * screen takes the same path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // request code for recheck launch intent
        if (requestCode == 1) {
            checkPackageAndLaunch();
        }
        else {
            LogHelper.Logger.log(Log.DEBUG, toString(), "resultCode = " + resultCode);

            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            startActivity(uninstallIntent);

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before we launch the StartupScreen.class, check the memory to verify we have enough.
        if (DeviceUtils.getAvailableMemory() < MIN_MEMORY_BYTES) {
            // showDialog calls onCreateDialog with id 0. The resulting dialog's button finishes
            // the activity, and nothing else runs in this case.
            showDialog(LIMITED_MEMORY_DIALOG_ID);
        }
        else {
            String currentClass = getLocalClassName();
            String strippedModelName = stripDashesAndSpaces(Build.MODEL);

            // If any of these four conditions holds, the model check is skipped. The return keeps
            // the model-based dialog below from also being built and shown.
            if (strippedModelName.equalsIgnoreCase("sdk") ||
                strippedModelName.equalsIgnoreCase(currentClass) ||
                DebugFlags.isTestModeEnabled() ||
                currentClass.equalsIgnoreCase("Generic")) {

                checkPackageAndLaunch();
                return;
            }

            boolean nimIsInstalled = false;

            // The expected package is this namespace plus the stripped model, for example
            // "com.alvedor." + "SCHI535".
            StringBuilder expectedPackage = new StringBuilder(new String(getPackageName().
                    substring(0, getPackageName().lastIndexOf('.') + 1))).
                    append(strippedModelName);

            // This needs an exact, case-sensitive name match, unlike the equalsIgnoreCase tests
            // above.
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            for (int indx = 0; indx < packages.size(); indx++) {
                if (packages.get(indx).packageName.equals(expectedPackage.toString())) {
                    nimIsInstalled = true;
                    break;
                }
            }

            // When the model's package is absent, the dialog opens its market page. The
            // StringBuilder itself is handed over so MarketClickListener can prefix it, and
            // cancelling the dialog finishes the activity.
            if (!nimIsInstalled) {
                MarketClickListener listener = new MarketClickListener(this, expectedPackage);
                DialogBuilder builder = DialogFactory.createBuilder(this, true);
                builder.setMessage(R.string.IDS_INCORRECT_VERSION_OF_PRODUCT);
                builder.setPositiveButton(R.string.IDS_PROCEED, listener);
                activeDialog = builder.setCancelable(true).setOnCancelListener(new FinishOnCancelListener(this)).create();
            }
            else {
                UninstallClickListener listener = new UninstallClickListener(this);
                DialogBuilder builder = DialogFactory.createBuilder(this, true);
                builder.setMessage("Your phone has the wrong version of VZ Navigator" +
                           " installed. For the best user experience please uninstall this version of the" +
                           " application.");
                builder.setPositiveButton("Uninstall", listener);
                activeDialog = builder.create();
            }
            activeDialog.show();
        }
    }

    /**
     * Only LIMITED_MEMORY_DIALOG_ID is built here, as a themed message dialog whose button
     * finishes the activity. Any other id goes to the default implementation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case LIMITED_MEMORY_DIALOG_ID: {
                dialog = ThemeManager.getInstance().createMessageDialog(this, new FinishOnClickListener(this), getString(R.string.IDS_LIMITED_MEMORY_RESOURCES_PLEASE));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

}
