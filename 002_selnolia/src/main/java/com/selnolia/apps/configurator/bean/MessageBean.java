/*
 * Holds one message about an item and its parent, which may be null, as ExpandPicks passes it.
 * Nothing changes after construction. ModelBean.getHasErrors and Tab read its type, and Tab files
 * the message under its item's full name.
 */
package com.selnolia.apps.configurator.bean;

import com.selnolia.api.apps.configurator.IItemBean;

/**
 * A message on a model's item: type 2 error, 1 warning, 0 suggestion.
 */
public class MessageBean
{
  public MessageBean(IItemBean item, IItemBean parent, int type, String message)
  {
    m_item = item;
    m_parent = parent;
    m_type = type;
    m_message = message;
  }

  public IItemBean getItem()
  {
    return m_item;
  }

  public IItemBean getParent()
  {
    return m_parent;
  }

  public int getType()
  {
    return m_type;
  }

  public String getMessage()
  {
    return m_message;
  }

  private IItemBean m_item = null;
  private IItemBean m_parent = null;
  private int m_type = 0;
  private String m_message = null;
}
