/*
 * A callback result with type code 1009 carrying an array of ShareInformation. The array is stored
 * and returned as given, without a copy, so edits made through either reference show in both
 * places.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

public class ShareRequest implements CallbackResult {

    private static final int TYPE = 1009;

    public static final int SHARE_OPTION_FIRST = 0;
    public static final int SHARE_OPTION_SECOND = 1;

    private ShareInformation[] shareInformations;

    public ShareRequest(ShareInformation[] shareInformations) {
        super();
        this.shareInformations = shareInformations;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public ShareInformation[] getShareInformations() {
        return this.shareInformations;
    }

}
