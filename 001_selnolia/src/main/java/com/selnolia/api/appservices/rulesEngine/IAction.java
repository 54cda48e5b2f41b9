package com.selnolia.api.appservices.rulesEngine;

/**
 * What a rule returns from evaluate; the engine performs each against the state.
 */
public interface IAction
{
  public boolean getIsError();

  public void perform(IState state);
}
