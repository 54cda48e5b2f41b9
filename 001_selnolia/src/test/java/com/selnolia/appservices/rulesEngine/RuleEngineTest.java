/*
 * Tests RuleEngine with stub rules and actions that append their names to m_performed, checking
 * the effective-date window, rule order, the error and stop-firing flags, filters, exception
 * handling, testRules and function handlers reached from rules and from the state.
 */
package com.selnolia.appservices.rulesEngine;

import static org.junit.Assert.*;

import com.selnolia.api.appservices.rulesEngine.IAction;
import com.selnolia.api.appservices.rulesEngine.IRule;
import com.selnolia.api.appservices.rulesEngine.IRuleFilter;
import com.selnolia.api.appservices.rulesEngine.IRuleFunctionHandler;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.api.appservices.rulesEngine.IValue;
import com.selnolia.api.appservices.rulesEngine.Rule;
import com.selnolia.api.appservices.rulesEngine.RuleEngineHaltedException;
import com.selnolia.api.appservices.rulesEngine.RuleEngineProperty;
import com.selnolia.api.appservices.rulesEngine.RuleEngineState;
import com.selnolia.api.appservices.rulesEngine.RuleEngineValue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class RuleEngineTest
{
  /**
   * The effective date for every run, 5000 ms; the window test puts rule bounds on both sides of
   * it.
   */
  private static final Timestamp NOW = new Timestamp(5000);

  /**
   * Names of performed actions, in order; the inner classes append to it, and JUnit gives each
   * test a fresh list.
   */
  private ArrayList m_performed = new ArrayList();

  private class TestAction implements IAction
  {
    private String m_name;
    private boolean m_isError;
    private boolean m_stop;

    TestAction(String name, boolean isError, boolean stop)
    {
      m_name = name;
      m_isError = isError;
      m_stop = stop;
    }

    public boolean getIsError()
    {
      return m_isError;
    }

    /**
     * Sets stop-firing to m_stop on every call, so a non-stopping action writes false as well.
     */
    public void perform(IState state)
    {
      m_performed.add(m_name);
      state.setStopFiring(m_stop);
    }
  }

  private class TestRule extends Rule
  {
    private String m_name;
    private IAction m_action;
    private RuntimeException m_failure;
    IValue m_called;

    TestRule(String name, IAction action)
    {
      m_name = name;
      m_action = action;
    }

    /**
     * Throws the planted failure when one is set; otherwise it calls Twice and keeps the result,
     * then fires only when it has an action, since null means not firing. Runs with no handler
     * registered still perform the action, so the call does not throw there.
     */
    public ArrayList evaluate()
    {
      if (m_failure != null)
        throw m_failure;
      m_called = callFunction("Twice", "qty");
      return m_action == null ? null : new ArrayList(Arrays.asList(new IAction[] {m_action}));
    }

    public String getRuleName()
    {
      return m_name;
    }
  }

  private static class Twice implements IRuleFunctionHandler
  {
    public IValue handle(IState state, String path)
    {
      // Doubles the int property found at the path and returns it with type code 3; qty 4 gives 8.
      return new RuleEngineValue(new Integer(2 * state.getIntegerProperty(path).intValue()), 3);
    }

    public String getFuncName()
    {
      return "Twice";
    }
  }

  private TestRule rule(String name, boolean isError, boolean stop)
  {
    return new TestRule(name, new TestAction(name, isError, stop));
  }

  private IState run(RuleEngine engine, IState state, IRule[] rules)
  {
    // Wraps the rules in a new ArrayList in the given order and runs them at NOW.
    return engine.runRules(state, new ArrayList(Arrays.asList(rules)), NOW);
  }

  @Test
  public void runRulesFiresRulesInTheirWindowInOrder()
  {
    TestRule first = rule("first", false, false);
    TestRule late = rule("late", false, false);
    // late starts after NOW and ended ends before it, so neither runs; last starts and ends
    // exactly at NOW and still runs, so both bounds are inclusive.
    late.setStartDate(6000);
    TestRule ended = rule("ended", false, false);
    ended.setEndDate(4000);
    // A rule with no action returns null from evaluate and is not marked fired.
    TestRule silent = new TestRule("silent", null);
    TestRule last = rule("last", false, false);
    last.setStartDate(5000);
    last.setEndDate(5000);
    IState state = new RuleEngineState();

    run(new RuleEngine(), state, new IRule[] {first, late, ended, silent, last});

    assertEquals(Arrays.asList(new String[] {"first", "last"}), m_performed);
    assertTrue(first.getHasFired());
    assertFalse(late.getHasFired());
    assertFalse(silent.getHasFired());
    assertFalse(state.getIsError());
    // The engine clears the current rule once the run is over.
    assertNull(state.getCurrentRule());
  }

  @Test
  public void errorActionSetsTheErrorFlagAndStopFiringEndsTheRun()
  {
    IState state = new RuleEngineState();

    // The error action is still performed, and the stop action ends the run, so "after" never
    // runs.
    run(new RuleEngine(), state, new IRule[] {rule("error", true, false), rule("stop", false, true), rule("after", false, false)});

    assertTrue(state.getIsError());
    assertTrue(state.getStopFiring());
    assertEquals(Arrays.asList(new String[] {"error", "stop"}), m_performed);
  }

  @Test
  public void filterKeepsARuleOut()
  {
    RuleEngine engine = new RuleEngine();
    IRuleFilter filter = new IRuleFilter()
    {
      public boolean isRuleRunnable(IRule rule)
      {
        return !rule.getRuleName().equals("b");
      }
    };
    engine.addFilter(filter);

    run(engine, new RuleEngineState(), new IRule[] {rule("a", false, false), rule("b", false, false)});
    // After removal the same engine runs b, so a filter acts only while it is registered.
    engine.removeFilter(filter);
    run(engine, new RuleEngineState(), new IRule[] {rule("b", false, false)});

    assertEquals(Arrays.asList(new String[] {"a", "b"}), m_performed);
  }

  @Test
  public void exceptionIsLoggedOrHaltsTheRun()
  {
    TestRule failing = rule("failing", false, false);
    failing.m_failure = new IllegalStateException("broken rule");
    IState state = new RuleEngineState();
    RuleEngine engine = new RuleEngine();

    run(engine, state, new IRule[] {failing, rule("next", false, false)});
    // By default the exception message goes to the state's log and the next rule still runs.
    assertTrue(((String)state.getLog().get(0)).contains("broken rule"));
    assertEquals(Arrays.asList(new String[] {"next"}), m_performed);

    engine.setHaltOnExceptions(true);
    try
    {
      // With halting on, the exception arrives wrapped in RuleEngineHaltedException and the rules
      // after it are skipped.
      run(engine, new RuleEngineState(), new IRule[] {failing, rule("never", false, false)});
      fail("expected the run to halt");
    }
    catch (RuleEngineHaltedException e)
    {
      assertTrue(e.getCause() instanceof IllegalStateException);
    }
    assertFalse(m_performed.contains("never"));
  }

  @Test
  public void testRulesReportsAnErrorActionAndPerformsNone()
  {
    RuleEngine engine = new RuleEngine();
    IState state = new RuleEngineState();

    // testRules returns true when some rule returns an error action; it performs nothing and
    // leaves the state's error flag unset.
    assertFalse(engine.testRules(state, new ArrayList(Arrays.asList(new IRule[] {rule("ok", false, false)}))));
    assertTrue(engine.testRules(state, new ArrayList(Arrays.asList(new IRule[] {rule("ok", false, false), rule("bad", true, false)}))));
    assertTrue(m_performed.isEmpty());
    assertFalse(state.getIsError());
  }

  @Test
  public void functionHandlersAreReachedFromRulesAndState()
  {
    RuleEngine engine = new RuleEngine();
    engine.addFunctionHandler(new Twice());
    IState state = new RuleEngineState();
    state.add("/line", new RuleEngineProperty("qty", new Integer(4), 3), 1);
    TestRule r = rule("r", false, false);

    run(engine, state, new IRule[] {r});

    assertEquals(new Integer(8), r.m_called.getValue());
    // The run gave the state the engine's handlers, and lookups ignore case: TWICE reaches the
    // handler registered as Twice, and getFunctionNames lists it as twice. An unknown function
    // name gives null.
    assertEquals(new Integer(8), state.callFunction("TWICE", "qty").getValue());
    assertNull(state.callFunction("unknown", "qty"));
    assertEquals("twice", engine.getFunctionNames().next());

    RuleEngine merged = new RuleEngine();
    HashMap handlers = new HashMap();
    handlers.put("Twice", new Twice());
    // A handler passed in a map under a mixed-case key is also found by the rule; the state still
    // holds qty 4, so the result is 8 again.
    merged.setFunctionHandlers(handlers);
    TestRule s = rule("s", false, false);
    run(merged, state, new IRule[] {s});
    assertEquals(new Integer(8), s.m_called.getValue());
  }
}
