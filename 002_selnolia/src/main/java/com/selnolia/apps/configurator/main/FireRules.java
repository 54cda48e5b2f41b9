package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IRuleFirer;
import com.selnolia.api.apps.configurator.WalkModel;
import com.selnolia.api.appservices.rulesEngine.BadTypeException;
import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.api.appservices.rulesEngine.IProperty;
import com.selnolia.api.appservices.rulesEngine.IRule;
import com.selnolia.api.appservices.rulesEngine.IRuleEngine;
import com.selnolia.api.appservices.rulesEngine.IRuleFilter;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.api.appservices.rulesEngine.IStateEntry;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.configurator.bean.MessageBean;
import com.selnolia.apps.configurator.model.ConfigProperty;
import com.selnolia.apps.configurator.modelloader.RuleProxy;
import com.selnolia.apps.configurator.rules.AbstractConfigRule;
import com.selnolia.apps.configurator.util.SortedRuleArrayList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * During the walk, effective items give their constraint tables on entry and their rules on exit.
 * onFinishTraversal then fires the rules and settles picks and constraints.
 */
public class FireRules extends WalkModel implements IRuleFirer
{
  private static final Logger LOGGER = Logger.getLogger(FireRules.class);

  /**
   * Caps the firing passes. The settling loop continues the same index, so both loops together
   * stop at this count, though the settling loop always runs at least once.
   */
  private static final int MAX_FIRES = 100;

  private Date m_date = new Date();
  private long m_time = m_date.getTime();
  private IState m_state = null;
  private IRuleEngine m_ruleEngine = null;
  private Map m_picks = null;
  private boolean m_usingXmlPicks = false;

  private ExpandPicks m_pickExpander = null;
  private String m_firingPhase = null;
  private HashMap m_hints = new HashMap();
  private ArrayList m_messages = new ArrayList();
  private ArrayList m_tables = new ArrayList();
  private Map m_remainingPicks = null;
  private String m_currency = null;

  private String m_customerId = null;

  private String m_enterpriseCode = null;
  private String m_organizationCode = null;

  private boolean m_hasErrors = false;

  private SortedRuleArrayList m_rulesList = new SortedRuleArrayList();

  /**
   * Both counts stay -1 until onFinishTraversal has run.
   */
  private int m_totalRuleCount = -1;
  private int m_firedRuleCount = -1;

  /**
   * Implementation of the IRuleFilter interface that will only allow rules through if
   * they match the given phase.
   */
  private class FilterRulePhases implements IRuleFilter
  {
    private String m_phase = null;

    public FilterRulePhases(String phase)
    {
      m_phase = phase;
    }

    /**
     * Rules that are not AbstractConfigRule, or that have no phase, always pass. Matching is by
     * substring: phase "pre" admits a rule whose phase is "preprice,post".
     */
    public boolean isRuleRunnable(IRule aRule)
    {
      if (aRule instanceof AbstractConfigRule)
      {
        AbstractConfigRule cr = (AbstractConfigRule)aRule;
        String rulePhase = cr.getFiringPhase();

        if ( rulePhase == null || rulePhase.length() <= 0 )
          return true;

        if (rulePhase.indexOf(m_phase) < 0)
          return false;
      }

      return true;
    }
  }

  private String m_rootName = null;

  public FireRules(IModelBean model,
      IState state,
      HashMap handlers,
      Map picks,
      boolean usingXml,
      String currency,
      String customerId,
      String enterpriseCode,
      String organizationCode)
      throws ConfiguratorException
  {
    super(model);
    m_picks = picks;
    m_usingXmlPicks = usingXml;
    m_rootName = model.getName();

    m_ruleEngine = (IRuleEngine)OMWrapper.getObjectByName("com.selnolia.api.appservices.rulesEngine.IRuleEngine");
    m_ruleEngine.setFunctionHandlers(handlers);
    m_currency = currency;
    m_customerId = customerId;
    m_enterpriseCode = enterpriseCode;
    m_organizationCode = organizationCode;
    m_state = state;

    m_pickExpander = new ExpandPicks(model, state);
  }

  /**
   * Same as the other constructor, but it also seeds picks left over from an earlier run so they
   * are applied before any rule fires.
   */
  public FireRules(IModelBean model,
      IState state,
      HashMap handlers,
      Map picks,
      boolean usingXml,
      Map remainingPicks,
      String currency,
      String customerId,
      String enterpriseCode,
      String organizationCode)
      throws ConfiguratorException
  {
    super(model);
    m_picks = picks;
    m_usingXmlPicks = usingXml;
    m_rootName = model.getName();

    m_ruleEngine = (IRuleEngine)OMWrapper.getObjectByName("com.selnolia.api.appservices.rulesEngine.IRuleEngine");
    m_ruleEngine.setFunctionHandlers(handlers);
    m_state = state;
    m_currency = currency;
    m_customerId = customerId;
    m_enterpriseCode = enterpriseCode;
    m_organizationCode = organizationCode;

    m_pickExpander = new ExpandPicks(model, state);
    m_remainingPicks = remainingPicks;
  }

  /**
   * Set the firing phase.  The rules can indicate in which phase they fire, this is
   * done immediately before they are used using the filtering mechanism provided
   * by the IRuleEngine.  If a phase is given here, rules not in this phase will be
   * excluded.  If null (the default) then all rules will be run.
   *
   * @param phase  The phase the rules should be run in.
   */
  public void setFiringPhase(String phase)
  {
    m_firingPhase = phase;
  }

  /**
   * When entering an item that is currently effective, collect its constraint tables.
   *
   * @param item The item entered.
   */
  public int onItemEntry(IItemBean item)
  {
    ArrayList tables = item.getConstraintTables();

    // The check here is strict: the item must have started before construction time, and only an
    // end date of exactly 0 means open-ended.
    if ((m_time > item.getStartDate())
        && ((item.getEndDate() == 0)
            || (item.getEndDate() > m_time))
        && (tables != null)
        && (tables.size() > 0))
    {
      m_tables.addAll(tables);
    }

    return 0;
  }

  public int onItemExit(IItemBean item)
  {
    ArrayList itemRules = item.getRulesList();

    if ((m_time > item.getStartDate())
        && ((item.getEndDate() == 0)
            || (item.getEndDate() > m_time))
        && (itemRules != null))
    {
      // A non-null rule list must have at least one entry. If its first proxy is already bound to
      // this item, the whole list is taken as bound and the rebinding is skipped.
      RuleProxy rp = (RuleProxy)itemRules.get(0);

      if (rp.getCurrentItem() != item)
      {
        Iterator ri = itemRules.iterator();

        while (ri.hasNext())
        {
          RuleProxy aRule = (RuleProxy)ri.next();

          // Each proxy is bound to this item and to the walker's getParent() at exit time.
          aRule.setParentItem(getParent());
          aRule.setCurrentItem(item);
        }
      }

      m_rulesList.addAll(itemRules);
    }

    return 0;
  }

  /**
   * Actually fire the rules, this is called after the model walk has completed and
   * the rule list is fully constructed.
   *
   * @exception ConfiguratorException
   */
  public void onFinishTraversal()
  throws ConfiguratorException
  {
    ConfigState configState = (ConfigState)m_state;
    IState newState = null;

    long firingStarted = System.currentTimeMillis();
    int index = 0;
    int count = 0;

    // Fired rules are removed from this copy only, so m_rulesList keeps every collected rule.
    ArrayList rulesList = new ArrayList(m_rulesList);

    ConfigProperty cp = new ConfigProperty("_sequence", new Double(count), 1);

    ApplyPicks applyPicks = null;
    boolean repeatFiring = false;
    boolean picksChanged = false;

    m_totalRuleCount = rulesList.size();
    m_firedRuleCount = 0;

    //
    // read the repeat firing option from the state
    try
    {
      String repeatFiringString = null;

      // Repeat firing is on only for "yes" or "true" in any case. Any failure while reading it is
      // logged and leaves a single pass.
      if ((repeatFiringString = m_state.getStringProperty("CONFIG: REPEAT FIRING")) != null &&
          (repeatFiringString.equalsIgnoreCase("yes") || repeatFiringString.equalsIgnoreCase("true")))
      {
        repeatFiring = true;
      }
    }
    catch (Exception e)
    {
      LOGGER.error("error firing rules", e);
    }

    // initialize the _sequence property unless the state already has one
    if (m_state.getStateEntry(m_rootName, "_sequence") == null)
    {
      m_state.add(m_rootName, cp, 1);
    }
    else
    {
      cp = (ConfigProperty)m_state.getStateEntry(m_rootName, "_sequence").getProperty();
    }

    while (true)
    {
      long start = System.currentTimeMillis();

      count = 0;

      picksChanged = false;

      // Picks are applied on the first pass, and again whenever the previous walk left picks
      // unresolved.
      if (applyPicks == null ||
          (m_remainingPicks != null && m_remainingPicks.size() > 0))
      {
        applyPicks = new ApplyPicks(m_state, ((IModelBean)getRoot()), m_picks, m_usingXmlPicks);

        //
        // if we have picks that are left over from the ApplyPicks clean up below, re-init
        // the ApplyPicks object with those picks so that they can be applied before
        // any more rules fire
        //
        if (m_remainingPicks != null)
          applyPicks.setRemainingPicks(m_remainingPicks);

        if (m_state.getLog() != null)
          m_state.log("  Applying picks");

        applyPicks.doWalk();

        // Changes from applying picks count only after pass 0, so pass 0 can continue only through
        // fired rules or pick expansion.
        if (index > 0)
        {
          if (m_state.getLog() != null)
            m_state.log("  done");

          // accumulate picks made
          if (applyPicks.getHasStateChanged())
            picksChanged = true;
        }

        // get the remaining or unresolved picks from the applyPicks walk
        m_remainingPicks = applyPicks.getRemainingPicks();
      }

      if (m_state.getLog() != null)
        m_state.log("Firing phase [" + index + "]:begin");

      // set this on every iteration so that it's current based on the rules firing
      cp.setValue( new Double(index) );
      // updates the attribute "_sequence" on the root item
      getRoot().set("_sequence", (double)index);

      // Fire group/type rules using the filtering mechanism of rules
      //
      if (m_firingPhase != null && m_firingPhase.trim().length() > 0)
      {
        // The phase filter is added just before runRules and cleared right after, so it limits
        // only this pass.
        m_ruleEngine.addFilter(new FilterRulePhases(m_firingPhase.trim()));
      }

      newState = m_ruleEngine.runRules(m_state, rulesList);

      if (m_firingPhase != null && m_firingPhase.trim().length() > 0)
      {
        m_ruleEngine.clearFilters();
      }

      if (newState.getIsError())
        m_hasErrors = true;

      if (m_state.getLog() != null)
      {
        long diff = System.currentTimeMillis() - start;

        m_state.log("took " + diff + "ms.");
      }

      if (m_state.getLog() != null)
        m_state.log(" Summary of rules fired during this pass");

      //
      // go through all of the rules - backwards since we delete from the
      // arraylist as we go
      //
      // if rule has fired, then remove it from future consideration
      //
      for (int i = rulesList.size() - 1; (i >= 0) && !m_state.getStopFiring(); i--)
      {
        IRule aRule = (IRule)rulesList.get(i);

        if (aRule.getHasFired())
        {
          if (m_state.getLog() != null)
            m_state.log("  rule: " + aRule.getRuleName());

          count++;

          rulesList.remove(i);
        }
      }

      if (m_state.getLog() != null)
        m_state.log("  Applying Constraints");

      // Constraints are not resolved during the passes; only the final call below may resolve.
      applyConstraints(false);

      if (m_state.getLog() != null)
        m_state.log("  done");

      if (m_state.getLog() != null)
        m_state.log("  Expanding Picks");

      m_pickExpander.doWalk();

      if (m_state.getLog() != null)
        m_state.log("  done");

      //
      // if expand picks added anything new
      //
      if (m_pickExpander.getHasStateChanged())
      {
        picksChanged = true;
      }

      if (m_state.getLog() != null)
      {
        if (picksChanged)
        {
          m_state.log("Firing phase [" + index + "]:end (rules fired=" +
              count + ") picks were added");
        }
        else
        {
          m_state.log("Firing phase [" + index + "]:end (rules fired=" +
              count + ")");
        }
      }

      // we will end the rule firing in these conditions:
      //
      // 1. no more picks were made AND no rules fired during this pass
      // 2. somebody set the stop firing flag
      // 3. all rules have fired
      //
      if ((!picksChanged && (count == 0)) ||
          m_state.getStopFiring() ||
          rulesList.size() == 0)
      {
        index++;

        break;
      }

      // only one pass unless repeat firing is enabled
      if (!repeatFiring)
      {
        index++;

        break;
      }

      index++;

      //
      // Eliminate infinite loop
      //
      if ( index >= MAX_FIRES )
      {
        break;
      }
    }

    //
    // if we weren't repeating the rule firing
    //
    if (!repeatFiring && (picksChanged || (count > 0)) && !m_state.getStopFiring())
    {
      boolean hasStateChanged = false;

      if (m_state.getLog() != null)
        m_state.log("Applying picks");

      do
      {
        if (m_remainingPicks != null && m_remainingPicks.size() > 0)
        {
          applyPicks = new ApplyPicks(m_state, ((IModelBean)getRoot()), m_picks, m_usingXmlPicks);

          //
          // re-init the ApplyPicks object with the picks left over from the
          // previous walk so that they can be applied
          //
          if (m_remainingPicks != null)
            applyPicks.setRemainingPicks(m_remainingPicks);

          if (m_state.getLog() != null)
            m_state.log("  Applying picks");

          applyPicks.doWalk();

          if (index > 0 && m_state.getLog() != null)
            m_state.log("  done");

          // get the remaining or unresolved picks to be used
          // at the next iteration
          m_remainingPicks = applyPicks.getRemainingPicks();

          //
          // if picks made any changes
          //
          hasStateChanged = applyPicks.getHasStateChanged();
        }

        //
        // applyConstraints calls perform() on the constraint tables
        //
        applyConstraints(false);

        m_pickExpander.doWalk();

        //
        // if expand picks added anything new
        //
        if (m_pickExpander.getHasStateChanged())
        {
          hasStateChanged = true;
        }

        index++;

        // repeat while the state changes, up to the max number of passes
      }
      while (hasStateChanged && index < MAX_FIRES);

      if (m_state.getLog() != null)
        m_state.log("done");
    }

    //
    // apply constraints always to put them in the proper state
    applyConstraints(true);

    //
    // trigger any subconfigurations we may have
    //
    if (applyPicks != null)
      applyPicks.handleSubConfigurations(configState, m_currency, m_customerId,
          m_enterpriseCode, m_organizationCode);

    //
    // apply any messages - once the rule firing is done
    //
    applyMessages();

    //
    // apply any messages that may have been triggered by the pick expander
    //
    m_pickExpander.applyMessages();

    //
    // record in the "_errorsInModel" property whether the model has errors
    //
    if (configState.getModel().getHasErrors())
    {
      configState.add(configState.getModel().getName(),
          new ConfigProperty("_errorsInModel", new Integer(1), 3),
          1);
    }
    else
    {
      configState.add(configState.getModel().getName(),
          new ConfigProperty("_errorsInModel", new Integer(0), 3),
          1);
    }

    if (m_state.getLog() != null)
    {
      long diff = System.currentTimeMillis() - firingStarted;

      m_state.log("took " + diff + "ms.");
    }

    // Fired equals total minus rules still waiting; for example 40 collected with 12 left gives
    // 28.
    m_firedRuleCount = m_totalRuleCount - rulesList.size();
  }

  public boolean getHasErrors()
  {
    return m_hasErrors;
  }


  /**
   * m_messages holds only the latest applyConstraints results. A failure on one message is logged
   * and the rest are still applied.
   */
  public void applyMessages()
  {
    Iterator messageReferences = m_messages.iterator();

    IModelBean model = (IModelBean)getRoot();

    while (messageReferences.hasNext())
    {
      ItemReference ref = (ItemReference)messageReferences.next();

      try
      {
        IItemBean messageItem = model.getObject(ref.getPickName());

        MessageBean msg = new MessageBean(messageItem, null, ref.getMessageType(), ref.getMessage());
        model.setMessage(msg);
      }
      catch (Exception ce)
      {
        LOGGER.error("error firing rules", ce);
      }
    }
  }

  /**
   * Performs all constraint tables against the current picks, optionally resolving
   * conflicts, and marks the constrained items with the collected hints.
   */
  void applyConstraints(boolean resolve)
  throws ConfiguratorException
  {
    // Does nothing until tables have been collected. Messages and hints are cleared before
    // evaluating, so they reflect only this call.
    if (m_tables.size() > 0)
    {
      boolean resolveConstraints = false;
      String resolveItemName = null;
      IStateEntry curTimeEntry = m_state.getStateEntry("model", "curTime");
      // A "model"/"curTime" entry in the state sets the tables' evaluation time; without it they
      // get null.
      Long curTime = curTimeEntry==null?null:(Long)curTimeEntry.getProperty().getValue();

      // resolve conflicts only when requested through the model state
      if (resolve && m_state.exists("_model.resolveConstraints")
          && m_state.exists("_model.resolveItemName"))
      {
        IStateEntry resolveConstraintsEntry = m_state.getStateEntry("_model.resolveConstraints");
        IStateEntry resolveItemNameEntry = m_state.getStateEntry("_model.resolveItemName");
        IProperty prop = resolveConstraintsEntry.getProperty();
        IProperty itemNameProp = resolveItemNameEntry.getProperty();
        String itemName = itemNameProp.getValue().toString();

        if (prop != null && prop.getType()==0
            && (prop.getValue().toString().equals("yes") || prop.getValue().toString().equals("true"))
            && itemName != null)
        {
          resolveConstraints = true;
          resolveItemName = itemName;
        }
      }

      m_messages.clear();
      m_hints.clear();

      ArrayList picks = getPicks();

      for (int i = 0; i < m_tables.size(); i++)
      {
        ConstraintTable table = (ConstraintTable)m_tables.get(i);
        int count = 0;

        table.setEvaluationTime(curTime);
        table.setModel((IModelBean)getRoot());
        count = table.perform(picks);

        // Only tables that reported a count above zero and a nonzero message type are resolved, in
        // favour of the named item.
        if (count > 0 && resolveConstraints && table.getMessageType() != 0)
        {
          table.resolve( picks, resolveItemName );
        }

        addHints(table.getHints());
        addMessages(table);
      }

      Iterator hintReferences = m_hints.values().iterator();
      IModelBean model = (IModelBean)getRoot();

      while (hintReferences.hasNext())
      {
        ItemReference ref = (ItemReference)hintReferences.next();

        try
        {
          String n = ref.getPickName();
          IItemBean item = model.getObject(n);

          if (item != null)
          {
            item.setIsConstrained(true);
            item.setConstraintType(ref.getMessageType());
            item.setConstraintMessage(ref.getMessage());

            // Message types above 1 mark the item as resolvable. The old flag is removed first so
            // a fresh transient property is set.
            if (ref.getMessageType() > 1)
            {
              ConfigProperty resolvableProperty = new ConfigProperty("_resolvableConstraint", "yes", 0);

              //remove it first - if it exists
              item.getProperties().remove("_resolvableConstraint");

              resolvableProperty.setTransient();
              //put it back in
              item.set(resolvableProperty);
            }
          }
        }
        catch (Exception ce)
        {
          LOGGER.error("error firing rules", ce);
        }
      }
    }
  }

  /**
   * Keeps one hint per pick name, the one with the highest message type. For "A" with types 1 then
   * 2, type 2 is kept; on a tie the earlier hint stays.
   */
  private void addHints(ArrayList newHints)
  {
    if (newHints != null)
    {
      for (int i = 0; i < newHints.size(); i++)
      {
        ItemReference ref = (ItemReference)newHints.get(i);

        ItemReference item = null;

        // Null references are skipped, and the warning is logged only when debug is enabled.
        if (ref == null) {
        	if (LOGGER.isDebugEnabled()) {
        		LOGGER.warn("The ItemReference is null,  Skipping the step to avoid throwing an exception. " +
        				"Should be reviewed for funtionality");
        	}
        }
        else {
	        if ((item = (ItemReference)m_hints.get(ref.getPickName())) != null)
	        {
	          if (ref.getMessageType() > item.getMessageType())
	          {
	            m_hints.put(ref.getPickName(), ref);
	          }
	        }
	        else
	        {
	          m_hints.put(ref.getPickName(), ref);
	        }
        }
      }
    }
  }

  /**
   * Messages are appended in table order without removing duplicates.
   */
  private void addMessages(ConstraintTable table)
  {
    ArrayList newMessages = table.getMessages();

    if (newMessages != null)
    {
      for (int i = 0; i < newMessages.size(); i++)
      {
        ItemReference ref = (ItemReference)newMessages.get(i);

        m_messages.add(ref);
      }
    }
  }

  /**
   * A rule pick always counts. Otherwise the item and every ancestor up to id 0 must be viewable,
   * and any exception, such as an unknown name, gives false.
   */
  public boolean isConstraintPick(String itemName)
  {
    boolean ret = true;

    try
    {
      ConfigState configState = (ConfigState)m_state;
      IModelBean model = configState.getModel();
      IItemBean item = model.getObject(itemName);

      if (item.getIsRulePick())
      {
        return true;
      }

      do
      {
        if (!item.getIsViewable())
          ret = false;

        // Id 0 ends the climb to the parents.
        if (item.getId() == 0)
          item = null;
        else
          item = model.getParentObject(item.getId());
      }
      while ((item != null) && ret);
    }

    catch (Exception ce)
    {
      ret = false;
    }

    return ret;
  }

  /**
   * Reads "_pickItems" from the root and keeps only constraint picks. A BadTypeException is logged
   * and leaves an empty list.
   */
  public ArrayList getPicks()	// these are constraint picks
  {
    ArrayList picks = new ArrayList();
    IListType l = null;

    try
    {
      IModelBean m = (IModelBean)getRoot();

      l = m.getListProperty("_pickItems");
    }
    catch (BadTypeException bte)
    {
      LOGGER.error("error firing rules", bte);
    }

    if (l != null)
    {
      List list = l.getValues();

      picks = new ArrayList(list.size());

      for (int i = 0; i < list.size(); i++)
      {
        String aPick = (String)list.get(i);

        if (isConstraintPick(aPick))
        {
          picks.add(aPick);
        }
      }
    }

    return picks;
  }

  public int getTotalNumberOfRules()
  {
    return m_totalRuleCount;
  }

  public int getNumberOfFiredRules()
  {
    return m_firedRuleCount;
  }

  public ArrayList getMessages()
  {
    ConfigState configState = (ConfigState)m_state;
    IModelBean model = configState.getModel();

    // Returns the model's messages, not the ones collected from the constraint tables.
    return model.getMessages();
  }
}
