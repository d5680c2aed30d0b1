/*
 * Feature handler that, when applied, opens the bundle list screen filtered to the current
 * feature. It logs the feature id, then starts BundleListActivity from the app-wide context. The
 * feature id and country code are passed as extras under filter_featureId and filter_countrycode,
 * which the list screen reads as its filter.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.util.LogHelper;

class OpenBundleListAction extends FeatureHandler
{
    final NavigationMainActivity activity;

    OpenBundleListAction(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void apply()
    {
        LogHelper.Logger.debug(this, (new StringBuilder(" GBB style , feature:")).append(getFeature().getFeatureId()).append(" custom upgradable callback").toString());
        Intent intent = new Intent(AppContext.getInstance().getContext(), BundleListActivity.class);
        intent.putExtra("filter_featureId", getFeature().getFeatureId());
        intent.putExtra("filter_countrycode", getFeature().getCountryCode());
        AppContext.getInstance().getContext().startActivity(intent);
    }
}
