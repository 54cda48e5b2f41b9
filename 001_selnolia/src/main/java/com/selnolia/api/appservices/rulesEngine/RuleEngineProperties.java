/*
 * Keeps rule-engine properties in a HashMap keyed by name, each stored as a RuleEngineProperty
 * whose type code comes from the typed setters: 0 for String, 1 for Double, 2 for IListType, 3 for
 * Integer, 4 for Long and 6 from setDate. The typed getters look the name up, return null or 0
 * when it is absent, and every one except getNumeric throws BadTypeException when the stored code
 * differs. getMatching filters keys by an asterisk pattern, while clone and the copy constructor
 * rebuild entries through set(IProperty). Four IPropertyList operations are not supported and
 * throw.
 */
package com.selnolia.api.appservices.rulesEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RuleEngineProperties  implements IPropertyList
{
  public RuleEngineProperties()
  {
  }

	/**
	 * The map starts empty, so every key of listToClone is copied; each entry is a new
	 * RuleEngineProperty that shares its value object with the source.
	 */
	public RuleEngineProperties(IPropertyList listToClone)
	{
		set(listToClone);
  }

	public boolean exist(String name)
	{
		// A key counts as present only when it maps to a non-null entry; the setters here always
		// store a new RuleEngineProperty, so in practice this is a key test.
		if(m_properties.get(name)==null)
			return false;
		else return true;
  }

  public boolean remove(String name)
  {
    if (exist(name))
    {
      m_properties.remove(name);
      return true;
    }
    else return false;
  }

	public void set(IPropertyList listToClone)
	{
		Set keySet = listToClone.keySet();
    for(Iterator i = keySet.iterator(); i.hasNext();)
    {
      String key = (String)i.next();
			// Existing entries are kept and only new names are added, unlike the single-property
			// setters, which overwrite.
			if(!exist(key))
      {
				IProperty prop = listToClone.get(key);
				set(prop);
       }
    }
  }

	public void set(IProperty prop)
	{
		set(prop.getName(), prop.getValue(), prop.getType());
	}

	public void set(String name, Object value, int type)
	{
		// Replaces any entry of the same name; the value object is stored as given, not copied.
		m_properties.put(name,
				new RuleEngineProperty(name, value, type));
	}

  public void set(String name, String value)
  {
		m_properties.put(name, new RuleEngineProperty(name, value, 0));
  }

  public void set(String name, IListType value)
  {
		m_properties.put(name, new RuleEngineProperty(name, value, 2));
  }

  public void set(String name, Long value)
  {
		m_properties.put(name, new RuleEngineProperty(name, value, 4));
  }

  public void setDate(String name, Long value)
  {
		m_properties.put(name, new RuleEngineProperty(name, value, 6));
  }

  public void set(String name, Double value)
  {
		m_properties.put(name, new RuleEngineProperty(name, value, 1));
  }

  public void set(String name, double value)
  {
		m_properties.put(name, new RuleEngineProperty(name, new Double(value), 1));
  }

  public void set(String name, Integer value)
  {
		m_properties.put(name, new RuleEngineProperty(name, value, 3));
  }

  public void set(String name, int value)
  {
		m_properties.put(name, new RuleEngineProperty(name, new Integer(value), 3));
  }

  public IProperty get(String name)
  {
    return (IProperty) m_properties.get(name);
  }

  public String getString(String name)
  {
    IProperty prop = (IProperty)m_properties.get(name);
    if (prop != null)
    {
      // The type must be exactly 0; a present property of another type throws rather than being
      // converted.
      if( prop.getType() == 0)
      {
        return (String)prop.getValue();
      }
      else throw new BadTypeException();
    }
    else return null;
  }

  public IListType getList(String name)
  {
    IProperty prop = (IProperty)m_properties.get(name);
    if (prop != null)
    {
      if ( prop.getType() == 2)
      {
        return (IListType)prop.getValue();
      }
      else throw new BadTypeException();
    }
    else return null;
  }

  /**
   *
   * @param name
   * @return Double as the number or when the value is empty, returns zero.  When the value is non-numeric then it throws an exception.
   * When the property doesn't exist, null is returned.
   */
  public Double getNumeric(String name)
  {
    // A property of another type yields null just like a missing one. The value is read through
    // its text: a blank value or "none" gives 0, "2.5" gives 2.5, and any other non-numeric text
    // makes the Double constructor throw NumberFormatException.
    IProperty prop = (IProperty)m_properties.get(name);    
    if(prop != null && prop.getType() == 1)
    {
      Object numObject = prop.getValue();
      if (numObject == null) return null;
      else if(numObject.toString().trim().equals("")) return new Double(0);
      else if(numObject.toString().trim().equals("none")) return new Double(0);
      else return new Double(numObject.toString());

    }
    else return null;
  }

  /**
   * Returns 0 when the property is not found.  When the property is not numeric, then an exception is thrown.
   */
  public double getDouble(String name)
  {
    IProperty prop = (IProperty)m_properties.get(name);
    if (prop != null)
    {
      if (prop.getType() == 1)
      {
        // The cast relies on a type-1 value being a Double, as the typed setters store it.
        Double d = (Double)prop.getValue();
        return d.doubleValue();
      }
      else
        throw new BadTypeException();
    }
    else
      return 0;
  }

  public Long getLong(String name)
  {
    IProperty prop = (IProperty)m_properties.get(name);
    if (prop != null)
    {
      // Both codes are accepted, so a value stored through setDate reads back here as a Long.
      if( prop.getType() == 4 || prop.getType() == 6)
      {
        return (Long)prop.getValue();
      }
      else throw new BadTypeException();
    }
    else return null;
  }

  /**
   *
   * @param name of the property to be retrieved
   * @return Integer or when the property value is blank returns zero.  When the value is null, other than an integer value or blank,
   * then an exception is thrown.  When the property doesn't exist a null value is returned.
   */
  public Integer getInteger(String name)
  {
    IProperty prop = (IProperty)m_properties.get(name);
    if(prop != null)
    {
      if (prop.getType() == 3)
      {
        Object intObj = prop.getValue();
        if (intObj != null)
        {
          // Only the comparisons use the trimmed text; the parse below uses the untrimmed text, so
          // "12" gives 12 while " 12 " makes the Integer constructor throw.
          if(intObj.toString().trim().equals("")) return new Integer(0);
          else if(intObj.toString().trim().equals("none")) return new Integer(0);
          else return new Integer(intObj.toString());
        }
      }
      // Reached both when the type is not 3 and when a type-3 property holds null, so both cases
      // throw.
      throw new BadTypeException();
    }
    else  return null;
  }

  /**
   * return 0 when the property isn't found.
   * @param name of the property to be retrieved
   * @return      (int)integer value
   */
  public int getInt(String name)
  {
    // A missing name gives 0, which callers cannot tell apart from a stored 0.
    IProperty prop = (IProperty)m_properties.get(name);
    if (prop != null)
    {
      if (prop.getType() == 3)
      {
        Integer i = (Integer)prop.getValue();
        return i.intValue();
      }
      else throw new BadTypeException();
    }
    else return 0;
  }

  public Set keySet()
  {
    return m_properties.keySet();
  }

  public Iterator values()
  {
    return  m_properties.values().iterator();
  }

  /**
   * Returns every property whose key fits the pattern and whose type equals typeCode, with -1
   * meaning any type. "*tot*" keeps keys containing "tot", "*total" keeps keys ending in "total",
   * and "order*" keeps keys starting with "order".
   */
  public ArrayList getMatching(String props, int typeCode)
  {
    ArrayList ret = new ArrayList();
    if(props.startsWith("*") && props.endsWith("*"))
    {
      String match = props.substring(1, props.length()-1);
			Set keySet = keySet();
      for(Iterator i = keySet.iterator(); i.hasNext(); )
      {
        String key = (String)i.next();
        if(key.indexOf(match)>=0)
        {
          IProperty prop = get(key);
          if(typeCode == -1 || prop.getType() == typeCode)
            ret.add(prop);
        }
      }
    }
    else if(props.startsWith("*"))
    {
      String match = props.substring(1, props.length());
			Set keySet = keySet();
      for(Iterator i = keySet.iterator(); i.hasNext(); )
      {
        String key = (String)i.next();
        if(key.endsWith(match))
        {
          IProperty prop = get(key);
          if(typeCode == -1 || prop.getType() == typeCode)
            ret.add(prop);
        }
      }
    }
    else if(props.endsWith("*"))
    {
      String match = props.substring(0, props.length()-1);
			Set keySet = keySet();
      for(Iterator i = keySet.iterator(); i.hasNext(); )
      {
        String key = (String)i.next();
        if(key.startsWith(match))
        {
          IProperty prop = get(key);
          if(typeCode == -1 || prop.getType() == typeCode)
            ret.add(prop);
        }
      }
    }
    else
    {
      // A pattern with no asterisk is also a suffix test, so "id" matches both "order.id" and
      // "userid".
      String match = props;
			Set keySet = keySet();
      for(Iterator i = keySet.iterator(); i.hasNext(); )
      {
        String key = (String)i.next();
        if(key.endsWith(match))
        {
          IProperty prop = get(key);
          if(typeCode == -1 || prop.getType() == typeCode)
            ret.add(prop);
        }
      }
    }
    // No match gives null instead of an empty list, so callers must check before iterating.
    if(ret.size()>0)
      return ret;
    else
      return null;
  }

  public ArrayList getMatching(String props)
  {
    return getMatching(props, -1);
  }


  public String toString()
  {
    return m_properties.toString();
  }

  public void dump()
  {
    Set keySet = keySet();
    int count = 0;
    System.out.print("{");
		for(Iterator i = keySet.iterator(); i.hasNext(); )
    {
      String key = (String)i.next();
      IProperty prop = get(key);
      // The counter only separates entries: it stops at 1 after the first key, which is enough to
      // put a comma before each later one.
      if(count > 0)
        System.out.print(", ");
      else
        count++;
      // Each property is printed inside its own try, so one bad entry prints ERROR RETRIEVING and
      // the dump goes on; types 4 and 6 print only the separator.
      try
      {
        if(prop.getType() == 3)
        {
          int value = getInt(prop.getName());
          System.out.print(prop.getName() + ":int =" + value);
        }
        else if(prop.getType() == 1)
        {
          double value = getDouble(prop.getName());
          System.out.print(prop.getName() + ":numeric =" + value);
        }
        else if(prop.getType() == 0)
        {
          String value = getString(prop.getName());
          System.out.print(prop.getName() + ":string =" + value);
        }
        else if(prop.getType() == 2)
        {
          IListType value = getList(prop.getName());
          List values = value.getValues();
          Iterator j = values.iterator();
          int valcount = 0;
          System.out.print(prop.getName() + ":list ={");
          while(j.hasNext())
          {
            // List items are cast to String, so a list holding other objects falls into the catch
            // below.
            String val = (String)j.next();
            if(valcount > 0)
              System.out.print(", " + val);
            else
              System.out.print(val);
            valcount++;
          }
          System.out.print("}");
        }
      }
      catch(Exception e)
      {
        System.out.print(prop.getName() + ":ERROR RETRIEVING");
      }
      }	
    System.out.println("}");
  }

	public HashMap getProperties()
	{
		// Hands out the live internal map, so changes made through it change this list; the cast
		// holds because the field is created as a HashMap.
		return (HashMap)m_properties;
	}

	public Object clone()
	{
		// Entries become new RuleEngineProperty objects but their values are shared with this
		// list.
		IPropertyList clone = null;
		try
		{
			//TODO:clone the object of the RuleEngineProperty instead of storing the references.
			clone = new RuleEngineProperties();
			Set keySet = keySet();
      for(Iterator i = keySet.iterator(); i.hasNext(); )
      {
        String key = (String)i.next();
				IProperty obj = get(key);
				clone.set(obj);
      }
		}
		catch(Exception e)
		{
			// Any exception is printed and whatever was built so far is returned.
			System.out.println(" Properties:Exception " + e.toString());
		}
		return clone;
	}

	public IPropertyList deepClone()
	{
    throw new UnsupportedOperationException();
	}

	public void addProp(IProperty prop) {
    throw new UnsupportedOperationException();
	}

	public void set(String name, IProperty prop)
	{
		throw new UnsupportedOperationException();
	}

	public void set(String name, double value, boolean override)
	{
		throw new UnsupportedOperationException();
	}



  /**
   * Maps a property name to its RuleEngineProperty; the key set and value iterator come straight
   * from this map.
   */
  protected Map m_properties = new HashMap();


}
