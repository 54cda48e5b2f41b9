package com.selnolia.apps.configurator.util;

import com.selnolia.api.appservices.rulesEngine.IRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps the rules added through addAll ordered by priority, highest first; rules of equal priority
 * stay in the order they were added.
 */
public class SortedRuleArrayList extends ArrayList
{
  private static final Comparator HIGHEST_PRIORITY_FIRST = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      long pa = ((IRule)a).getPriority();
      long pb = ((IRule)b).getPriority();
      return pa > pb ? -1 : (pa < pb ? 1 : 0);
    }
  };

  public boolean addAll(Collection rules)
  {
    boolean changed = super.addAll(rules);
    Collections.sort(this, HIGHEST_PRIORITY_FIRST);
    return changed;
  }
}
