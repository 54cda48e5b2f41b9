package com.selnolia.api.appservices.rulesEngine;

public class RuleEngineStateEntry  implements IStateEntry
{

  public RuleEngineStateEntry()
  {
    m_path = "";
  }

  public RuleEngineStateEntry(String path, IProperty prop)
  {
    // A null path is stored as an empty string, so isMatch can compare m_path without a null
    // check.
    if (path != null)
     m_path = path;
   else
    m_path = "";
    m_prop = prop;
  }



  public void setPath(String p)
  {
   m_path = p;
  }

  /**
   * @returns path within the heirarychy (e.g /top, /top/child) can be wild cards
   */
  public String getPath()
  {
    return m_path;
  }

  public void setProperty(IProperty prop)
  {
    m_prop = prop;
  }

  /**
   * @returns IProperty property that has the value/name/type values
   */
  public IProperty getProperty()
  {
    return m_prop;
  }

  /**
   * @returns name of the property
   */
  public String getName()
  {
    if (m_prop != null)
      return m_prop.getName();
    else
      return null;
  }

  /**
   * see if the path and property names are a match.  if the values
   * of the parameters are '*' then that value is a match
   */
  public boolean isMatch(String path, String name)
  {
    // "*" on either side matches anything, and otherwise the comparison is exact and
    // case-sensitive. m_prop must be set unless the name is "*".
    if ((path.compareTo("*") == 0 || path.compareTo(m_path) == 0) &&
        ((name.compareTo("*") == 0 || name.compareTo(m_prop.getName()) == 0)))
      return true;
    else
      return false;
  }

  /**
   * does the full name/path name match this entry. both name and path must match.
   * @param name max path with property name following
   * @return true/false if they are a match
   */
  public boolean isMatch(String name)
  {
    int index;

    // "/parent.amt" gives path "/parent" and name "amt", and without a dot the entry matches on
    // name alone.
    if ((index = name.lastIndexOf(".")) >= 0)
      return isMatch(name.substring(0, index), name.substring(index + 1));
    else
      return isMatch("*", name);
  }

  protected String m_path;
  protected IProperty m_prop;
}
