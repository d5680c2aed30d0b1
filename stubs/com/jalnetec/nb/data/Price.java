/*
 * Stand-in for the outside SDK: an amount and its currency code.
 */
package com.jalnetec.nb.data;

public class Price {

    private final double value;

    private final String currency;

    public Price(double value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public double getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }
}
