/*
 * Builds tab groupings for a model: the constructor creates one Tab per name in the model's tab
 * list, and the walk then files each option class into every tab whose members include its path.
 * For each item entered, onItemEntry also records, keyed by the current path, which tabs own that
 * location in the map returned by getTabMap.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionClassBean;
import com.selnolia.api.apps.configurator.WalkModel;
import com.selnolia.api.appservices.rulesEngine.BadTypeException;
import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.apps.configurator.bean.OptionClassBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuildTabControls extends WalkModel
{
  private ArrayList m_list = new ArrayList();
  private HashMap m_mappingTable = new HashMap();

  public BuildTabControls(IModelBean model) throws BadTypeException
  {
    super(model);

    IListType tabsList = null;
    IListType tabTextList = null;

    if (model.exists("_modelTabs"))
    {
      tabsList = model.getListProperty("_modelTabs");
    }

    if (model.exists("_modelTabsText"))
    {
      tabTextList = model.getListProperty("_modelTabsText");
    }

    if (tabsList != null)
    {
      List tabs = tabsList.getValues();
      List text = null;

      if (tabTextList != null)
      {
        text = tabTextList.getValues();
      }

      for (int i = 0; i < tabs.size(); i++)
      {
        String tabName = (String) tabs.get(i);
        String guidingText = null;

        if (text != null)
        {
          // Guiding text is paired with tabs by position, so the text list is read with the same
          // index as the tab list.
          guidingText = (String) text.get(i);
        }

        if ((guidingText == null) ||
            guidingText.equalsIgnoreCase("None"))
        {
          guidingText = "";
        }

        // Member names for the tab at index i come from a property named "_tabMembers" followed by
        // i, for example "_tabMembers0" for the first tab.
        IListType controlNamesList = model.getListProperty("_tabMembers" + i);
        List controlNames = controlNamesList.getValues();

        m_list.add(new Tab(tabName, controlNames, model, guidingText));
      }
    }
  }

  public ArrayList getTabs()
  {
    return m_list;
  }

  public HashMap getTabMap()
  {
    return m_mappingTable;
  }

  /**
   * Below the top level this joins the first two entries of the item stack, otherwise it uses only
   * the first; for example, the stack "M","Body","Door" at depth 2 gives "M.Body".
   */
  private String getTabPath()
  {
    String [] items = getItemStack();

    String tabPath = null;

    if (getModelDepth() > 0)
    {
      tabPath = items[0] + "." + items[1];
    }
    else
    {
      tabPath = items[0];
    }

    return tabPath;
  }

  /**
   * Adds the option class to every matching tab, so one control may appear on several tabs;
   * returns true if at least one tab took it.
   */
  private boolean addToTabs(IOptionClassBean oc)
  {
    boolean ret = false;
    String path = getTabPath();

    int i = 0;
    for (i = 0; i < m_list.size(); i++)
    {
      Tab tab = (Tab)m_list.get(i);
      if (tab.isTabMember(path))
      {
        tab.addControl(oc);
        ret = true;
      }
    }

    return ret;
  }

  public int onItemEntry(IItemBean item) throws ConfiguratorException
  {
    ArrayList tabOwners = new ArrayList();
    String tabPath = getTabPath();
    int i = 0;

    for (i = 0; i < m_list.size(); i++)
    {
      Tab tab = (Tab)m_list.get(i);

      if (tab.isTabMember(tabPath))
      {
        tabOwners.add(tab);
      }
    }

    if (tabOwners.size() > 0)
    {
      m_mappingTable.put(getCurrentPath(), tabOwners);
    }

    // Items of type 0 pass whatever their viewability, other types only if viewable, and all need
    // a positive quantity. Only type 1 items are placed on tabs; they are cast to OptionClassBean
    // and given the model depth as their tab level.
    if (((item.getType() == 0)
         || item.getIsViewable())
         && item.getQuantity() > 0)
    {
      if (item.getType() == 1)
      {
        int tab = getModelDepth();

        item.setTabLevel(tab);
        if (!addToTabs((OptionClassBean)item))
        {
          // Returns 1 both for an option class that no tab claims and for items failing the check
          // above.
          return 1;
        }
      }

      return 0;
    }

    return 1;
  }
}
