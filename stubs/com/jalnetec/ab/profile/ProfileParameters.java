/*
 * Stand-in for the outside SDK: a profile request: the user, the values to set and the keys to
 * read back.
 */
package com.jalnetec.ab.profile;

import com.jalnetec.nb.data.Pair;

import java.util.ArrayList;
import java.util.List;

public class ProfileParameters {

    private String user = "";

    private final List<Pair> setValues = new ArrayList<Pair>();

    private final List<Pair> getValues = new ArrayList<Pair>();

    public void setUser(String user) {
        this.user = user != null ? user : "";
    }

    String getUser() {
        return user;
    }

    /**
     * Sets the key to the value.
     */
    public void addSetValue(Pair pair) {
        setValues.add(pair);
    }

    /**
     * Asks for the key's value; the pair's value is the answer while the key was never set.
     */
    public void addGetValue(Pair pair) {
        getValues.add(pair);
    }

    List<Pair> getSetValues() {
        return setValues;
    }

    List<Pair> getGetValues() {
        return getValues;
    }
}
