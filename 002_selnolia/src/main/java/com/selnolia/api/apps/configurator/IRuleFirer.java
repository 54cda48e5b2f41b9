package com.selnolia.api.apps.configurator;

import java.util.ArrayList;

/**
 * Fires a model's rules: walk it with doWalk after choosing the phase.
 */
public interface IRuleFirer
{
  public void setFiringPhase(String phase);

  public void doWalk() throws ConfiguratorException;

  public boolean getHasErrors();

  public void applyMessages();

  public boolean isConstraintPick(String itemName);

  public ArrayList getPicks();

  public int getTotalNumberOfRules();

  public int getNumberOfFiredRules();

  public ArrayList getMessages();
}
