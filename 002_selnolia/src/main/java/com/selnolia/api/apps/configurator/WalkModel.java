package com.selnolia.api.apps.configurator;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a model depth-first from its root. Each item gets onItemEntry, then the callback of its
 * kind; its children are walked only when onItemEntry returned 0; onItemExit always follows. A
 * subassembly below the root is configured on its own, so its children are left to a walk of its
 * own.
 * onFinishTraversal is called once the whole tree has been walked.
 */
public abstract class WalkModel
{
  private IItemBean m_root = null;
  /**
   * The items from the root to the one being visited.
   */
  private ArrayList m_stack = new ArrayList();

  public WalkModel(IItemBean root)
  {
    m_root = root;
  }

  public void doWalk() throws ConfiguratorException
  {
    walk(m_root);
    onFinishTraversal();
  }

  private void walk(IItemBean item) throws ConfiguratorException
  {
    m_stack.add(item);
    int ret = onItemEntry(item);

    if (item instanceof ISubAssembly)
      onSubassembly((ISubAssembly)item);
    else if (item.getType() == 0)
      onModel((IModelBean)item);
    else if (item.getType() == 1)
      onOptionClass((IOptionClassBean)item);
    else if (item.getType() == 2)
      onOptionItem((IOptionItemBean)item);

    if (ret == 0 && item instanceof IItemContainerBean && !(item instanceof ISubAssembly && item != m_root))
    {
      List children = ((IItemContainerBean)item).getChildren();
      for (int i = 0; i < children.size(); i++)
      {
        walk((IItemBean)children.get(i));
      }
    }

    onItemExit(item);
    m_stack.remove(m_stack.size() - 1);
  }

  public IItemBean getRoot()
  {
    return m_root;
  }

  /**
   * @return the parent of the item being visited, null at the root
   */
  public IItemBean getParent()
  {
    return m_stack.size() > 1 ? (IItemBean)m_stack.get(m_stack.size() - 2) : null;
  }

  /**
   * @return the depth of the item being visited, 0 at the root
   */
  public int getModelDepth()
  {
    return m_stack.size() - 1;
  }

  /**
   * @return the names of the items from the root to the one being visited
   */
  public String[] getItemStack()
  {
    String[] names = new String[m_stack.size()];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = ((IItemBean)m_stack.get(i)).getName();
    }
    return names;
  }

  /**
   * @return the item stack's names joined by "."
   */
  public String getCurrentPath()
  {
    String[] names = getItemStack();
    StringBuffer path = new StringBuffer();
    for (int i = 0; i < names.length; i++)
    {
      if (i > 0)
        path.append(".");
      path.append(names[i]);
    }
    return path.toString();
  }

  public int onItemEntry(IItemBean item) throws ConfiguratorException
  {
    return 0;
  }

  public int onItemExit(IItemBean item) throws ConfiguratorException
  {
    return 0;
  }

  public int onModel(IModelBean model) throws ConfiguratorException
  {
    return 0;
  }

  public int onSubassembly(ISubAssembly assembly) throws ConfiguratorException
  {
    return 0;
  }

  public int onOptionClass(IOptionClassBean oc) throws ConfiguratorException
  {
    return 0;
  }

  public int onOptionItem(IOptionItemBean oi) throws ConfiguratorException
  {
    return 0;
  }

  public void onFinishTraversal() throws ConfiguratorException
  {
  }
}
