/*
 * Stand-in for the outside SDK: the listener of a suggestion search (a single search handler made
 * for this listener answers suggestions). Its error and timeout callbacks also carry the keyword
 * of the request that failed.
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

public interface SuggestionSearchListener extends NBHandlerListener {

    void onSuggestionSearch(SuggestionSearchInformation information, NBHandler handler);

    void onRequestError(NBException exception, NBHandler handler, String keyword);

    void onRequestTimedOut(NBHandler handler, String keyword);
}
