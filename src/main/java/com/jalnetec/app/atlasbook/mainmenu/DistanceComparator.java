/*
 * Orders TrafficIncidentPOI objects by ascending distance. compare casts both arguments and
 * delegates to compareDistance, so any other element type throws ClassCastException.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.nb.data.TrafficIncidentPOI;

import java.util.Comparator;

class DistanceComparator implements Comparator
{
	final MainMenuController controller;

	DistanceComparator(MainMenuController controller)
	{
		this.controller = controller;
	}

	public int compareDistance(TrafficIncidentPOI first, TrafficIncidentPOI second)
	{
		int result;

		// Explicit comparisons return -1, 1 or 0; for example, distances 120 and 80 give 1, so the
		// 80 entry sorts first.
		if(first.getDistance() < second.getDistance())
		{
			result = -1;
		}
		else if(first.getDistance() > second.getDistance())
		{
			result = 1;
		}
		else
		{
			result = 0;
		}

		return result;
	}

	@Override
	public int compare(Object first, Object second)
	{
		return this.compareDistance((TrafficIncidentPOI)first, (TrafficIncidentPOI)second);
	}
}
