/*
 * Stand-in for the outside SDK: the opt-in disclosure and pre-offer of an auth reply. The app's
 * reply parser (sdk/AuthRequest) builds it from an "optin-message-info" element; the stand-in
 * licence server never sends one (see AuthHandler), so the app never gets an opt-in.
 * Element read here: attributes title-text, accept-text, decline-text, exit-text, long-text-link,
 * exit-on-decline ("true"/"1").
 */
package com.jalnetec.ab.auth;

import com.jalnetec.nb.data.FormattedTextBlock;

import java.util.Vector;

import sdk.XmlElement;

public class OptinInfo {

    private String titleText;

    private String acceptText;

    private String declineText;

    private String exitText;

    private String longTextLink;

    private boolean exitOnDecline;

    private FormattedTextBlock shortTermMessage;

    private FormattedTextBlock longTermMessage;

    private PreOfferInfo preOfferInfo;

    private OptinInfo() {
    }

    public static OptinInfo getOptinInfo(XmlElement element) {
        OptinInfo info = new OptinInfo();
        info.titleText = element.getAttribute("title-text");
        info.acceptText = element.getAttribute("accept-text");
        info.declineText = element.getAttribute("decline-text");
        info.exitText = element.getAttribute("exit-text");
        info.longTextLink = element.getAttribute("long-text-link");
        String exit = element.getAttribute("exit-on-decline");
        info.exitOnDecline = "true".equalsIgnoreCase(exit) || "1".equals(exit);
        return info;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public String getDeclineText() {
        return declineText;
    }

    public String getExitText() {
        return exitText;
    }

    public boolean getExitOnDecline() {
        return exitOnDecline;
    }

    public String getLongTextLink() {
        return longTextLink;
    }

    public FormattedTextBlock getShortTermMessage() {
        return shortTermMessage;
    }

    public FormattedTextBlock getLongTermMessage() {
        return longTermMessage;
    }

    /**
     * The bundles offered before the opt-in; null when none are.
     */
    public PreOfferInfo getPreOfferInfo() {
        return preOfferInfo;
    }

    /**
     * The bundles offered before the opt-in.
     */
    public static class PreOfferInfo {

        private final String title;

        private final boolean displayed;

        private final Vector optinBundles;

        private PreOfferInfo(String title, boolean displayed, Vector optinBundles) {
            this.title = title;
            this.displayed = displayed;
            this.optinBundles = optinBundles;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDisplayed() {
            return displayed;
        }

        public Vector getOptinBundles() {
            return optinBundles;
        }
    }

    /**
     * One bundle of a pre-offer.
     */
    public static class OptinBundle {

        private final String bundleName;

        private final String titleText;

        private final String descriptionText;

        private final String buttonText;

        private OptinBundle(String bundleName, String titleText, String descriptionText,
                String buttonText) {
            this.bundleName = bundleName;
            this.titleText = titleText;
            this.descriptionText = descriptionText;
            this.buttonText = buttonText;
        }

        public String getBundleName() {
            return bundleName;
        }

        public String getTitleText() {
            return titleText;
        }

        public String getDescriptionText() {
            return descriptionText;
        }

        public String getButtonText() {
            return buttonText;
        }
    }
}
