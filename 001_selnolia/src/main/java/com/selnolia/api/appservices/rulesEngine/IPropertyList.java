/*
 * Declares a named store of typed properties: values go in through typed setters or with a raw
 * type code and come out through the getter of the matching type, while getMatching selects
 * properties by a name pattern and an optional type code, and set(IPropertyList), clone and
 * deepClone copy them.
 */
package com.selnolia.api.appservices.rulesEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public interface IPropertyList
{
  public boolean exist(String name);

  public boolean remove(String name);

  /**
   * RuleEngineProperties keeps any name it already holds and adds only the names it lacks.
   */
  public void set(IPropertyList listToClone);

  public void set(IProperty prop);

  public void set(String name, Object value, int type);

  public void set(String name, String value);

  public void set(String name, IListType value);

  public void set(String name, Long value);

  /**
   * RuleEngineProperties stores a value set here with type code 6, and getLong reads it back.
   */
  public void setDate(String name, Long value);

  public void set(String name, Double value);

  public void set(String name, double value);

  public void set(String name, Integer value);

  public void set(String name, int value);

  public IProperty get(String name);

  public String getString(String name);

  public IListType getList(String name);

  public Double getNumeric(String name);

  public double getDouble(String name);

  public Long getLong(String name);

  public Integer getInteger(String name);

  public int getInt(String name);

  public Set keySet();

  public Iterator values();

  public ArrayList getMatching(String props, int typeCode);

  public ArrayList getMatching(String props);

  public void dump();

  public HashMap getProperties();

  public Object clone();

  public IPropertyList deepClone();

  public void addProp(IProperty prop);

  public void set(String name, IProperty prop);

  public void set(String name, double value, boolean override);
}
