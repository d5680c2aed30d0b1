/*
 * Stand-in for the outside SDK: a phone number: its type (0 main), country code, area code and number.
 */
package com.jalnetec.nb.data;

public class PhoneNumber {

    private final int type;

    private final String countryCode;

    private final String areaCode;

    private final String number;

    public PhoneNumber(int type, String countryCode, String areaCode, String number) {
        this.type = type;
        this.countryCode = countryCode;
        this.areaCode = areaCode;
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getNumber() {
        return number;
    }

    /**
     * "+country area number", the country part only when there is a country code: "+1 5551234567".
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (countryCode != null && countryCode.length() > 0) {
            text.append('+').append(countryCode).append(' ');
        }
        if (areaCode != null) {
            text.append(areaCode);
        }
        if (number != null) {
            text.append(number);
        }
        return text.toString();
    }
}
