/*
 * Global network listener that acts only when a connection opens, dispatching event 70004 with a
 * single true argument through the app context. It ignores close, error, identity and
 * request-start callbacks.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBGlobalListener;

public class AuthQueryListener
  implements NBGlobalListener
{
  @Override
  public void onConnectionClose() {}
  
  @Override
  public void onConnectionOpen()
  {
    Logger.debug(this, "==== onConnectionOpen, send a auth query.====");
    Object[] arrayOfObject = { Boolean.valueOf(true) };
    AppContext.getInstance().dispatch(70004, arrayOfObject, null);
  }
  
  @Override
  public void onError(Throwable paramThrowable) {}
  
  @Override
  public void onIden(IdenInformation paramIdenInformation) {}
  
  @Override
  public void onRequestStart(String paramString) {}
}
