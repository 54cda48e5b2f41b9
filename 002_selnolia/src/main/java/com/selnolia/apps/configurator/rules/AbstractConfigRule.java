package com.selnolia.apps.configurator.rules;

import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.appservices.rulesEngine.Rule;

/**
 * A rule of a configurator model: the phase it fires in, and the item, and that item's parent, it
 * is bound to while it evaluates. The library's caller subclasses it with evaluate and
 * getRuleName.
 */
public abstract class AbstractConfigRule extends Rule
{
  public String getFiringPhase()
  {
    return m_firingPhase;
  }

  public void setFiringPhase(String phase)
  {
    m_firingPhase = phase;
  }

  public IItemBean getCurrentItem()
  {
    return m_currentItem;
  }

  public void setCurrentItem(IItemBean item)
  {
    m_currentItem = item;
  }

  public IItemBean getParentItem()
  {
    return m_parentItem;
  }

  public void setParentItem(IItemBean item)
  {
    m_parentItem = item;
  }

  protected String m_firingPhase = null;
  protected IItemBean m_currentItem = null;
  protected IItemBean m_parentItem = null;
}
