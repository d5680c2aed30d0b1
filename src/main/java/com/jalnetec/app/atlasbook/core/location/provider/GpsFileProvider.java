package com.jalnetec.app.atlasbook.core.location.provider;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.pal.gps.IGPSLocationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replays a recorded GPS file (a name ending in ".gps", chosen in the test settings) as if the
 * fixes came from the receiver. The files live in the app's files folder; each line holds
 * "latitude,longitude[,speed m/s[,heading degrees]]".
 */
public class GpsFileProvider extends BaseLocationProvider {

    /**
     * The file the test menu switched to; null plays the file chosen in the settings.
     */
    private static String activeName;

    private final Context context;

    private GpsFileSource source;

    public GpsFileProvider(Context context) {
        this.context = context;
    }

    @Override
    public synchronized IGPSLocationProvider getSource() {
        if (source == null) {
            source = new GpsFileSource(fileFor(context));
        }
        return source;
    }

    private static File fileFor(Context context) {
        String name = activeName != null ? activeName
                : AppPreferences2.getInstance(context).getGpsFileName();
        return new File(context.getFilesDir(), name);
    }

    /**
     * The recorded files present, sorted by name.
     */
    static List listFiles(Context context) {
        List names = new ArrayList();
        String[] files = context.getFilesDir().list();
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                if (files[i].endsWith(".gps")) {
                    names.add(files[i]);
                }
            }
        }
        return names;
    }

    /**
     * Switches the replay to the next recorded file, wrapping round. The location manager picks
     * the change up when GPS is restarted.
     */
    public static synchronized void toggle() {
        List names = listFiles(com.jalnetec.app.atlasbook.core.AppContext.getInstance().getContext());
        if (names.isEmpty()) {
            activeName = null;
            return;
        }
        int index = activeName == null ? -1 : names.indexOf(activeName);
        activeName = (String) names.get((index + 1) % names.size());
    }

    /**
     * The file being replayed.
     */
    public static synchronized String getActiveName() {
        if (activeName != null) {
            return activeName;
        }
        return AppPreferences2.getInstance(com.jalnetec.app.atlasbook.core.AppContext.getInstance().getContext())
                .getGpsFileName();
    }
}
