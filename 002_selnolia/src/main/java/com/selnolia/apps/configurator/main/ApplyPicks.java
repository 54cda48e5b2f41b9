package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configService.Pick;
import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionItemBean;
import com.selnolia.api.apps.configurator.ISubAssembly;
import com.selnolia.api.apps.configurator.WalkModel;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.apps.configurator.model.ConfigProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Applies picks to the items the walk meets. The picks are keyed by the items' full names; their
 * values are Picks when usingXml, otherwise Integer quantities.
 */
public class ApplyPicks extends WalkModel
{
  private Map m_picks = null;
  private Map m_remainingPicks = null;
  private boolean m_usingXml = false;
  private boolean m_hasStateChanged = false;
  private HashSet m_metItems = new HashSet();
  private ArrayList m_subAssemblies = new ArrayList();

  public ApplyPicks(IState state, IModelBean model, Map picks, boolean usingXml)
  {
    super(model);
    m_picks = picks;
    m_usingXml = usingXml;
  }

  /**
   * Limits the walk to these picks, left over from an earlier walk.
   */
  public void setRemainingPicks(Map picks)
  {
    m_remainingPicks = picks;
  }

  private Map getPicksToApply()
  {
    return m_remainingPicks != null ? m_remainingPicks : m_picks;
  }

  /**
   * Sets the pick's quantity as "_quantity", and, on an option item, a non-blank pick value as its
   * user-entered value.
   */
  public int onItemEntry(IItemBean item)
  {
    Object pick = getPicksToApply().get(item.getFullName());

    if (pick != null)
    {
      m_metItems.add(item.getFullName());
      int quantity = m_usingXml ? ((Pick)pick).getQuantity() : ((Integer)pick).intValue();
      String value = m_usingXml ? ((Pick)pick).getValue() : null;

      if (item.getQuantity() != quantity)
      {
        item.set(new ConfigProperty("_quantity", new Integer(quantity), 3));
        m_hasStateChanged = true;
      }
      if (item instanceof IOptionItemBean && value != null && value.trim().length() > 0
          && !value.equals(((IOptionItemBean)item).getUEVSelection()))
      {
        ((IOptionItemBean)item).setUEVSelection(value);
        m_hasStateChanged = true;
      }
    }

    if (item instanceof ISubAssembly && item != getRoot())
    {
      m_subAssemblies.add(item);
    }
    return 0;
  }

  public boolean getHasStateChanged()
  {
    return m_hasStateChanged;
  }

  /**
   * @return the picks whose items the walk did not meet
   */
  public Map getRemainingPicks()
  {
    HashMap ret = new HashMap(getPicksToApply());
    ret.keySet().removeAll(m_metItems);
    return ret;
  }

  /**
   * Configures each subassembly the walk met that is selected now, once rules have fired, with a
   * FireRules walk of its own, over the same picks and a state of its own holding the given
   * state's entries.
   */
  public void handleSubConfigurations(ConfigState state, String currency, String customerId,
      String enterpriseCode, String organizationCode)
      throws ConfiguratorException
  {
    for (Iterator i = m_subAssemblies.iterator(); i.hasNext(); )
    {
      ISubAssembly sub = (ISubAssembly)i.next();
      if (sub.getQuantity() > 0)
      {
        ConfigState subState = new ConfigState(sub);
        subState.add(state);
        FireRules subFirer = new FireRules(sub, subState, new HashMap(), m_picks, m_usingXml,
            currency, customerId, enterpriseCode, organizationCode);
        subFirer.doWalk();
      }
    }
  }
}
