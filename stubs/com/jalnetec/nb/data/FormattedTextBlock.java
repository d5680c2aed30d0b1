/*
 * Stand-in for the outside SDK: a block of formatted server text, in order.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class FormattedTextBlock {

    private final Vector<FormattedText> texts = new Vector<FormattedText>();

    public void addFormattedText(FormattedText text) {
        texts.addElement(text);
    }

    public int getFormattedTextCount() {
        return texts.size();
    }

    public FormattedText getFormattedText(int index) {
        return texts.elementAt(index);
    }
}
