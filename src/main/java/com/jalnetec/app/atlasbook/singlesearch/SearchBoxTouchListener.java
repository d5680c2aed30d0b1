package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;

/**
 * On the search box, a tap opens the single search screen with the box's text, mode and map
 * center. On a suggestion row of that screen, a touch hides the keyboard and leaves the touch to
 * the row.
 */
class SearchBoxTouchListener implements View.OnTouchListener
{
    final SingleSearchBox box;
    final SingleSearchActivity activity;

    SearchBoxTouchListener(SingleSearchBox box)
    {
        this.box = box;
        this.activity = null;
    }

    SearchBoxTouchListener(SingleSearchActivity activity)
    {
        this.box = null;
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if (box == null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            openSingleSearch(box);
        }
        return true;
    }

    /**
     * The box modes have the values of the screen's source types.
     */
    static void openSingleSearch(SingleSearchBox box)
    {
        Intent intent = new Intent(box.activity, SingleSearchActivity.class);
        intent.putExtra("ssb_source_type", box.mode);
        intent.putExtra("from_map", box.fromMap);
        intent.putExtra("map_original_keyword", box.getText());
        if (box.mode == SingleSearchBox.MODE_MAP) {
            double[] center = null;
            if (box.activity instanceof MainViewActivity) {
                center = ((MainViewActivity) box.activity).getMapCenter();
            } else if (box.activity instanceof TileMapFeatureActivity) {
                center = ((TileMapFeatureActivity) box.activity).getMapCenter();
            }
            if (center != null) {
                intent.putExtra("center_map_coordinate", center);
                intent.putExtra("is_use_current_location", false);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        box.pendingResult = true;
        box.activity.startActivity(intent);
    }
}
