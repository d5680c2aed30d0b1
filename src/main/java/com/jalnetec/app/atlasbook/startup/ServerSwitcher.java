/*
 * Startup task that, when its ActivityChecker condition holds, applies overrides from a JSON file
 * on external storage to the app preferences. Without that file it walks the user through choosing
 * a server instead. execute checks the condition and the file, and a missing or unreadable file
 * goes to onError with the error status, which posts the change-server prompt. The prompt, chooser
 * and editor are separate listener classes that share this object's fields: selected server, field
 * views, and the key and label arrays. Paths that change the server end in saveServerAndRestart or
 * restartApp, which tear down the session and exit the process.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.JsonReader;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AtlasBookConfig;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.store.sqlite.ProcessCleanup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ServerSwitcher extends BaseTask {

    /**
     * Read by loadConfigFile; when it is absent, the task falls into the prompt dialogs.
     */
    private static final String configPath = "/sdcard/vznav/config.txt";
    /**
     * Status codes for onError: 0 posts the change-server prompt, and 1 builds the server list and
     * posts the chooser. The listener classes pass the literals 0 and 1 directly.
     */
    private final int statusError = 0;
    private final int statusRetry = 1;
    Activity activity;
    AtlasBookConfig serverDirectory;
    /**
     * Bound to the activity's main looper, so dialog runnables posted from onError run on the UI
     * thread.
     */
    private Handler mainHandler;
    /**
     * Set by DownloadStarter so DownloadCancelListener can cancel the running download.
     */
    AsyncTask downloadTask;

    // MDN support
    TextView mdnField;
    /**
     * The phone number shown when the editor opened; the save step compares the edited field
     * against it.
     */
    String originalMdn;

    public ServerSwitcher(Activity activity, TaskHost host, boolean alwaysCheck) {
        super(new ActivityChecker(activity), host);
        this.activity = activity;
        mainHandler = new Handler(this.activity.getMainLooper());
        // The config object is fetched once and later used by loadServerList, loadConfigFile and
        // saveServerAndRestart.
        serverDirectory = AppContext.getInstance(this.activity.getApplicationContext()).getConfig();
    }

    void startDownloadIfMissing(Context context) {
        // Make sure the tokens file is present.
        if (!tokensFileExists()) {
            // The starter is posted to the main looper because an AsyncTask is executed from the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(new DownloadStarter(this));
        }
    }

    /**
     * Removes the app-private file named tokensFileName and does nothing when it is absent.
     */
    final void deleteTokensFile(Context context) {
        if (tokensFileExists()) {
            context.getFileStreamPath(tokensFileName).delete();
        }
    }

    /**
     * Load values from the config file and set to the appropriate settings
     * in the app. If anything changed, the app is restarted to have it take effect.
     * @return true if the file exists and loaded.
     */private boolean loadConfigFile() {
         // Set only when a read value differs from the stored preference; only then is the app
         // restarted.
         boolean changed = false;
         File configFile = new File(configPath);
         if (configFile.exists()) {
             FileInputStream fis = null;
             try {
                 fis = new FileInputStream(configFile);
                 if (fis != null) {
                     JsonReader jsonReader = new JsonReader(new InputStreamReader(fis, "UTF-8"));
                     // Expected shape: an array of objects with optional gpsfile, mdn and
                     // server_settings keys, where server_settings holds server, port, ssl and
                     // domain. Unknown keys are skipped, as in
                     // [{"mdn":"123","server_settings":{"port":443}}].
                     jsonReader.beginArray();
                     while (jsonReader.hasNext()) {
                         jsonReader.beginObject();
                         while (jsonReader.hasNext()) {
                             String name = jsonReader.nextName();
                             Logger.info(this, "string: " + name);
                             if (name.equals("gpsfile")) {
                                 String gpsfile = jsonReader.nextString();
                                 Logger.info(this, "gps file: " + gpsfile);
                                 // gpsfile is stored but never sets changed, so on its own it
                                 // causes no restart.
                                 AppPreferences2.getInstance(activity).setGpsFileName(gpsfile);
                             } else if (name.equals("mdn")) {
                                 String mdn = jsonReader.nextString();
                                 Logger.info(this, "mdn: " + mdn);
                                 if (!AppPreferences2.getInstance(activity).getFakeMdn().equals(mdn)) {
                                     AppPreferences2.getInstance(activity).setFakeMdn(mdn);
                                     changed = true;
                                 }
                             } else if (name.equals("server_settings")) {
                                 jsonReader.beginObject();
                                 while (jsonReader.hasNext()) {
                                     String settingname = jsonReader.nextName();
                                     Logger.info(this, "server_setting string: " + settingname);
                                     if (settingname.equals("server")) {
                                         String server = jsonReader.nextString();
                                         Logger.info(this, "server: " + server);
                                         if (!AppPreferences2.getInstance(activity).getServerSwitch().equals(server)) {
                                             AppPreferences2.getInstance(activity).setSwitchServer(server);
                                             changed = true;
                                         }
                                     } else if (settingname.equals("port")) {
                                         int port = jsonReader.nextInt();
                                         Logger.info(this, "port: " + port);
                                         if (AppPreferences2.getInstance(activity).getPort() != port) {
                                             AppPreferences2.getInstance(activity).setPort(port);
                                             changed = true;
                                         }
                                     } else if (settingname.equals("ssl")) {
                                         boolean ssl = jsonReader.nextBoolean();
                                         Logger.info(this, "use SSL: " + ssl);
                                         if (AppPreferences2.getInstance(activity).isSsl() != ssl) {
                                             AppPreferences2.getInstance(activity).setSsl(ssl);
                                             changed = true;
                                         }
                                     } else if (settingname.equals("domain")) {
                                         String domain = jsonReader.nextString();
                                         Logger.info(this, "domain: " + domain);
                                         if (!AppPreferences2.getInstance(activity).getDnsZone().equals(domain)) {
                                             AppPreferences2.getInstance(activity).setDnsZone(domain);
                                             changed = true;
                                         }
                                     } else {
                                         jsonReader.skipValue();
                                     }
                                 }
                                 jsonReader.endObject();
                             } else {
                                 jsonReader.skipValue();
                             }
                         }
                         jsonReader.endObject();
                     }
                     jsonReader.endArray();

                     // Reached only when the whole array parses. A malformed file throws, gets
                     // logged and returns false, which shows the prompt, and values stored before
                     // the failure stay stored.
                     jsonReader.close();
                     fis.close();
                     if (changed) {
                         serverDirectory.onAuthTokenChanged(AppPreferences2.getInstance(activity).getServerSwitch());
                         // restartApp exits the process, so the return below runs only when
                         // nothing changed.
                         restartApp();
                     }
                     return true;
                 }
             } catch (Exception e) {
                 Logger.logException(e);
             } finally {
                 if (fis != null) {
                     try {
                         fis.close();
                     } catch (Exception ignored) {
                     }
                 }
             }
         }
         return false;
     }

    /**
     * Shuts the app down so that changed settings (MDN, server, SSL) take effect on the next start.
     */
    static void restartApp() {
        // Session teardown errors are logged and ignored so that cleanup and exit still happen.
        try {
            AppContext.current().getConfig().getSession().destroy();
        } catch (Exception e) {
            Logger.logException(e);
        }
        ProcessCleanup.cleanup();
        // Terminates the process, so no caller code after a call here ever runs.
        System.exit(0);
    }

    String serverName; // currently selected server name. null if none

    final boolean tokensFileExists() {
        // Looks the file up in app-private storage through the application context.
        return activity.getApplicationContext().getFileStreamPath(tokensFileName).exists();
    }

    // MDN support
    TextView portField;
    TextView dnsField;
    String[] serverKeys;
    String[] serverLabels = null;

    /**
     * Main entry point of the task.
     */
    @Override
    public void execute() {
        // When checkCondition is false, the task completes at once without reading the file.
        if (checkCondition()) {
            // A loaded file with no changes completes the task, while a changed one exits inside
            // loadConfigFile.
            if (!loadConfigFile())
                onError(statusError, null);
            else
                getHost().complete(this);
        } else {
            getHost().complete(this);
        }
    }

    /**
     * Shows the dialog that belongs to the given status on the main thread.
     *
     * @param status the status code as defined by the task.
     * @param e      optional exception
     */
    @Override
    public void onError(int status, NBException e) {
        // Any status other than 0 or 1 is ignored.
        switch (status) {
            case statusError:
                mainHandler.post(new ServerChangePrompt(this, e));
                break;
            case statusRetry:
                // The lists are built on the calling thread before the chooser is posted, so the
                // dialog sees the filled arrays.
                loadServerList();
                mainHandler.post(new ServerChoiceDialog(this));
                break;
        }
    }

    /**
     * Stores the chosen server, passes it to onAuthTokenChanged on the config and exits; server
     * may be null when nothing was tapped.
     */
    void saveServerAndRestart(String server) {
        AppPreferences2.getInstance(activity.getApplicationContext()).setSwitchServer(server);
        serverDirectory.onAuthTokenChanged(server);
        restartApp();
    }

    /**
     * The app-private file that ServerConfigDownloader writes and that tokensFileExists and
     * deleteTokensFile check or remove.
     */
    public String tokensFileName = "tokens.properties";

    void loadServerList() {

        // Built only once; later calls reuse the arrays even if the tokens change.
        if (serverLabels == null) {
            try {
                HashMap<String, String[]> tokens = serverDirectory.getTokens();
                Set<String> keys = tokens.keySet();
                // Both arrays follow the key set's iteration order, so chooser index i maps to
                // serverKeys[i]. Each label is the key, a newline, then the first value; key dev
                // with first value x shows as dev over x.
                serverKeys = new String[keys.size()];
                serverLabels = new String[keys.size()];
                Iterator<String> iter = keys.iterator();
                int i = 0;
                while (iter.hasNext()) {
                    serverKeys[i] = iter.next();
                    String[] v = tokens.get(serverKeys[i]);
                    serverLabels[i] = serverKeys[i] + "\n" + v[0];
                    i++;
                }
            } catch (Exception e) {//从token文件中获取服务器名称
                e.printStackTrace();
            }
        }
    }
}
