/*
 * Stand-in for the outside SDK: the profile server. The values of each user live in the record
 * store "nbstub.profile" of the app's PAL, under "<user>/<key>". A request first stores the values
 * to set, then answers every key set or asked for with its stored value (or, never set, the value
 * that nbstub/profile.tsv gives every user, else the value the request gave with it), through one
 * onProfile. The Facebook activation code ("fb:activation-code") is one the server issues to each
 * user: eight hex digits computed from the user (the request's user, or for "" the client id of
 * the context), see activationCode. Setting any other code is refused with error code 7002, and
 * nothing of that request is stored.
 */
package com.jalnetec.ab.profile;

import com.jalnetec.ab.internal.Ids;
import com.jalnetec.ab.internal.RecordMap;
import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.LocalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ProfileHandler extends NBHandler {

    /** A pair without a key. */
    public static final int ERROR_BAD_REQUEST = 2001;

    /** An activation code the server did not issue to the user. */
    public static final int ERROR_INVALID_ACTIVATION_CODE = 7002;

    private static final String ACTIVATION_CODE = "fb:activation-code";

    private ProfileHandler(ProfileListener listener, NBContext context) {
        super(listener, context);
    }

    public static ProfileHandler getHandler(ProfileListener listener, NBContext context) {
        Servers.remember(context);
        return new ProfileHandler(listener, context);
    }

    public void startRequest(ProfileParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        ProfileParameters request = (ProfileParameters) parameters;
        RecordMap values = RecordMap.open(getContext(), "profile");
        String prefix = request.getUser() + "/";
        for (Pair pair : request.getSetValues()) {
            if (ACTIVATION_CODE.equals(pair.getKey()) && !activationCode(request.getUser())
                    .equalsIgnoreCase(String.valueOf(pair.getValue()))) {
                final ProfileInformation refusal = new ProfileInformation(new Vector(),
                        String.valueOf(ERROR_INVALID_ACTIVATION_CODE));
                result(new Runnable() {
                    public void run() {
                        ((ProfileListener) getListener()).onProfile(refusal, ProfileHandler.this);
                    }
                });
                return;
            }
        }
        for (Pair pair : request.getSetValues()) {
            if (pair.getKey() == null || pair.getKey().length() == 0) {
                throw new NBException(ERROR_BAD_REQUEST, "profile value without a key", (String) null);
            }
            Object value = pair.getValue();
            if (value == null) {
                values.remove(prefix + pair.getKey());
            } else {
                values.putString(prefix + pair.getKey(), value.toString());
            }
        }
        Vector answer = new Vector();
        List<Pair> keys = new ArrayList<Pair>(request.getSetValues());
        keys.addAll(request.getGetValues());
        for (Pair pair : keys) {
            String stored = values.getString(prefix + pair.getKey());
            for (String[] row : LocalData.get(getContext()).table("profile.tsv")) {
                if (stored == null && row[0].equals(pair.getKey())) {
                    stored = row[1];
                }
            }
            Object value = pair.getValue();
            answer.addElement(new Pair(pair.getKey(),
                    stored != null ? stored : value != null ? value.toString() : null));
        }
        final ProfileInformation information = new ProfileInformation(answer, null);
        result(new Runnable() {
            public void run() {
                ((ProfileListener) getListener()).onProfile(information, ProfileHandler.this);
            }
        });
    }

    /**
     * The Facebook activation code the server issues to the user ("" is the client itself, named
     * by its client id in lower-case hex): the first eight hex digits of the SHA-1 of
     * "fb:activation-code\n" + user + "\n".
     */
    String activationCode(String user) {
        if (user.length() == 0) {
            user = Ids.hex(getContext().getIden().getGuid());
        }
        return Ids.sha1Hex(ACTIVATION_CODE, user).substring(0, 8);
    }
}
