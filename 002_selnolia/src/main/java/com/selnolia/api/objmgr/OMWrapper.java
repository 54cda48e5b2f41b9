package com.selnolia.api.objmgr;

import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.api.appservices.rulesEngine.IRuleEngine;
import com.selnolia.appservices.rulesEngine.ListType;
import com.selnolia.appservices.rulesEngine.RuleEngine;

import java.util.HashMap;

/**
 * Creates the implementation of an interface, by reflection, from a map of interface names to
 * classes.
 */
public class OMWrapper
{
  private static HashMap m_implementations = new HashMap();

  static
  {
    m_implementations.put(IListType.class.getName(), ListType.class);
    m_implementations.put(IRuleEngine.class.getName(), RuleEngine.class);
  }

  /**
   * @return a new instance of the class that implements the named interface
   */
  public static Object getObjectByName(String interfaceName)
  {
    return create(interfaceName, new Class[0], new Object[0]);
  }

  /**
   * @return a new instance of the class that implements the interface, made from the name and
   * value
   */
  public static Object getObject(Class interfaceClass, String name, String value)
  {
    return create(interfaceClass.getName(), new Class[] {String.class, String.class}, new Object[] {name, value});
  }

  private static Object create(String interfaceName, Class[] types, Object[] args)
  {
    try
    {
      Class implementation = (Class)m_implementations.get(interfaceName);
      return implementation.getConstructor(types).newInstance(args);
    }
    catch (Exception e)
    {
      throw new RuntimeException("Unable to create an implementation of " + interfaceName, e);
    }
  }
}
