package com.jalnetec.app.atlasbook.commonui;

/**
 * callback interface that's notified of completion.
 */
public interface CompletionListener
{
   /**
    * called on completion.
    */
   void onComplete();
}
