/*
 * Turns a tap on the zoom-out button into a zoom-out request on the widget's listener; the tap is
 * ignored when no listener is set.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

    final ZoomButtonWidget widget;

    ZoomOutClickListener(ZoomButtonWidget widget) {
        this.widget = widget;
    }

    public void onClick(View view) {
        if (widget.zoomLevelListener != null)
            widget.zoomLevelListener.onZoomRequested(false);
    }
}
