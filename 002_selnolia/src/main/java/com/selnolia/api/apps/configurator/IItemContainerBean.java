package com.selnolia.api.apps.configurator;

import java.util.List;

/**
 * An item that holds other items.
 */
public interface IItemContainerBean extends IItemBean
{
  public void addChild(IItemBean child);

  public List getChildren();
}
