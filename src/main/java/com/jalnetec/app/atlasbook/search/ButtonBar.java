package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvedor.SCHI535.R;

import java.util.Hashtable;

/**
 * A row of equal buttons, each a label under its icon. The first button has the id btnFirst.
 * Clicks go to the bar's listener with the button's index; refresh asks the listener which
 * buttons are enabled.
 */
public class ButtonBar extends LinearLayout {
    private final Button[] buttons;
    private ButtonBarListener listener;

    /**
     * icons maps a button index to its drawable; a button without one shows its label alone.
     * focusIndex is the button that takes the focus first.
     */
    public ButtonBar(Context context, Hashtable<Integer, Integer> icons, String[] labels,
            int focusIndex) {
        super(context);
        setOrientation(HORIZONTAL);
        buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            Integer icon = icons == null ? null : icons.get(Integer.valueOf(i));
            if (icon != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, icon.intValue(), 0, 0);
            }
            if (i == 0) {
                button.setId(R.id.btnFirst);
            }
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(index);
                    }
                }
            });
            buttons[i] = button;
            addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (focusIndex >= 0 && focusIndex < buttons.length) {
            buttons[focusIndex].requestFocus();
        }
    }

    public void setButtonBarEventListener(ButtonBarListener listener) {
        this.listener = listener;
        refresh();
    }

    public Button getButton(int index) {
        return buttons[index];
    }

    public void refresh() {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(listener.isButtonEnabled(i));
        }
    }

    /**
     * Drops the listener and the icons, so the bar holds nothing of its screen once removed.
     */
    public void release() {
        listener = null;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(null);
            buttons[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
