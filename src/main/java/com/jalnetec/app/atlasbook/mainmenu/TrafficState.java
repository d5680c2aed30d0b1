/*
 * Lists four traffic states, in declaration order.
 */
package com.jalnetec.app.atlasbook.mainmenu;

enum TrafficState {no_traffic, in4traffic, out4traffic, clear_traffic_hint};
