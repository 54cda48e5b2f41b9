package com.selnolia.api.appservices.rulesEngine;

/**
 * A function that rules call by name through callFunction.
 */
public interface IRuleFunctionHandler
{
  public IValue handle(IState state, String path);

  public String getFuncName();
}
