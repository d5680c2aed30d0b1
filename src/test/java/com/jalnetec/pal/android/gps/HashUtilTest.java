/*
 * Each test computes the expected value with the JDK and turns it into lowercase hex with hex, so
 * HashUtil's hashing methods are expected to return lowercase hex strings.
 */
package com.jalnetec.pal.android.gps;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * HashUtil's own SHA-1 and HMAC against the JDK's, for inputs of one and of two blocks, and its
 * Base64 decoding.
 */
public class HashUtilTest {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0 to 255, and %02x keeps the leading
            // zero, so 0x05 gives "05".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void sha1MatchesTheJdkAcrossTheBlockBoundary() throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // 55 bytes fit one block with the marker and length, 56 need a second one.
        for (String s : new String[] {"", "abc", "x".repeat(55), "x".repeat(56), "y".repeat(130)}) {
            // The input string is the assertion message, so a failure names it; the 130-byte input
            // spans three 64-byte blocks once its padding is added.
            assertEquals(s, hex(sha1.digest(s.getBytes(StandardCharsets.US_ASCII))),
                    HashUtil.encodeToString(s));
        }
    }

    @Test
    public void hmacMatchesTheJdkForAsciiKeyAndMessage() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret-key".getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
        String message = "lat=42.3601&lon=-71.0589";
        assertEquals(hex(mac.doFinal(message.getBytes(StandardCharsets.US_ASCII))),
                HashUtil.hmac(message, "secret-key"));
    }

    @Test
    public void base64DecodingKeepsBytesOfTheHighHalf() {
        byte[] utf8 = "Caf\u00e9 \u00fcber".getBytes(StandardCharsets.UTF_8);
        // Each decoded byte must become the char of the same value, as ISO-8859-1 does, so the two
        // UTF-8 bytes of é come back as two chars.
        assertEquals(new String(utf8, StandardCharsets.ISO_8859_1),
                HashUtil.decodeBase64(Base64.getEncoder().encodeToString(utf8)));
    }
}
