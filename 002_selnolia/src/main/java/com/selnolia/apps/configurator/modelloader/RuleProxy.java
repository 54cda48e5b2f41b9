package com.selnolia.apps.configurator.modelloader;

import com.selnolia.apps.configurator.rules.AbstractConfigRule;

import java.util.ArrayList;

/**
 * Stands for a rule on one of the items the rule belongs to, so one rule can fire once for each.
 */
public class RuleProxy extends AbstractConfigRule
{
  public RuleProxy(AbstractConfigRule rule)
  {
    m_rule = rule;
  }

  /**
   * Hands the rule this proxy's state, function handlers, item and parent item, then evaluates it.
   */
  public ArrayList evaluate()
  {
    m_rule.setState(m_state);
    m_rule.setFunctionHandlers(m_functionHandlers);
    m_rule.setCurrentItem(getCurrentItem());
    m_rule.setParentItem(getParentItem());
    return m_rule.evaluate();
  }

  public String getRuleName()
  {
    return m_rule.getRuleName();
  }

  public String getFiringPhase()
  {
    return m_rule.getFiringPhase();
  }

  public long getPriority()
  {
    return m_rule.getPriority();
  }

  public long getStartDate()
  {
    return m_rule.getStartDate();
  }

  public long getEndDate()
  {
    return m_rule.getEndDate();
  }

  private AbstractConfigRule m_rule = null;
}
