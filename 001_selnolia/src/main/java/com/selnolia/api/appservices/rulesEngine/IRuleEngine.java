/*
 * Declares an engine that runs a list of rules against a state at an effective date; filters
 * decide which rules may run, function handlers are passed to the rules, and the halt flag chooses
 * between stopping the run on an exception and logging it.
 */
package com.selnolia.api.appservices.rulesEngine;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public interface IRuleEngine
{
  public void setHaltOnExceptions(boolean h);

  public boolean getHaltOnExceptions();

  public void setVerbose(boolean v);

  public boolean getVerbose();

  public IState runRules(IState currentState, ArrayList ruleset, Timestamp effectiveDate);

  public IState runRules(IState currentState, ArrayList ruleset);

  public IState runRules(IState currentState, ArrayList ruleset, Timestamp effectiveDate, boolean bThrowExceptionOnError) throws Exception;

  /**
   * In RuleEngine this returns true when a rule returns an error action, and it performs none of
   * the actions.
   */
  public boolean testRules(IState currentState, ArrayList currentRules);

  public Iterator getFunctionsIterator();

  public Iterator getFunctionNames();

  public void addFunctionHandler(IRuleFunctionHandler handler);

  public void setFunctionHandlers(HashMap functionHandlers);

  public void addFilter(IRuleFilter f);

  public void removeFilter(IRuleFilter f);

  public void clearFilters();
}
