package com.selnolia.api.apps.configurator;

/**
 * Checked base for failures while building, walking or firing a configurator model.
 */
public class ConfiguratorException extends Exception
{
  public ConfiguratorException()
  {
    super();
  }

  public ConfiguratorException(String message)
  {
    super(message);
  }
}
