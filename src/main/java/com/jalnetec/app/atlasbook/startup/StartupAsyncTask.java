/*
 * AsyncTask that runs one StartupTask's execute off the main thread, taking the task as its first
 * parameter. Any further parameters are ignored and no result is returned. The other callbacks
 * only log.
 */
package com.jalnetec.app.atlasbook.startup;

import android.os.AsyncTask;

import com.jalnetec.app.util.LogHelper.Logger;

public class StartupAsyncTask
  extends AsyncTask
{
  String tag = "****StartupAsyncTask*****";
  
  @Override
  protected Object doInBackground(Object... params)
  {
    Logger.debug(this.tag, "[doInBackground]");
    System.out.println(params[0]);
    ((StartupTask)params[0]).execute();
    return null;
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    Logger.debug(this.tag, "[onPostExecute]");
    super.onPostExecute(result);
  }
  
  @Override
  protected void onPreExecute()
  {
    Logger.debug(this.tag, "[onPreExecute]");
    super.onPreExecute();
  }
  
  @Override
  protected void onProgressUpdate(Object... params)
  {
    Logger.debug(this.tag, "onProgressUpdate");
    super.onProgressUpdate(params);
  }
}
