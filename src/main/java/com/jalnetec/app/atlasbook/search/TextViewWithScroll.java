package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways when it does not fit, whether or not it has the focus.
 */
public class TextViewWithScroll extends TextView {

    public TextViewWithScroll(Context context) {
        super(context);
        init();
    }

    public TextViewWithScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * Starts the scrolling again from the beginning of the text.
     */
    public void resetScroll() {
        setSelected(false);
        setSelected(true);
    }
}
