package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.WalkModel;
import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.configurator.bean.MessageBean;
import com.selnolia.apps.configurator.model.ConfigProperty;

import java.util.ArrayList;
import java.util.Date;

/**
 * Expands picks upward: a picked item selects its parent, so a picked option item selects its
 * option class and the model. Then lists the picked items' full names in the root's "_pickItems".
 */
public class ExpandPicks extends WalkModel
{
  private boolean m_hasStateChanged = false;
  private StringBuffer m_pickItems = new StringBuffer();
  private ArrayList m_messages = new ArrayList();

  public ExpandPicks(IModelBean model, IState state)
  {
    super(model);
  }

  public void doWalk() throws ConfiguratorException
  {
    m_hasStateChanged = false;
    m_pickItems.setLength(0);
    m_messages.clear();
    super.doWalk();
  }

  /**
   * Children exit before their parent, so a pick climbs to the root in one walk.
   */
  public int onItemExit(IItemBean item)
  {
    if (item.getQuantity() > 0)
    {
      IItemBean parent = getParent();
      if (parent != null && parent.getQuantity() <= 0)
      {
        parent.set(new ConfigProperty("_quantity", new Integer(1), 3));
        m_hasStateChanged = true;
      }

      long now = new Date().getTime();
      if (item.getStartDate() > now || (item.getEndDate() > 0 && item.getEndDate() < now))
      {
        m_messages.add(new ItemReference(item.getFullName(), 1, "The item " + item.getFullName() + " is not effective"));
      }
      m_pickItems.append(item.getFullName()).append("\n");
    }
    return 0;
  }

  public void onFinishTraversal()
  {
    IListType pickItems = (IListType)OMWrapper.getObject(IListType.class, "_pickItems", m_pickItems.toString());
    IModelBean model = (IModelBean)getRoot();
    IListType old = model.exists("_pickItems") ? model.getListProperty("_pickItems") : null;

    if (old == null || !old.getValues().equals(pickItems.getValues()))
    {
      model.set(new ConfigProperty("_pickItems", pickItems, 2));
      m_hasStateChanged = true;
    }
  }

  public boolean getHasStateChanged()
  {
    return m_hasStateChanged;
  }

  /**
   * Puts the warnings about picked items that are not effective on the model.
   */
  public void applyMessages() throws ConfiguratorException
  {
    IModelBean model = (IModelBean)getRoot();
    for (int i = 0; i < m_messages.size(); i++)
    {
      ItemReference ref = (ItemReference)m_messages.get(i);
      model.setMessage(new MessageBean(model.getObject(ref.getPickName()), null, ref.getMessageType(), ref.getMessage()));
    }
  }
}
