package com.selnolia.apps.configurator.main;

/**
 * A message about a picked item, named by its full name.
 */
public class ItemReference
{
  public ItemReference(String pickName, int messageType, String message)
  {
    m_pickName = pickName;
    m_messageType = messageType;
    m_message = message;
  }

  public String getPickName()
  {
    return m_pickName;
  }

  public int getMessageType()
  {
    return m_messageType;
  }

  public String getMessage()
  {
    return m_message;
  }

  private String m_pickName = null;
  private int m_messageType = 0;
  private String m_message = null;
}
