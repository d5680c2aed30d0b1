package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;

/**
 * A privacy listener that also runs the request waiting behind the privacy check.
 */
public interface RequestListener extends PrivacyRequest {
}
