package com.selnolia.apps.configurator.model;

import com.selnolia.api.appservices.rulesEngine.IProperty;
import com.selnolia.api.appservices.rulesEngine.RuleEngineProperties;

/**
 * A configurator item's properties. A property given to set(IProperty) is kept as that very
 * object, so a ConfigProperty stays one.
 */
public class ConfigProperties extends RuleEngineProperties
{
  public void set(IProperty prop)
  {
    m_properties.put(prop.getName(), prop);
  }
}
