/*
 * Stand-in for the Facebook sign-in and Graph service, which can't be had here. The app's own
 * wrapper (com.jalnetec.app.util.facebook) talks to this instead of the network:
 *   - login grants the asked permissions and hands out an access token that lasts 60 days; the
 *     token carries its expiry and permissions with a check sum, so a saved token still works
 *     after the app restarts;
 *   - a Graph request needs a valid token: "me" gives the user and "me/permissions" the granted
 *     permissions, each as Graph JSON; any other path is an unknown path;
 *   - logout revokes the token.
 * A missing, damaged, expired or revoked token fails with the Graph's OAuth error (code 190).
 */
package facebookstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class FacebookService {

    /** The Graph's code for a missing, unknown or expired token. */
    public static final int OAUTH_ERROR = 190;
    /** The Graph's code for an unknown path. */
    public static final int UNKNOWN_PATH = 803;

    static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final String PREFIX = "EAA";

    private static final FacebookService instance = new FacebookService();

    private final Set<String> revoked = new HashSet<String>();

    /** A failed Graph call: the Graph's error code and message. */
    public static class GraphException extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        public GraphException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static FacebookService getInstance() {
        return instance;
    }

    private static String sum(String body) {
        return Integer.toHexString(("stand-in:" + body).hashCode());
    }

    /**
     * Signs in for the app and grants the permissions; returns {token, expiry in ms since the
     * epoch}.
     */
    public synchronized String[] login(String appId, String[] permissions) {
        StringBuilder granted = new StringBuilder("public_profile");
        for (String permission : permissions) {
            granted.append(',').append(permission);
        }
        long expires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String body = expires + "." + granted;
        return new String[] { PREFIX + sum(body) + "." + body, String.valueOf(expires) };
    }

    public synchronized String request(String token, String path) throws GraphException {
        String[] granted = check(token);
        try {
            if ("me".equals(path)) {
                return new JSONObject().put("id", String.valueOf(Math.abs(token.hashCode())))
                        .put("name", "Facebook User").toString();
            }
            if ("me/permissions".equals(path)) {
                JSONObject permissions = new JSONObject();
                for (String permission : granted) {
                    permissions.put(permission, 1);
                }
                return new JSONObject().put("data", new JSONArray().put(permissions)).toString();
            }
        } catch (JSONException e) {
            throw new GraphException(1, e.getMessage());
        }
        throw new GraphException(UNKNOWN_PATH, "Unknown path components: /" + path);
    }

    public synchronized void logout(String token) throws GraphException {
        check(token);
        revoked.add(token);
    }

    /** The token's permissions, after its check sum, expiry and revocation are checked. */
    private String[] check(String token) throws GraphException {
        if (token == null || token.length() == 0) {
            throw new GraphException(OAUTH_ERROR, "An active access token must be used");
        }
        int dot = token.indexOf('.');
        String body = dot < 0 ? "" : token.substring(dot + 1);
        if (!token.startsWith(PREFIX) || dot < 0 || !token.substring(PREFIX.length(), dot).equals(sum(body))
                || revoked.contains(token)) {
            throw new GraphException(OAUTH_ERROR, "Invalid OAuth access token");
        }
        int second = body.indexOf('.');
        if (Long.parseLong(body.substring(0, second)) < System.currentTimeMillis()) {
            throw new GraphException(OAUTH_ERROR, "Session has expired");
        }
        return body.substring(second + 1).split(",");
    }
}
