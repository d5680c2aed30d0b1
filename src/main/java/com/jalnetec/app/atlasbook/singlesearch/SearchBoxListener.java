package com.jalnetec.app.atlasbook.singlesearch;

/**
 * Follows the search box: it pauses while the box has the focus, resumes after, and the search
 * state is cleared with the box.
 */
public interface SearchBoxListener
{
    void onPauseSearch();

    void onResumeSearch();

    void clearSearchState();
}
