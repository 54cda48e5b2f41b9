package com.selnolia.api.appservices.rulesEngine;

/**
 * Implementations hold the values that the state and property dumps read through getValues,
 * casting each one to String.
 */
public interface IListType extends IPresListType, ICloneAndSerializable
{
  public void setListName(String listName);

  public void setListValue(String val);

  public void addListValue(String val);

  public void removeListValue(String val);

  public void clear();

  /**
   *
   * The string representation of a list with the following format:
   * $(list-name):(list), [list path]{(value1), (value2), (value3)...}
   *
   * @return the string representation of a list.
   */
  public String toString();
}
