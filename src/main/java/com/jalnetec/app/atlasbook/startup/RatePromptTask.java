/*
 * Builds and shows the rate prompt for an AppRateHelper's activity, with feedback, later and rate
 * buttons plus a cancel listener, each given this runnable. The strings come from resources for
 * the language saved in preferences rather than from the system locale. The dialog is shown
 * through DialogUtil, so a closed window only logs.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtil;
import com.alvedor.SCHI535.R;

class RatePromptTask implements Runnable {
    final AppRateHelper owner;

    RatePromptTask(AppRateHelper appRateHelper) {
        this.owner = appRateHelper;
    }

    @Override
    public void run() {
        // The flag is passed only to the Later button setup.
        boolean isPortrait = owner.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        String lang = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getLanguage();
        Resources resLang = LocaleUtil.getResourcesForLocale(AppContext.getInstance().getContext(), lang);
        String rate = resLang.getString(R.string.IDS_RATE);
        String feedback = resLang.getString(R.string.IDS_GIVE_FEEDBACK);
        String later = resLang.getString(R.string.IDS_LATER);
        String content = resLang.getString(R.string.IDS_PLEASE_TAKE_A_MOMENT);
        DialogBuilder builder = DialogFactory.createDialogBuilder(owner.activity, true);
        builder.setTitle(resLang.getString(R.string.IDS_LIKE_PRODUCT))
                .setCancelable(true)
                .setOnCancelListener(new RateCancelListener(this));
        builder.setNeutralButton(feedback, true, new RateFeedbackClickListener(this));
        builder.setNegativeButton(later, isPortrait, new RateLaterClickListener(this));
        builder.setPositiveButton(rate, new RateClickListener(this));
        builder.setMessage(content);
        DialogUtil.show(builder.create());
    }
}
