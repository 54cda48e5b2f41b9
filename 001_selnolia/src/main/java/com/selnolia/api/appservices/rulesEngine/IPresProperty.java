package com.selnolia.api.appservices.rulesEngine;

/**
 * The read side of a property: its name.
 */
public interface IPresProperty
{
  public String getName();
}
