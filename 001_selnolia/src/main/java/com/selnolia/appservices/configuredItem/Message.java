/*
 * Holds one configurator message, fixed at construction, for the IMessage getters.
 */
package com.selnolia.appservices.configuredItem;

import com.selnolia.api.appservices.configuredItem.IMessage;

public class Message implements IMessage
{
  /**
   * The arguments come in the order message, type, path, which is not the getter order; getName
   * returns the path.
   */
  public Message(String message, String type, String path)
  {
    m_message = message;
    m_type = type;
    m_path = path;
  }

  /**
   * @return the path of the item the message is about
   */
  public String getName()
  {
    return m_path;
  }

  public String getType()
  {
    return m_type;
  }

  public String getMessage()
  {
    return m_message;
  }

  private String m_message = null;
  private String m_type = null;
  private String m_path = null;
}
