/*
 * Collects, during a model walk, each item that is effective at the moment this walker was built,
 * is selected and is not marked to be ignored in the quote. Items are kept in visit order and read
 * back through getSummaryList.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.WalkModel;

import java.util.ArrayList;
import java.util.Date;

public class BuildSummaryList extends WalkModel
{
  private Date m_date = new Date();
  /**
   * The time is captured once, at construction, so every item in the walk is judged against the
   * same instant.
   */
  private long m_time = m_date.getTime();
  private ArrayList m_list = new ArrayList(10);

  public BuildSummaryList(IModelBean model)
  {
    super(model);
  }

  public ArrayList getSummaryList()
  {
    return m_list;
  }

  public int onItemEntry(IItemBean item) throws ConfiguratorException
  {
    long itemStart = item.getStartDate();
    long itemEnd = item.getEndDate();

    // An end date of zero or below means the item has no end; both bounds are inclusive, so an
    // item ending exactly at the captured time is still kept.
    if ((itemStart <= m_time) && ((itemEnd <= 0) || (itemEnd >= m_time)))
    {
      boolean isSelected = item.getIsSelected();
      if (isSelected)
      {
        if (!item.getIgnoreInQuote())
        {
          m_list.add(item);
        }
      }
    }

    return 0;
  }
}
