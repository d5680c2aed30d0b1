package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

/**
 * Asks whether to put the app on the home screen. Either answer completes the shortcut task.
 */
class ShortcutPromptTask implements Runnable {
	final ShortcutTask task;

	ShortcutPromptTask(ShortcutTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		DialogBuilder builder = DialogFactory.createBuilder(this.task.activity, true);
		builder.setMessage(R.string.IDS_SHORTCUT_TITLE).setCancelable(false)
				.setPositiveButton(R.string.IDS_HOME_SCREEN, new AddShortcutClickListener(this))
				.setNegativeButton(R.string.IDS_NO_THANKS, new NoThanksClickListener(this));
		DialogUtil.show(builder.create());
	}
}
