/*
 * Keeps the traffic incident detail screen's counter, distance text and arrows in step with its
 * pager. When a page is selected, it rewrites the counter and asks the hosting
 * TrafficIncidentActivity to update its header. When a page is bound, it shows that entry's
 * formatted distance and enables or disables each arrow by position.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;

import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.atlasbook.navigation.util.CongestionItem;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.alvedor.SCHI535.R;

class TrafficIncidentPagerListener implements PageCallback {
    final TrafficIncidentDetailScreen screen;
    final Context context;

    TrafficIncidentPagerListener(TrafficIncidentDetailScreen screen, Context ctx) {
        this.screen = screen;
        this.context = ctx;
    }

    @Override
    public void onPageSelected(int pos) {
        // Shows a one-based position: pos 2 with count 5 reads "3", then the localized IDS_OF
        // text, then "5".
        screen.countView.setText((pos + 1) + " " + screen.context.getString(R.string.IDS_OF) + " "
                + screen.count);
        ((TrafficIncidentActivity) context).updateHeader();

    }

    @Override
    public void onPageBound(int pos) {
        Object entry = screen.incidents.get(pos);
        // Any entry that is not a TrafficIncidentPOI is cast to CongestionItem, so other types
        // throw ClassCastException.
        if (entry instanceof TrafficIncidentPOI) {
            TrafficIncidentPOI poi = (TrafficIncidentPOI) entry;
            screen.distanceView.setText(AddressFormatter.format(screen.context, poi.getDistance()));
        } else {
            double dist = ((CongestionItem) entry).getDistance();
            // format the string
            screen.distanceView.setText(AddressFormatter.format(screen.context, dist));
        }
        // At pos 0 the left arrow has its pressed state cleared and is disabled. With count 1, pos
        // 0 is also the last page, so both arrows end up disabled.
        if (pos == 0) {
            screen.leftArrow.setPressed(false);
            screen.leftArrow.setEnabled(false);
            screen.leftArrow.setClickable(false);
        } else {
            screen.leftArrow.setEnabled(true);
            screen.leftArrow.setClickable(true);
        }
        if (pos == screen.count - 1) {
            screen.rightArrow.setPressed(false);
            screen.rightArrow.setEnabled(false);
            screen.rightArrow.setClickable(false);
        } else {
            screen.rightArrow.setEnabled(true);
            screen.rightArrow.setClickable(true);
        }
    }

}
