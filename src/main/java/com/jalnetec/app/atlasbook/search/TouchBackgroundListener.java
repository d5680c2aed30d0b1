/*
 * Touch listener that sets the stored view's background to the go_btn drawable on every touch
 * event. It returns false, so the touch is not consumed and the view's other touch handling still
 * runs.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.MotionEvent;
import android.view.View;

import com.alvedor.SCHI535.R;

class TouchBackgroundListener implements View.OnTouchListener {
        final DetailViewActivity activity;
        final View view;

        TouchBackgroundListener(DetailViewActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        public boolean onTouch(View v, MotionEvent event) {
            this.view.setBackgroundResource(R.drawable.go_btn);
            return false;
        }
}
