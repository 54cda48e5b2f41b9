package com.selnolia.api.appservices.rulesEngine;

import java.util.HashMap;

/**
 * Generic abstract implementation of a Rule. It should be extended to provide matching functionality
 *
 *
 */
public abstract class Rule  implements IRule
{
  /**
   * This is the state handed to handlers in callFunction, and it stays null until setState is
   * called.
   */
  protected IState m_state = null;
  /**
   * name (simple name)-value (IRuleFunctionHandler compatible interfaces)
   */
	protected HashMap m_functionHandlers = null;

  /**
   * after a rule's action has been called, the flag is set to true. It can be "reset" through the setHasFired method
   */
  protected boolean m_hasFired = false;

  /**
   * Start and end times are in milliseconds, and both stay 0 unless set.
   */
  protected long m_startDate = 0;
  protected long m_endDate = 0;
  /**
   * Every rule that never calls setPriority keeps a priority of 50.
   */
  protected long m_priority = 50;

  /**
   * optional classification (e.g. rule-smart-tag)
   */
  protected String m_classification;

  /**
   * Returns true if the rule's action has been called. Set to false by default. Can be set to true using the setHasFired
   * method
   * @return true if the Rule has already fired, otherwise false
   */
  public boolean getHasFired()
  {
    return m_hasFired;
  }

  /**
   *
   * @param hasFired has to be true to indicate that the rule has fired
   */
  public void setHasFired(boolean hasFired)
  {
    m_hasFired = hasFired;
  }

  /**
   *
   * @param state the Rule is firing against this given state
   */
  public void setState(IState state)
  {
    m_state = state;
  }

  /**
   * Returns the state that the rule is currently firing against
   * @return the state that the rule is currently firing against
   */
  public IState getState()
  {
    return m_state;
  }

  /**
   *  function handlers is the HashMap version of the list of IRuleFunctionHandler objects. Each item in the HashMap
   *  is keyed on the name of the function and the value is the actual implementation.
   */
  public void setFunctionHandlers(HashMap table)
  {
    m_functionHandlers = table;
  }

  public long getStartDate()
  {
    return m_startDate;
  }

  /**
   *
   * @param time time in milliseconds
   */
  public void setStartDate(long time)
  {
    m_startDate = time;
  }

  public long getEndDate()
  {
    return m_endDate;
  }

  /**
   *
   * @param time time in milliseconds
   */
  public void setEndDate(long time)
  {
    m_endDate = time;
  }

  public long getPriority()
  {
    return  m_priority;
  }

  public void setPriority(long n)
  {
    m_priority = n;
  }

  public String getClassification()
  {
    // Null is replaced by an empty string and kept, so this getter never returns null, even after
    // setClassification(null).
    if (m_classification == null)
    {
      m_classification = new String("");
    }
    return m_classification;
  }

  public void setClassification(String c)
  {
    m_classification = c;
  }


  /**
   * Hands this rule's current state to the handler registered under f in lower case, and returns
   * null when no handler is registered. setFunctionHandlers must have been called first, since the
   * map is used without a null check.
   */
  protected IValue callFunction(String f, String prop)
  {
    f = f.toLowerCase();
    IRuleFunctionHandler rfHandler = (IRuleFunctionHandler)m_functionHandlers.get(f);
    IValue ret = null;
    if (rfHandler != null)
    {
      ret = rfHandler.handle(m_state, prop);
    }
    return ret;
  }

  public Object clone()
  {
    return null;
  }
}
