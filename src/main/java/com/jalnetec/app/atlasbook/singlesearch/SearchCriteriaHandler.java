package com.jalnetec.app.atlasbook.singlesearch;

/**
 * Told when the search box has its criteria and the search should start.
 */
public interface SearchCriteriaHandler
{
    void onCriteriaSet();
}
