package com.jalnetec.app.atlasbook.search;

import android.content.Context;

import java.util.ArrayList;

/**
 * One postal address of a contact: the contact row's id, the contact's name, the address type
 * with its label, and the contact's phone numbers. The id is -1 until one is set.
 */
public class AddressEntry {
    private final Context context;
    private int contactId = -1;
    private String contactName;
    private int addressType = -1;
    private String addressTypeName;
    private final ArrayList phoneNumbers = new ArrayList();
    private final ArrayList phoneTypes = new ArrayList();

    public AddressEntry(Context context) {
        this.context = context;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getAddressTypeName() {
        return addressTypeName;
    }

    public void setAddressTypeName(String addressTypeName) {
        this.addressTypeName = addressTypeName;
    }

    /**
     * Numbers keep the order they are added in; the first one is the one dialled.
     */
    public void addPhoneNumber(int type, String number) {
        phoneTypes.add(Integer.valueOf(type));
        phoneNumbers.add(number);
    }

    public ArrayList getPhoneNumbers() {
        return phoneNumbers;
    }

    public ArrayList getPhoneTypes() {
        return phoneTypes;
    }
}
