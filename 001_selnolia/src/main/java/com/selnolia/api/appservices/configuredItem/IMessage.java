package com.selnolia.api.appservices.configuredItem;

/**
 * A configurator message: the path of the item it is about, its type and its text.
 */
public interface IMessage
{
  public String getName();

  public String getType();

  public String getMessage();
}
