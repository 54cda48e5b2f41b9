/*
 * Stand-in for the outside logging category that RuleEngine and RuleEngineState log through; no
 * registry serves the original. Only the members they call are here, handing on to log4j 1.2,
 * with verbose as its most detailed level, TRACE.
 */
package com.yantra.yfc.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class YFCLogCategory
{
  private Logger m_logger = null;

  private YFCLogCategory(Logger logger)
  {
    m_logger = logger;
  }

  public static YFCLogCategory instance(Class c)
  {
    return new YFCLogCategory(Logger.getLogger(c));
  }

  public boolean isVerboseEnabled()
  {
    return m_logger.isTraceEnabled();
  }

  public void verbose(Object message)
  {
    m_logger.log(Level.TRACE, message);
  }
}
