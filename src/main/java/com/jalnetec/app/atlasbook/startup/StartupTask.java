/*
 * Contract for a startup step: run it, cancel it, or handle its completion.
 */
package com.jalnetec.app.atlasbook.startup;

public interface StartupTask
{
  public abstract void execute();
  
  public abstract void onCancel();
  
  public abstract void onDone();
}
