package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

/**
 * Starts voice recognition once; its text comes back through onSearchResult.
 */
class SearchBoxVoiceClickListener implements View.OnClickListener
{
    final SingleSearchBox box;

    SearchBoxVoiceClickListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public void onClick(View v)
    {
        if (!box.searching) {
            box.searching = true;
            box.activity.startSpeechRecognition(box.mode);
        }
    }
}
