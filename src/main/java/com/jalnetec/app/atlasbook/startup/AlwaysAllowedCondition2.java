package com.jalnetec.app.atlasbook.startup;

class AlwaysAllowedCondition2
  implements Condition
{
  @Override
  public boolean isSatisfied()
  {
    return true;
  }
}
