/*
 * Clickable span that, when tapped inside a TextView, replaces the view's text with the
 * highlighted text, bolds its leading part and records event code 21.
 */
package com.jalnetec.app.atlasbook.search;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.NotificationUtil;

class HighlightClickableSpan extends ClickableSpan {
    final DetailViewActivity activity;
    final String highlightedText;
    final String originalText;

    HighlightClickableSpan(DetailViewActivity activity, String highlightedText, String originalText) {
        this.activity = activity;
        this.highlightedText = highlightedText;
        this.originalText = originalText;
    }

    @Override
    public void onClick(View widget) {
        if (widget instanceof TextView) {
            TextView tv = (TextView) widget;
            tv.setText(highlightedText);
            Spannable spannableText = (Spannable) tv.getText();
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            // The bold range is the first originalText.length() characters of the new text. With
            // an original text of 12 characters, characters 0 to 11 become bold, so the
            // highlighted text must be at least as long as the original.
            spannableText.setSpan(boldSpan, 0, originalText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            NotificationUtil.recordEvent((byte) 21);
        }
    }
}
