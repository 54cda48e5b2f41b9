/*
 * Declares the working memory that rules read and change during a run: properties live under paths
 * and are found by "path.name", by bare name or by pattern, actions set the error and stop-firing
 * flags, messages go to a log, and callFunction reaches the handlers the state was given.
 */
package com.selnolia.api.appservices.rulesEngine;

import java.util.ArrayList;
import java.util.HashMap;

public interface IState
{
  /**
   * In RuleEngineState a qty of 2 stores the property twice, so the matching getters return its
   * value twice.
   */
  public void add(String path, IProperty prop, int qty);

  public void add(IState stateToClone);

  /**
   * In RuleEngineState the prefix goes in front of each path, so "/order" under "$cart" becomes
   * "$cart/order", and the other state's log is carried over.
   */
  public void add(IState stateToClone, String prefix);

  public ArrayList getProperties();

  public IStateEntry getStateEntry(String path, String name);

  public IStateEntry getStateEntry(String name);

  public String getStringProperty(String name) throws BadTypeException;

  public IProperty getProperty(String name) throws BadTypeException;

  public Double getNumericProperty(String name) throws BadTypeException;

  public IListType getListProperty(String name) throws BadTypeException;

  public Integer getIntegerProperty(String name) throws BadTypeException;

  public ArrayList buildMatchingEntriesList(String propName);

  public ArrayList getMatchingProperties(String name);

  /**
   * In RuleEngineState the typed matching getters return null, not an empty array, when no match
   * has that type.
   */
  public String[] getMatchingStringProperties(String name);

  public double[] getMatchingNumericProperties(String name);

  public IListType[] getMatchingListProperties(String name);

  public int[] getMatchingIntegerProperties(String name);

  public boolean exists(String property);

  public boolean getIsError();

  public void setIsError(boolean err);

  public void setStopFiring(boolean stop);

  public boolean getStopFiring();

  public void log(String message);

  public ArrayList getLog();

  public void setLog(ArrayList log);

  public String getStateDump();

  public void dumpState();

  public Object getCurrentObject();

  public void setCurrentObject(Object o);

  public void setParentObject(Object o);

  public Object getParentObject();

  public void setFunctionHandlers(HashMap funcs);

  public IValue callFunction(String f, String path);

  public IRule getCurrentRule();

  public void setCurrentRule(IRule r);

  public Object clone();
}
