/*
 * Disables the save button and then calls resolvePlace, reaching the activity through the listener
 * that created it.
 */
package com.jalnetec.app.atlasbook.search;

class SaveRunnable implements Runnable
{
    final SaveButtonClickListener  listener;

    SaveRunnable(SaveButtonClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.saveButton.setEnabled(false);
        listener.activity.resolvePlace();
    }
}
