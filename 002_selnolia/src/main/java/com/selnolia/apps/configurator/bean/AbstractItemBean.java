/*
 * Holds an item's identity, place in the item tree and typed properties for the model, option
 * class and option item beans. The set overloads wrap each value in a ConfigProperty whose type
 * code follows the value's kind (0 String, 1 Double, 2 list, 3 Integer, 4 Long, 6 date). The
 * getters read flags, quantity and dates back, with defaults for missing values. The rule and
 * constraint-table lists are made on first add, while the child list exists from construction.
 */
package com.selnolia.apps.configurator.bean;

import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.api.appservices.rulesEngine.IProperty;
import com.selnolia.api.appservices.rulesEngine.IPropertyList;
import com.selnolia.apps.configurator.main.ConstraintTable;
import com.selnolia.apps.configurator.model.ConfigProperties;
import com.selnolia.apps.configurator.model.ConfigProperty;
import com.selnolia.apps.configurator.modelloader.RuleProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * An item's state comes from its properties: "_quantity" (Integer), "_viewable", "_ignoreInQuote"
 * and "_rulePick" (String), "_startDate" and "_endDate" (Date). Each property is stored as a
 * ConfigProperty.
 */
public abstract class AbstractItemBean implements IItemBean
{
  public int getId()
  {
    return m_id;
  }

  public void setId(int id)
  {
    m_id = id;
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getFullName()
  {
    return m_fullName;
  }

  public void setFullName(String fullName)
  {
    m_fullName = fullName;
  }

  public IPropertyList getProperties()
  {
    return m_properties;
  }

  public void set(String name, String value)
  {
    // Type code 0; getStringProperty reads only code 0, so a flag such as "_viewable" set through
    // another overload reads as missing.
    m_properties.set(new ConfigProperty(name, value, 0));
  }

  public void set(String name, double value)
  {
    m_properties.set(new ConfigProperty(name, new Double(value), 1));
  }

  public void set(String name, IListType value)
  {
    m_properties.set(new ConfigProperty(name, value, 2));
  }

  public void set(String name, int value)
  {
    // Code 3 with an Integer, the same form ApplyPicks and ExpandPicks use when they write
    // "_quantity".
    m_properties.set(new ConfigProperty(name, new Integer(value), 3));
  }

  public void set(String name, long value)
  {
    m_properties.set(new ConfigProperty(name, new Long(value), 4));
  }

  public void setDate(String name, long value)
  {
    // The same Long as set(String, long), but type code 6 marks it as a date in milliseconds,
    // which ExpandPicks compares with Date.getTime.
    m_properties.set(new ConfigProperty(name, new Long(value), 6));
  }

  public void set(IProperty prop)
  {
    m_properties.set(prop);
  }

  public boolean exists(String name)
  {
    return m_properties.exist(name);
  }

  public IListType getListProperty(String name)
  {
    return m_properties.getList(name);
  }

  public int getQuantity()
  {
    Integer quantity = m_properties.getInteger("_quantity");
    // A missing quantity counts as 0, so an item never picked is not selected and getIsSelected
    // gives false.
    return quantity == null ? 0 : quantity.intValue();
  }

  public boolean getIsSelected()
  {
    return getQuantity() > 0;
  }

  public boolean getIsViewable()
  {
    String viewable = getStringProperty("_viewable");
    // Viewable unless the value is exactly "no" or "false": a missing value, a non-String value or
    // "No" all leave the item viewable.
    return !("no".equals(viewable) || "false".equals(viewable));
  }

  public boolean getIgnoreInQuote()
  {
    return getIsYes("_ignoreInQuote");
  }

  public boolean getIsRulePick()
  {
    return getIsYes("_rulePick");
  }

  public long getStartDate()
  {
    return getDate("_startDate");
  }

  public long getEndDate()
  {
    return getDate("_endDate");
  }

  private String getStringProperty(String name)
  {
    IProperty prop = m_properties.get(name);
    // A property of another type code yields null instead of a ClassCastException.
    return prop != null && prop.getType() == 0 ? (String)prop.getValue() : null;
  }

  private boolean getIsYes(String name)
  {
    String value = getStringProperty(name);
    // Only lowercase "yes" or "true" count; "Yes" or a missing property gives false, the opposite
    // default from getIsViewable.
    return "yes".equals(value) || "true".equals(value);
  }

  private long getDate(String name)
  {
    Long date = m_properties.getLong(name);
    // A missing date gives 0, which ExpandPicks reads as no bound.
    return date == null ? 0 : date.longValue();
  }

  public int getTabLevel()
  {
    return m_tabLevel;
  }

  public void setTabLevel(int level)
  {
    m_tabLevel = level;
  }

  public boolean getIsConstrained()
  {
    return m_isConstrained;
  }

  public void setIsConstrained(boolean constrained)
  {
    m_isConstrained = constrained;
  }

  public void setConstraintType(int type)
  {
    m_constraintType = type;
  }

  public void setConstraintMessage(String message)
  {
    m_constraintMessage = message;
  }

  /**
   * @return the rules bound to this item, null until the first addRule
   */
  public ArrayList getRulesList()
  {
    return m_rulesList;
  }

  public void addRule(RuleProxy rule)
  {
    // The list stays null for items with no rules, so callers of getRulesList must handle null.
    if (m_rulesList == null)
      m_rulesList = new ArrayList();
    m_rulesList.add(rule);
  }

  /**
   * @return the constraint tables of this item, null until the first addConstraintTable
   */
  public ArrayList getConstraintTables()
  {
    return m_constraintTables;
  }

  public void addConstraintTable(ConstraintTable table)
  {
    if (m_constraintTables == null)
      m_constraintTables = new ArrayList();
    m_constraintTables.add(table);
  }

  /**
   * The children of a container item.
   */
  public void addChild(IItemBean child)
  {
    // The child list exists from construction, unlike the rule and table lists.
    m_children.add(child);
  }

  public List getChildren()
  {
    return m_children;
  }

  protected int m_id = 0;
  protected String m_name = null;
  protected String m_fullName = null;
  protected ConfigProperties m_properties = new ConfigProperties();
  protected ArrayList m_children = new ArrayList();
  protected int m_tabLevel = 0;
  protected boolean m_isConstrained = false;
  protected int m_constraintType = 0;
  protected String m_constraintMessage = null;
  protected ArrayList m_rulesList = null;
  protected ArrayList m_constraintTables = null;
}
