package com.selnolia.api.apps.configurator;

import com.selnolia.api.appservices.rulesEngine.IProperty;
import com.selnolia.api.appservices.rulesEngine.IPropertyList;

import java.util.ArrayList;

/**
 * An item of a configurator model: the model itself (type 0), an option class (1) or an option
 * item (2).
 */
public interface IItemBean
{
  public String getName();

  public String getFullName();

  public int getId();

  public int getType();

  public int getQuantity();

  public boolean getIsViewable();

  public boolean getIsSelected();

  public boolean getIgnoreInQuote();

  public boolean getIsRulePick();

  /**
   * @return the start date in milliseconds, 0 when there is none
   */
  public long getStartDate();

  /**
   * @return the end date in milliseconds, 0 when there is none
   */
  public long getEndDate();

  public void setTabLevel(int level);

  public IPropertyList getProperties();

  public void set(String name, double value);

  public void set(IProperty prop);

  public ArrayList getConstraintTables();

  public ArrayList getRulesList();

  public void setIsConstrained(boolean constrained);

  public void setConstraintType(int type);

  public void setConstraintMessage(String message);
}
