package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.appservices.rulesEngine.RuleEngineState;

/**
 * The rule engine state of a configurator model.
 */
public class ConfigState extends RuleEngineState
{
  public ConfigState(IModelBean model)
  {
    m_model = model;
  }

  public IModelBean getModel()
  {
    return m_model;
  }

  private IModelBean m_model = null;
}
