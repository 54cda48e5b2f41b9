package com.selnolia.apps.configurator.bean;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IItemContainerBean;
import com.selnolia.api.apps.configurator.IModelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The model: the root item (type 0, id 0), its messages, and, once createObjectMaps has run, its
 * items by full name and their parents by id.
 */
public class ModelBean extends AbstractItemBean implements IModelBean
{
  public int getType()
  {
    return 0;
  }

  /**
   * Maps every item's full name, the model's own too, to the item, and every item's id to its
   * parent.
   */
  public void createObjectMaps() throws ConfiguratorException
  {
    m_objects = new HashMap();
    m_parents = new HashMap();
    m_objects.put(getFullName(), this);
    mapChildren(this);
  }

  private void mapChildren(IItemContainerBean parent)
  {
    List children = parent.getChildren();
    for (int i = 0; i < children.size(); i++)
    {
      IItemBean child = (IItemBean)children.get(i);
      m_objects.put(child.getFullName(), child);
      m_parents.put(new Integer(child.getId()), parent);
      if (child instanceof IItemContainerBean)
        mapChildren((IItemContainerBean)child);
    }
  }

  public IItemBean getObject(String fullName) throws ConfiguratorException
  {
    if (m_objects == null)
      throw new ConfiguratorException("The object maps of model " + getName() + " are not created");
    return (IItemBean)m_objects.get(fullName);
  }

  public IItemBean getParentObject(int id)
  {
    return (IItemBean)m_parents.get(new Integer(id));
  }

  public ArrayList getMessages()
  {
    return m_messages;
  }

  public void setMessage(MessageBean message)
  {
    m_messages.add(message);
  }

  public boolean getHasErrors()
  {
    for (int i = 0; i < m_messages.size(); i++)
    {
      if (((MessageBean)m_messages.get(i)).getType() == 2)
        return true;
    }
    return false;
  }

  private HashMap m_objects = null;
  private HashMap m_parents = null;
  private ArrayList m_messages = new ArrayList();
}
