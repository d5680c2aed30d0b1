/*
 * Handles the decline button of the add-shortcut prompt: dismisses it and sends the
 * "addshortcut:nothanks" feedback event. The task still completes rather than being cancelled,
 * just as when a shortcut is added.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.util.UiUtils;

class NoThanksClickListener implements DialogInterface.OnClickListener {

    final ShortcutPromptTask prompt;

    NoThanksClickListener(ShortcutPromptTask task) {
        this.prompt = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UiUtils.sendFeedback("addshortcut:nothanks");
        prompt.task.getHost().complete(prompt.task);
    }
}
