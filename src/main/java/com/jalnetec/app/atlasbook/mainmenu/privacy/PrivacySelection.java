package com.jalnetec.app.atlasbook.mainmenu.privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy option values chosen, in the order they were added. Each value is kept once.
 */
public class PrivacySelection {
    private final List values = new ArrayList();

    public void add(String value) {
        if (value != null && !this.values.contains(value)) {
            this.values.add(value);
        }
    }

    public void clear() {
        this.values.clear();
    }

    /**
     * Null while nothing is selected.
     */
    public String[] getValues() {
        return this.values.isEmpty() ? null : (String[]) this.values.toArray(new String[this.values.size()]);
    }

    /**
     * The values joined with ";", or "" while nothing is selected.
     */
    String join() {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < this.values.size(); i++) {
            if (i > 0) {
                joined.append(';');
            }
            joined.append(this.values.get(i));
        }
        return joined.toString();
    }
}
