/*
 * Stand-in for the outside SDK (helper of the com.jalnetec.ab stand-ins): ids computed from
 * content, as lower-case hex SHA-1.
 */
package com.jalnetec.ab.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Ids {

    private Ids() {
    }

    public static String sha1Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes as lower-case hex, two digits each. */
    public static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    /**
     * The SHA-1 of the parts, each followed by a newline.
     */
    public static String sha1Hex(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part).append('\n');
        }
        return sha1Hex(joined.toString().getBytes(StandardCharsets.UTF_8));
    }
}
