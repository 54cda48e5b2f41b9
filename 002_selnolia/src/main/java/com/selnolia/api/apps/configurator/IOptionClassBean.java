/*
 * Declares an option class that holds child items and has a rendered flag.
 */
package com.selnolia.api.apps.configurator;

public interface IOptionClassBean extends IItemContainerBean
{
  public void setIsRendered(boolean rendered);
}
