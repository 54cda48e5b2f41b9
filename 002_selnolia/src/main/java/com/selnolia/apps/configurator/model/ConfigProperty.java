package com.selnolia.apps.configurator.model;

import com.selnolia.api.appservices.rulesEngine.RuleEngineProperty;

/**
 * A property of a configurator item. A transient one is set while firing, not read from the model.
 */
public class ConfigProperty extends RuleEngineProperty
{
  public ConfigProperty(String name, Object value, int type)
  {
    super(name, value, type);
  }

  public void setTransient()
  {
    m_isTransient = true;
  }

  private boolean m_isTransient = false;
}
