/*
 * Round-trips a saved search's texts through ResultParams.encode and the constructor. Texts come
 * back in order, empty texts included, and a read past the last one gives an empty string. A
 * string that was never encoded is read as a single field. A text containing SEPARATOR cannot be
 * encoded and raises AppException with code 1.
 */
package com.jalnetec.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The stored form of a saved search's texts.
 */
public class ResultParamsTest {

    @Test
    public void encodedTextsComeBackInOrderAndPlainTextIsOneField() throws AppException {
        // A null source gives an empty set of texts to add to.
        ResultParams params = new ResultParams(null);
        params.add("Cafe");
        params.add("");
        params.add("Main St, Portland");
        ResultParams back = new ResultParams(params.encode());
        assertEquals("Cafe", back.get(0));
        assertEquals("", back.get(1));
        assertEquals("Main St, Portland", back.get(2));
        // Index 3 was never added, and reading it gives an empty string rather than an exception.
        assertEquals("", back.get(3));

        ResultParams typed = new ResultParams("1600 Pennsylvania Ave, Washington");
        assertEquals("1600 Pennsylvania Ave, Washington", typed.getField(0));
        assertEquals("", typed.getField(1));
    }

    @Test
    public void aTextHoldingTheSeparatorCannotBeEncoded() {
        ResultParams params = new ResultParams(null);
        // A text holding the separator fails at encode, not at add.
        params.add("a" + ResultParams.SEPARATOR + "b");
        try {
            params.encode();
            fail();
        } catch (AppException e) {
            assertEquals(1, e.getCode());
        }
    }
}
