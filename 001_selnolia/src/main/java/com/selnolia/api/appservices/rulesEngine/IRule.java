/*
 * Declares a rule that the rule engine runs against a state: evaluate returns the actions to
 * perform, the start and end dates in milliseconds bound the effective dates at which it runs, and
 * the fired flag records that it fired.
 */
package com.selnolia.api.appservices.rulesEngine;

import java.util.ArrayList;
import java.util.HashMap;

public interface IRule
{
  /**
   * @return the actions to perform, or null when the rule does not fire
   */
  public ArrayList evaluate();

  public String getRuleName();

  public boolean getHasFired();

  public void setHasFired(boolean hasFired);

  public void setState(IState state);

  public IState getState();

  public void setFunctionHandlers(HashMap table);

  public long getStartDate();

  public void setStartDate(long time);

  public long getEndDate();

  public void setEndDate(long time);

  public long getPriority();

  public void setPriority(long n);

  public String getClassification();

  public void setClassification(String c);

  public Object clone();
}
