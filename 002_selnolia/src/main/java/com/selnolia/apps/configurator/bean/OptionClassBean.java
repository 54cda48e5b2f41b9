/*
 * An option class item: type code 1 among the beans, with a rendered flag that starts false.
 */
package com.selnolia.apps.configurator.bean;

import com.selnolia.api.apps.configurator.IOptionClassBean;

public class OptionClassBean extends AbstractItemBean implements IOptionClassBean
{
  public int getType()
  {
    return 1;
  }

  public void setIsRendered(boolean rendered)
  {
    m_isRendered = rendered;
  }

  private boolean m_isRendered = false;
}
