/*
 * Multi-choice listener that flips the shared flags entry at the clicked index on every click,
 * ignoring the isChecked value it receives.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class LayerChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final MainMenuController controller;
	final boolean[] flags;

	LayerChoiceListener(MainMenuController controller, boolean[] flags)
	{
		this.controller = controller;
		this.flags = flags;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		this.flags[which] = !this.flags[which];
	}
}
