package com.jalnetec.app.atlasbook.startup;

import android.os.AsyncTask;

import com.jalnetec.app.util.LogHelper.Logger;

public class StartupAsyncTask
  extends AsyncTask
{
  String tag = "****StartupAsyncTask*****";
  
  @Override
  protected Object doInBackground(Object... paramVarArgs)
  {
    Logger.debug(this.tag, "[doInBackground]");
    System.out.println(paramVarArgs[0]);
    ((StartupTask)paramVarArgs[0]).execute();
    return null;
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    Logger.debug(this.tag, "[onPostExecute]");
    super.onPostExecute(paramObject);
  }
  
  @Override
  protected void onPreExecute()
  {
    Logger.debug(this.tag, "[onPreExecute]");
    super.onPreExecute();
  }
  
  @Override
  protected void onProgressUpdate(Object... paramVarArgs)
  {
    Logger.debug(this.tag, "onProgressUpdate");
    super.onProgressUpdate(paramVarArgs);
  }
}
