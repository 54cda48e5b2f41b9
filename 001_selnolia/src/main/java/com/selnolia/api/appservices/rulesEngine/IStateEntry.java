/*
 * Declares one state entry, a property held under a path, matched by path and name or by name
 * alone.
 */
package com.selnolia.api.appservices.rulesEngine;

public interface IStateEntry
{
  public void setPath(String p);

  public String getPath();

  public void setProperty(IProperty prop);

  public IProperty getProperty();

  public String getName();

  public boolean isMatch(String path, String name);

  public boolean isMatch(String name);
}
