/*
 * Stand-in for the outside SDK: one run of server text with its style (colour as 0xRRGGBB, font size in points, font style 0 plain, 1 bold, 2 italic, 3 both), an optional link, and whether a new line starts before it.
 */
package com.jalnetec.nb.data;

public class FormattedText {

    private final String text;

    private final int color;

    private final int fontSize;

    private final int fontStyle;

    private final String href;

    private final boolean newLine;

    public FormattedText(String text, int color, int fontSize, int fontStyle, String href, boolean newLine) {
        this.text = text;
        this.color = color;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.href = href;
        this.newLine = newLine;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public String getHref() {
        return href;
    }

    public boolean isNewLine() {
        return newLine;
    }
}
