/*
 * Stand-in for the outside SDK: the QA log. Each entry is a line "<Java time>\t<entry>" appended to
 * qalog.txt in the data folder of the last NBContext made (nothing is written before one exists).
 * clear() empties it.
 */
package com.jalnetec.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class QALogger {

    public static final String FILE_NAME = "qalog.txt";

    private static File logFile;

    private QALogger() {
    }

    public static synchronized void setLogFolder(File folder) {
        logFile = folder == null ? null : new File(folder, FILE_NAME);
    }

    public static void logGpsFix(String fix) {
        log("gps-fix\t" + fix);
    }

    /**
     * Appends one entry.
     */
    public static synchronized void log(String entry) {
        if (logFile == null) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(logFile, true);
            try {
                out.write((System.currentTimeMillis() + "\t" + entry + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Debug.log(e, -1L);
        }
    }

    public static synchronized void clear() {
        if (logFile != null) {
            logFile.delete();
        }
    }
}
