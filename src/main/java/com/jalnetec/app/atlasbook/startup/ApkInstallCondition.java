/*
 * Always satisfied: isSatisfied returns true without checking any state.
 */
package com.jalnetec.app.atlasbook.startup;

class ApkInstallCondition
  implements Condition
{
  @Override
  public boolean isSatisfied()
  {
    return true;
  }
}
