/*
 * Seven consecutive settings-category ids, each one apart, in alphabetical order of their names.
 */
package com.jalnetec.app.atlasbook;

public final class SettingCategoryIds {
    public static final int advanced = 2131034112;
    public static final int audio = 2131034113;
    public static final int display = 2131034114;
    public static final int navigation = 2131034115;
    public static final int preference = 2131034116;
    public static final int regional = 2131034117;
    public static final int speed_limits = 2131034118;
}
