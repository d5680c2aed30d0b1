/*
 * Stand-in for the outside SDK: the roadside assistance (ERS) server. Each request is kept as a
 * case in the record store "nbstub.ers" of the app's PAL (caller, number, position, time), and
 * answered with the provider of the stand-in's data file nbstub/roadside.tsv (lines
 * "country<TAB>provider name<TAB>phone number", '#' for comments; the first provider line
 * answers). A request without a caller number is refused with code 2001.
 */
package com.jalnetec.ab.ers;

import com.jalnetec.ab.internal.RecordMap;
import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPositionData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ERSHandler extends NBHandler {

    /** No caller details. */
    public static final int ERROR_BAD_REQUEST = 2001;

    /** No provider in the data. */
    public static final int ERROR_NO_PROVIDER = 4277;

    private ERSHandler(ERSListener listener, NBContext context) {
        super(listener, context);
    }

    public static ERSHandler getHandler(ERSListener listener, NBContext context) {
        Servers.remember(context);
        return new ERSHandler(listener, context);
    }

    public void startRequest(ERSParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        ERSParameters request = (ERSParameters) parameters;
        if (request.getPhoneNumber() == null) {
            throw new NBException(ERROR_BAD_REQUEST, "roadside request without a caller", (String) null);
        }
        String[] provider = findProvider();
        if (provider == null) {
            throw new NBException(ERROR_NO_PROVIDER, "no roadside provider", (String) null);
        }
        StringBuilder record = new StringBuilder();
        record.append(request.getType()).append('\t').append(request.getName()).append('\t')
                .append(request.getEmail()).append('\t').append(request.getPhoneNumber());
        GPSPositionData position = request.getPosition();
        if (position != null) {
            record.append('\t').append(position.getLatitude()).append(',').append(position.getLongitude());
        }
        long now = System.currentTimeMillis();
        RecordMap.open(getContext(), "ers").putString(String.valueOf(now), record.toString());
        final ERSInformation information = new ERSInformation(provider[1], provider[2], null);
        result(new Runnable() {
            public void run() {
                ((ERSListener) getListener()).onERSInformation(information, ERSHandler.this);
            }
        });
    }

    private String[] findProvider() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    getContext().openData("roadside.tsv"), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] fields = line.split("\t");
                    if (fields.length < 3 || line.startsWith("#")) {
                        continue;
                    }
                    return fields;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new NBException(NBHandler.ERROR_INTERNAL, "roadside data", e);
        }
        return null;
    }
}
