/*
 * Handles the replies to a license request made by AuthLicenseManager and forwards them to the
 * owner's current callback under the owner's callback id. Received license information is stored
 * on the owner; an error code, a message to show, or neither decides whether the callback gets
 * status 3, gets status 1 with the message parts, or a new license request is started. Progress,
 * start, cancel, error and timeout events are forwarded with their own status numbers. Terminal
 * events clear currentCallback, so each callback receives at most one final result.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.license.LicenseHandler;
import com.jalnetec.ab.license.LicenseInformation;
import com.jalnetec.ab.license.LicenseListener;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class LicenseRequestListener implements LicenseListener {
    final AuthLicenseManager owner;

    LicenseRequestListener(AuthLicenseManager owner) {
        this.owner = owner;
    }

    public void onLicenses(LicenseInformation information, LicenseHandler source) {
        Logger.c(this.owner, "onLicenses");
        // Stored before any branch, so the owner holds the latest information even when an error
        // is reported.
        this.owner.licenseInfo = information;
        // Any non-empty error code counts as failure; the payload carries an ErrorRequest built
        // with null.
        if (information.getErrorCode() != null && information.getErrorCode().length() > 0) {
            if (this.owner.currentCallback != null) {
                this.owner.currentCallback.onResult(this.owner.callbackId, 3, new Object[]{Integer.valueOf(0), new ErrorRequest(null), null});
            }
            this.owner.currentCallback = null;
        } else if (information.getMessage() != null) {
            String[] messageParts = new String[6];
            ServerMessage message = information.getMessage();
            StringBuilder builder = new StringBuilder("");
            int i = 0;
            // Texts are joined with "<br>"; for the three texts "A", "B" and "C" the result is
            // "A<br>B<br>C". Null texts are skipped.
            while (i < message.getFormattedTextBlock().getFormattedTextCount()) {
                if (message.getFormattedTextBlock().getFormattedText(i).getText() != null) {
                    builder.append(message.getFormattedTextBlock().getFormattedText(i).getText());
                    if (i < message.getFormattedTextBlock().getFormattedTextCount() - 1) {
                        builder.append("<br>");
                    }
                }
                i++;
            }
            // The promo line is added only when the code, its description and a non-empty accept
            // text are all present.
            if (!(information.getPromoCode() == null || information.getPromoDescription() == null || message.getAcceptText() == null || message.getAcceptText().length() <= 0)) {
                builder.append("\n\n" + information.getPromoDescription() + ": " + information.getPromoCode());
            }
            // The six parts are title, body, center text, accept text, decline text and promo
            // code, in that order.
            if (builder.toString().length() > 0) {
                messageParts[0] = message.getTitle();
                messageParts[1] = builder.toString();
                messageParts[2] = message.getCenterText();
                messageParts[3] = message.getAcceptText();
                messageParts[4] = message.getDeclineText();
                messageParts[5] = information.getPromoCode();
                if (this.owner.currentCallback != null) {
                    this.owner.currentCallback.onResult(this.owner.callbackId, 1, new Object[]{Integer.valueOf(0), messageParts});
                }
                this.owner.currentCallback = null;
                return;
            }
            // A message without any text is not shown; the licenses are requested again, and the
            // callback is kept for that request.
            this.owner.requestLicenses();
            return;
        } else {
            // With neither an error nor a message, the licenses are requested again as well.
            this.owner.requestLicenses();
        }
    }

    public void onRequestCancelled(NBHandler source) {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onResult(this.owner.callbackId, 0, new Object[]{Integer.valueOf(0), null});
        }
        this.owner.currentCallback = null;
    }

    public void onRequestComplete(NBHandler source) {
        // Clears the callback even when onLicenses kept it for a repeat request.
        this.owner.currentCallback = null;
    }

    public void onRequestError(NBException error, NBHandler source) {
        Logger.c(this.owner, "onLicenseRequestError");
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onResult(this.owner.callbackId, 3, new Object[]{Integer.valueOf(0), error});
        }
        this.owner.currentCallback = null;
    }

    public void onRequestProgress(int percentage, NBHandler source) {
        if (this.owner.currentCallback != null) {
            // Progress is not terminal, so the callback stays set.
            this.owner.currentCallback.onResult(this.owner.callbackId, 2, new Object[]{Integer.valueOf(percentage), null});
        }
    }

    public void onRequestStart(NBHandler source) {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onResult(this.owner.callbackId, 4, new Object[]{Integer.valueOf(0)});
        }
    }

    public void onRequestTimedOut(NBHandler source) {
        Logger.c(this.owner, "onLicenseTimeout");
        if (this.owner.currentCallback != null) {
            // The field is cleared before the call, so a callback installed during onResult is not
            // wiped out afterwards.
            ResultCallback2 callback = this.owner.currentCallback;
            this.owner.currentCallback = null;
            callback.onResult(this.owner.callbackId, 5, new Object[]{Integer.valueOf(0), null});
        }
    }
}
