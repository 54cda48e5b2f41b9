package com.selnolia.api.appservices.rulesEngine;

/**
 * Plain holder for a name, a value and a type code, and nothing checks that the value's class
 * matches the type.
 */
public class RuleEngineProperty  implements IProperty
{

  public RuleEngineProperty()
  {
  }

  /** @param name the name of the property
      @param value the property value
      @param type the property type must be one of the constants defined in this interface
  */
  public RuleEngineProperty(String name, Object value, int type)
  {
    this.name = name;
    this.value = value;
    this.type = type;
  }

  /**
   * Returns the name of this property.
   * @return the name of this property
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the value of this property
   * @return  the value of this property
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Returns the value type of this property
   * @return the value type of this property
   */
  public int getType()
  {
    return type;
  }

  /**
   * Sets the value of this property
   * @param value the property value
   */
  public void setValue(Object value)
  {
    this.value = value;
  }

  /**
   * Sets the property name
   * @param name the property name
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /** the property type must be one of the constants defined in this interface
  @param type the property type
  */
  public void setType(int type)
  {
    this.type = type;
  }


  public double doubleValue()
  {
    // Returns 0.0 for strings, lists and any type without a branch below, while types 4 and 6 both
    // hold a Long.
    double ret = 0.0D;
    if(getType() == 1)
    {
      Double r = (Double)getValue();
      ret = r.doubleValue();
    }
		else if(getType() == 6 || getType() == 4)
		{
			Long l = (Long) getValue();
			ret = l.doubleValue();
		}
    else if(getType() == 3)
    {
      Integer i = (Integer)getValue();
      ret = i.doubleValue();
    }
    return ret;
  }

  /**
   * Returns the property type name with a colon followed by the string representation of the value.
   * Used in debugging.
   * @return the property type name with a colon followed by the string representation of the value
   */
  public String toString()
  {
    // Prints the name, not the type name, before the colon, as in "qty:3".
    StringBuffer sb = new StringBuffer().append(name).append(":").append(value);
    return sb.toString();
  }

  public Object clone() throws CloneNotSupportedException
  {
    // Object.clone copies fields only, so the copy shares the same value object.
    return super.clone();
  }

  public void reset()
  {
  }

  protected String name = null;
  protected Object value = null;
  /**
   * -1 matches none of the type codes that the typed getters check for.
   */
  protected int type = -1;
}
