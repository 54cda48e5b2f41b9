package com.selnolia.api.appservices.rulesEngine;

/**
 * Decides whether the engine runs a rule.
 */
public interface IRuleFilter
{
  public boolean isRuleRunnable(IRule rule);
}
