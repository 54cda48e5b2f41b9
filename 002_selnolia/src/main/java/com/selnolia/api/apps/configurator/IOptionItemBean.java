package com.selnolia.api.apps.configurator;

public interface IOptionItemBean extends IItemBean
{
  /**
   * @return the value the user entered for this item, or null
   */
  public String getUEVSelection();

  public void setUEVSelection(String value);
}
