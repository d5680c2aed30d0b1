/*
 * Carries an AuthInformation as a callback result with the fixed type code 1012. The object is set
 * once in the constructor and is only read after that.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

public class AuthRequest implements CallbackResult {

    private AuthInformation authInformation;

    public AuthRequest(AuthInformation authInformation) {
        super();
        this.authInformation = authInformation;
    }

    @Override
    public int getType() {
        return 1012;
    }

    public AuthInformation getAuthInformation() {
        return this.authInformation;
    }

}
