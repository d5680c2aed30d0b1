/*
 * Handles the result of a feature-status request. Only on status 1 does it read the feature
 * manager's CPOI status, and when that is 3 or 0 it asks its owner to open the custom POI screen
 * with the insert flag, name and description captured at construction.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;

class CustomPoiFeatureCallback implements ResultCallback2 {
    final boolean insert;
    final String name;
    final String desc;
    final PlaceMessageListener owner;

    CustomPoiFeatureCallback(PlaceMessageListener owner, boolean insert,
            String name, String desc) {
        this.owner = owner;
        this.insert = insert;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public void onResult(int requestId, int status, Object[] rtn) {
        // Statuses 0 and 2 to 6 are accepted and ignored. Only values outside 0 to 6 reach the
        // error log.
        switch (status) {
        case 4:
            break;
        case 1:
            byte statusCPOIFeature = AppContext.getInstance().getFeatureManager().getCpoiFeatureStatus();
            Logger.info(this, " CPOI feature Status :: "+statusCPOIFeature);
            if(statusCPOIFeature == 3 ||
                    statusCPOIFeature == 0) {
                owner.showCustomPoiScreen(insert, name, desc);
            }
            break;
        case 2:
            break;
        case 3:
            break;
        case 5:
            break;
        case 0:
            break;
        case 6:
            break;
        default:
            Logger.error(this,"Undefined switch case.");
            break;
        }
    }
}
