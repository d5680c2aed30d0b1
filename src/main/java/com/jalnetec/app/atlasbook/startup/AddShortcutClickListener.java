/*
 * Handles the accept button of the add-shortcut prompt: dismisses the dialog, sends the
 * "addshortcut:addshortcut" feedback event, adds the home screen shortcut and then completes the
 * prompt's task with its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.util.UiUtils;

class AddShortcutClickListener implements DialogInterface.OnClickListener {

    final ShortcutPromptTask prompt;

    AddShortcutClickListener(ShortcutPromptTask task) {
        this.prompt = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UiUtils.sendFeedback("addshortcut:addshortcut");
        UiUtils.addHomeScreenShortcut();
        prompt.task.getHost().complete(prompt.task);
    }
}
