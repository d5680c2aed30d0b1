/*
 * Which of two views is shown: the main view or a child view.
 */
package com.jalnetec.app.atlasbook.search;

enum ViewMode {
    SHOW_MAIN_VIEW, SHOW_CHILD_VIEW;
}
