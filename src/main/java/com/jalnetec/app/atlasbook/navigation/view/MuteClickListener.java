package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.alvedor.SCHI535.R;

/**
 * The mute button turns the announcements off or on again; its icon follows.
 */
class MuteClickListener implements View.OnClickListener {
	final NavigatorScreenFooterView footer;

	MuteClickListener(NavigatorScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		boolean muted = !footer.activity.getNavSession().isMuted();
		footer.activity.getNavSession().setMuted(muted);
		footer.muteIcon.setImageResource(muted ? R.drawable.nav_mute_btn : R.drawable.nav_unmute_btn);
	}
}
