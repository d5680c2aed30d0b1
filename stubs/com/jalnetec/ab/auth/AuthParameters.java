/*
 * Stand-in for the outside SDK: what an auth request asks for. The request type codes are the
 * app's (sdk/AuthRequest): 1 bind a licence key, 2 list features and messages, 3 add a feature,
 * 4 remove a feature, 5 save an opt-in answer, 7 opt-in message only. The stand-in server refuses
 * all of them (see AuthHandler).
 */
package com.jalnetec.ab.auth;

public class AuthParameters {

    private final byte type;

    private final String licenseKey;

    private String language;

    private String transactionID;

    private boolean wantLicenseMessage;

    private int wantLicenseMessageTs;

    private boolean wantPurchaseMessage;

    private int wantPurchaseMessageTs;

    private boolean wantMarketingMessage;

    private boolean wantExtendedMarketingMessage;

    private boolean wantProductDescription;

    private boolean wantRegionInfo;

    private int optinRequestType;

    private byte optinSubType;

    private String authType;

    private String confirmId;

    private String confirmAction;

    private String featureName;

    private String launchRegionInfo;

    public AuthParameters(byte type) {
        this.type = type;
        this.licenseKey = null;
    }

    /**
     * A request that binds this licence key (type 1).
     */
    public AuthParameters(String licenseKey) {
        this.type = 1;
        this.licenseKey = licenseKey;
    }

    public byte getType() {
        return type;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public boolean isWantLicenseMessage() {
        return wantLicenseMessage;
    }

    public int getWantLicenseMessageTs() {
        return wantLicenseMessageTs;
    }

    public void setWantLicenseMessage(boolean want, int ts) {
        this.wantLicenseMessage = want;
        this.wantLicenseMessageTs = ts;
    }

    public boolean isWantPurchaseMessage() {
        return wantPurchaseMessage;
    }

    public int getWantPurchaseMessageTs() {
        return wantPurchaseMessageTs;
    }

    public void setWantPurchaseMessage(boolean want, int ts) {
        this.wantPurchaseMessage = want;
        this.wantPurchaseMessageTs = ts;
    }

    public boolean getWantMarketingMessage() {
        return wantMarketingMessage;
    }

    public void setWantMarketingMessage(boolean want) {
        this.wantMarketingMessage = want;
    }

    public boolean isWantExtendedMarketingMessage() {
        return wantExtendedMarketingMessage;
    }

    public void setWantExtendedMarketingMessage(boolean want) {
        this.wantExtendedMarketingMessage = want;
    }

    public boolean isWantProductDescription() {
        return wantProductDescription;
    }

    public void setWantProductDescription(boolean want) {
        this.wantProductDescription = want;
    }

    public boolean isWantRegionInfo() {
        return wantRegionInfo;
    }

    public void setWantRegionInfo(boolean want) {
        this.wantRegionInfo = want;
    }

    /**
     * 1 get the opt-in message, 2 accept it, 3 decline it; 0 none.
     */
    public int getOptinRequestType() {
        return optinRequestType;
    }

    public void setOptinRequestType(byte optinRequestType) {
        this.optinRequestType = optinRequestType;
    }

    public byte getOptinSubType() {
        return optinSubType;
    }

    public String getAuthType() {
        return authType;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public String getConfirmAction() {
        return confirmAction;
    }

    public String getFeatureName() {
        return featureName;
    }

    public boolean hasLaunchRegionInfo() {
        return launchRegionInfo != null;
    }

    public String getLaunchRegionInfo() {
        return launchRegionInfo;
    }
}
