package com.selnolia.api.appservices.rulesEngine;

/**
 * The read side of a value: the stored object and its type code.
 */
public interface IPresValue extends ICloneAndSerializable
{
  public Object getValue();

  public int getType();
}
