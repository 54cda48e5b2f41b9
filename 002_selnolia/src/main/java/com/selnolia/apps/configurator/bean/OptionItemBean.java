/*
 * An option item, type code 2, carrying a user-entered value that ApplyPicks sets from a non-blank
 * pick value; it is null until then.
 */
package com.selnolia.apps.configurator.bean;

import com.selnolia.api.apps.configurator.IOptionItemBean;

public class OptionItemBean extends AbstractItemBean implements IOptionItemBean
{
  public int getType()
  {
    return 2;
  }

  public String getUEVSelection()
  {
    return m_uevSelection;
  }

  public void setUEVSelection(String value)
  {
    m_uevSelection = value;
  }

  private String m_uevSelection = null;
}
