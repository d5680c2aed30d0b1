package com.jalnetec.app.atlasbook.singlesearch;

/**
 * Starts one kind of search of the single search screen.
 */
interface SearchHandler
{
    void startSearch();
}
