/*
 * Base for search tasks whose dialogs belong to the search box. It maps the AsyncSearchTask
 * progress, error and retry constants to activity dialog ids 3927471, 3927472 and 3927473, both
 * when showing and when removing. Subclasses must supply cancel.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.search.AsyncSearchTask;

public abstract class SingleSearchDialogHandler extends AsyncSearchTask
{

    protected SingleSearchDialogHandler(BaseActivity context, Handler aHandler)
    {
        super(context, aHandler);
    }

    @Override
    public abstract void cancel();

    @Override
    protected void showDialog(int id)
    {
        // Other ids match no case and show nothing; these ids must stay equal to the ones
        // SingleSearchBox.createDialog answers.
        switch(id) {
            case DIALOG_PROGRESS:
                activity.showDialog(3927471);
                break;
            case DIALOG_ERROR:
                activity.showDialog(3927472);
                break;
            case DIALOG_RETRY:
                activity.showDialog(3927473);
                break;
        }
    }

    @Override
    protected void removeDialog(int id)
    {
        switch(id){
            case DIALOG_PROGRESS:
                activity.removeDialog(3927471);
                break;
            case DIALOG_ERROR:
                activity.removeDialog(3927472);
                break;
            case DIALOG_RETRY:
                activity.removeDialog(3927473);
                break;
        }
    }
}
