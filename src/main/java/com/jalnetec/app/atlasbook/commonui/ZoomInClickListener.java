/*
 * Turns a tap on the zoom-in button into a zoom-in request on the widget's listener; the tap is
 * ignored when no listener is set.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {

    final ZoomButtonWidget widget;

    ZoomInClickListener(ZoomButtonWidget widget) {
        this.widget = widget;
    }

    public void onClick(View view) {
        if (widget.zoomLevelListener != null)
            widget.zoomLevelListener.onZoomRequested(true);
    }
}
