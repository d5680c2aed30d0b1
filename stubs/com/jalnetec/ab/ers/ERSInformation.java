/*
 * Stand-in for the outside SDK: the roadside assistance server's answer: the provider to call, or
 * an error code.
 */
package com.jalnetec.ab.ers;

public class ERSInformation {

    private String contactName;

    private String phoneNumber;

    private String errorCode;

    public ERSInformation() {
    }

    ERSInformation(String contactName, String phoneNumber, String errorCode) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.errorCode = errorCode;
    }

    public String getERSContactName() {
        return contactName;
    }

    /**
     * The number to call; null when the server has none.
     */
    public String getERSPhoneNumber() {
        return phoneNumber;
    }

    public void setERSPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Null on success, else the decimal error code.
     */
    public String getErrorCode() {
        return errorCode;
    }
}
