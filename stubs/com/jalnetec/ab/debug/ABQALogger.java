/*
 * Stand-in for the outside SDK: QA logging of auth requests and replies. Each record is appended
 * as a tab-separated line to qa-auth.log in the stand-ins' data folder of the app's SDK context
 * (see NBContext.getDataFolder); nothing is uploaded.
 */
package com.jalnetec.ab.debug;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class ABQALogger {

    private ABQALogger() {
    }

    /**
     * @param kind 0 the subscribed message's first bundle, 1 a client-stored bundle
     */
    public static void logAuthReply(int kind, int ts, int tokenIndex, String bundleName, String regions,
            String featureCodes, String priceTypes, int statusCode) {
        log("reply", kind, ts, tokenIndex, bundleName, regions, featureCodes, priceTypes, statusCode);
    }

    /**
     * @param type the request type in the logger's numbering (0 bind licence, 1 add feature,
     *            2 list, 3 remove feature, 4 save opt-in, -1 other)
     */
    public static void logAuthRequest(int type, String data, int ts, String language) {
        log("request", type, data, ts, language);
    }

    private static synchronized void log(Object... fields) {
        NBContext context = Servers.forAndroidContext(null);
        File folder = context != null ? context.getDataFolder()
                : new File(System.getProperty("java.io.tmpdir"));
        StringBuilder line = new StringBuilder().append(System.currentTimeMillis());
        for (Object field : fields) {
            line.append('\t').append(field);
        }
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, "qa-auth.log"), true),
                    StandardCharsets.UTF_8);
            try {
                out.write(line.append('\n').toString());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // QA logging never fails the request it logs
        }
    }
}
