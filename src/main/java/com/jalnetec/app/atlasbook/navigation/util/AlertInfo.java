package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.util.FormattedDistance;

/**
 * The traffic item an alert is about: whether there is one, its 1-based place in the trip's
 * traffic list, how far ahead it is, its icon and whether it is an incident (0) or congestion
 * (1).
 */
public class AlertInfo {
	public boolean hasAlert = false;
	public String itemIndex;
	public FormattedDistance distance;
	public int iconId;
	public int itemType = -1;
}
