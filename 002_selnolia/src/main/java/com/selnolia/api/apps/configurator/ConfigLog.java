/*
 * Stores one trace message and its time, both fixed at construction; the time is a boxed Long and
 * may be null.
 */
package com.selnolia.api.apps.configurator;

/**
 * One entry of the configurator's trace log.
 */
public class ConfigLog
{
  public ConfigLog(String message, Long time)
  {
    m_message = message;
    m_time = time;
  }

  public String getMessage()
  {
    return m_message;
  }

  public Long getTime()
  {
    return m_time;
  }

  private String m_message = null;
  private Long m_time = null;
}
