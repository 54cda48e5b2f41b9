package com.selnolia.api.appservices.rulesEngine;

/**
 *
 * Name-value-pairs class (properties) to store data with in rules engine.
 *
 */
public interface IProperty extends IPresProperty, IValue, ICloneAndSerializable

{
  /**
   * RuleEngineProperties keys each entry by the name given when it is stored, so renaming a stored
   * property later does not move its map key.
   */
  public void setName(String name);

  /**
   * Returns the property typename with a colon followed by the string representation
   * of the value. Used in debugging.
   * @return the property typename with a colon followed by the string representation of the value
   */
  public String toString();

  /**
   * calling this method has no effect
   */
  public void reset();

}
