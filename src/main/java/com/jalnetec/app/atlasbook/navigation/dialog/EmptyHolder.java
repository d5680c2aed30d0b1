/*
 * Package-private class with no state and only an empty constructor.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

class EmptyHolder {
    EmptyHolder() {
    }
}
