/*
 * Assigns ten menu names fixed int identifiers that run without gaps from 2131558400 to
 * 2131558409, and callers read them as compile-time constants.
 */
package com.lanlarex.Generic;

public final class MenuRes {
    public final static int basic_option_menu = 2131558400;
    public final static int carousel_menu = 2131558401;
    public final static int favorite_detail_menu = 2131558402;
    public final static int findmain_option_menu = 2131558403;
    public final static int general_grid_menu = 2131558404;
    public final static int map_activity = 2131558405;
    public final static int option_menu_with_clear = 2131558406;
    public final static int preference_menu = 2131558407;
    public final static int share_place_msg_menu = 2131558408;
    /**
     * Largest value, at offset 9 from basic_option_menu, and above every identifier in LayoutRes
     * and RawRes.
     */
    public final static int tilemap_menu = 2131558409;
}
