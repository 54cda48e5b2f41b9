package com.selnolia.api.appservices.rulesEngine;

import java.util.List;

/**
 * The read side of a list: its name and its String values.
 */
public interface IPresListType
{
  public String getListName();

  public List getValues();
}
