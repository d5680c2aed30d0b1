/*
 * Check-box preference whose row view is passed through ThemeManager right after the platform
 * creates it, so the row picks up the current theme; the three constructors only forward to
 * CheckBoxPreference.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;

public class CustomCheckBoxPreference extends CheckBoxPreference {

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Theming is applied only here, to newly created views.
        ThemeManager.getInstance().applyTheme(getContext(), view);
        return view;
    }

}
