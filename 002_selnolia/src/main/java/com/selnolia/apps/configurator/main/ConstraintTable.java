package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.apps.configurator.model.ConfigProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of items' full names that must not all be picked together. The message type is 0
 * suggestion, 1 warning or 2 error; start and end dates of 0 leave the table open.
 */
public class ConstraintTable
{
  private int m_messageType = 0;
  private String m_message = null;
  private long m_startDate = 0;
  private long m_endDate = 0;
  private List m_rows = null;
  private Long m_evaluationTime = null;
  private IModelBean m_model = null;
  private ArrayList m_messages = new ArrayList();
  private ArrayList m_hints = new ArrayList();

  /**
   * @param rows a list of rows, each a list of items' full names
   */
  public ConstraintTable(int messageType, String message, long startDate, long endDate, List rows)
  {
    m_messageType = messageType;
    m_message = message;
    m_startDate = startDate;
    m_endDate = endDate;
    m_rows = rows;
  }

  public int getMessageType()
  {
    return m_messageType;
  }

  /**
   * @param time the time the dates are judged at, now when null
   */
  public void setEvaluationTime(Long time)
  {
    m_evaluationTime = time;
  }

  public void setModel(IModelBean model)
  {
    m_model = model;
  }

  public ArrayList getMessages()
  {
    return m_messages;
  }

  public ArrayList getHints()
  {
    return m_hints;
  }

  private boolean getIsEffective()
  {
    long time = m_evaluationTime != null ? m_evaluationTime.longValue() : new Date().getTime();
    return (m_startDate == 0 || m_startDate <= time) && (m_endDate == 0 || m_endDate >= time);
  }

  private int countUnpicked(List row, List picks)
  {
    int unpicked = 0;
    for (int i = 0; i < row.size(); i++)
    {
      if (!picks.contains(row.get(i)))
        unpicked++;
    }
    return unpicked;
  }

  /**
   * Messages every picked member of a row whose members are all picked, and hints the member that
   * is the only one of its row not picked.
   *
   * @return the number of rows whose members are all picked, 0 when the table is not effective
   */
  public int perform(ArrayList picks)
  {
    int count = 0;
    m_messages.clear();
    m_hints.clear();

    if (!getIsEffective())
      return 0;

    for (int i = 0; i < m_rows.size(); i++)
    {
      List row = (List)m_rows.get(i);
      int unpicked = countUnpicked(row, picks);
      for (int j = 0; j < row.size(); j++)
      {
        String member = (String)row.get(j);
        if (unpicked == 0)
          m_messages.add(new ItemReference(member, m_messageType, m_message));
        else if (unpicked == 1 && !picks.contains(member))
          m_hints.add(new ItemReference(member, m_messageType, m_message));
      }
      if (unpicked == 0)
        count++;
    }
    return count;
  }

  /**
   * In each row that holds itemName and whose members are all picked, unpicks the other members,
   * then makes the messages and hints those of the picks as they now stand.
   */
  public void resolve(ArrayList picks, String itemName) throws ConfiguratorException
  {
    for (int i = 0; i < m_rows.size(); i++)
    {
      List row = (List)m_rows.get(i);
      if (row.contains(itemName) && countUnpicked(row, picks) == 0)
      {
        for (int j = 0; j < row.size(); j++)
        {
          String member = (String)row.get(j);
          if (!member.equals(itemName))
          {
            m_model.getObject(member).set(new ConfigProperty("_quantity", new Integer(0), 3));
            picks.remove(member);
          }
        }
      }
    }
    perform(picks);
  }
}
