/*
 * A Condition whose check always passes, so any task gated by it always runs.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysEnabledCondition
  implements Condition
{
  @Override
  public boolean isSatisfied()
  {
    return true;
  }
}
