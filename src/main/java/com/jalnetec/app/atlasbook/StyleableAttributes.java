/*
 * Attribute id arrays for custom views, each paired with index constants that name positions in
 * the TypedArray that obtainStyledAttributes returns for that array. The index constants are
 * listed by name, not by position, so each must be matched to its array entry by its value.
 */
package com.jalnetec.app.atlasbook;

public final class StyleableAttributes {
    /**
     * For example, AutoTextView_overflow is 3, so it reads the fourth of AutoTextView's five
     * attributes.
     */
    public static final int[] AutoTextView = new int[]{2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
    public static final int AutoTextView_center_if_not_fill_horizontal = 4;
    public static final int AutoTextView_character_num = 0;
    public static final int AutoTextView_overflow = 3;
    public static final int AutoTextView_period = 2;
    public static final int AutoTextView_round_time = 1;
    public static final int[] CustomLink = new int[]{2130771994};
    public static final int[] CustomLinkGroup = new int[]{2130771995, 2130771996, 2130771997};
    public static final int CustomLinkGroup_link = 2;
    public static final int CustomLinkGroup_textValue = 0;
    public static final int CustomLinkGroup_value = 1;
    public static final int CustomLink_linkType = 0;
    /**
     * MapView has six entries, indexed 0 to 5 by the six MapView_ constants.
     */
    public static final int[] MapView = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    public static final int MapView_draggable = 3;
    public static final int MapView_is_background = 1;
    public static final int MapView_parent_height = 5;
    public static final int MapView_parent_width = 4;
    public static final int MapView_traffic_view = 2;
    public static final int MapView_zoom_widget = 0;
    /**
     * Single-entry arrays such as NavView, NextTurnView and CustomLink use index 0 for their one
     * attribute.
     */
    public static final int[] NavView = new int[]{2130771985};
    public static final int NavView_is_3dimensional = 0;
    public static final int[] NextTurnView = new int[]{2130771998};
    public static final int NextTurnView_textSize = 0;
    public static final int[] TileMapView = new int[]{2130771974, 2130771975};
    public static final int TileMapView_is_draggable = 0;
    public static final int TileMapView_map_mode = 1;
    /**
     * Tray's seven entries are indexed 0 to 6; reordering the array without changing the constants
     * would make each constant read the wrong attribute.
     */
    public static final int[] Tray = new int[]{2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
    public static final int Tray_animationDuration = 0;
    public static final int Tray_closedHandle = 6;
    public static final int Tray_content = 3;
    public static final int Tray_handle = 2;
    public static final int Tray_openedHandle = 5;
    public static final int Tray_position = 1;
    public static final int Tray_weight = 4;
    public static final int[] WeavableTextView = new int[]{2130771981, 2130771982, 2130771983, 2130771984};
    public static final int WeavableTextView_param_1st = 0;
    public static final int WeavableTextView_param_2nd = 1;
    public static final int WeavableTextView_param_3rd = 2;
    public static final int WeavableTextView_param_4th = 3;
}
