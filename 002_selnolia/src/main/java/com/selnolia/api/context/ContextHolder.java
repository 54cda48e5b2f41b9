/*
 * Stores one context object per thread; get returns the calling thread's, null before it calls
 * set.
 */
package com.selnolia.api.context;

/**
 * Holds the current thread's context.
 */
public class ContextHolder
{
  private static ThreadLocal m_context = new ThreadLocal();

  public static Object get()
  {
    return m_context.get();
  }

  public static void set(Object context)
  {
    m_context.set(context);
  }
}
