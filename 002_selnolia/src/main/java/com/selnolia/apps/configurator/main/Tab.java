/*
 * Groups option classes under a tab by name prefix. isTabMember matches a full name against each
 * control name as a prefix. getMessages filters the model's messages by that test on each
 * message's item, and the has-message checks scan that filtered list by type code (2 error, 1
 * warning, 0 suggestion). Controls are added by the caller, and addControl does not test their
 * membership.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionClassBean;
import com.selnolia.api.apps.configurator.ITab;
import com.selnolia.apps.configurator.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the model: the option classes whose paths start with one of its control names.
 */
public class Tab implements ITab
{
  public Tab(String name, List controlNames, IModelBean model, String guidingText)
  {
    m_name = name;
    m_controlNames = controlNames;
    m_model = model;
    m_guidingText = guidingText;
  }

  public String getName()
  {
    return m_name;
  }

  public String getGuidingText()
  {
    return m_guidingText;
  }

  public List getControlNames()
  {
    return m_controlNames;
  }

  public boolean isTabMember(String controlName)
  {
    for (int i = 0; i < m_controlNames.size(); i++)
    {
      // This is a prefix test, not an exact match: the control name "Engine" also takes
      // "EngineBay" and "Engine/V8".
      if (controlName.startsWith((String)m_controlNames.get(i)))
      {
        return true;
      }
    }
    return false;
  }

  public void addControl(IOptionClassBean control)
  {
    m_controls.add(control);
  }

  public List getControls()
  {
    return m_controls;
  }

  /**
   * @return the model's messages on items that are members of this tab
   */
  public ArrayList getMessages()
  {
    // Each call builds a new list, so adding to it leaves the model's messages unchanged.
    ArrayList ret = new ArrayList();
    ArrayList messages = m_model.getMessages();
    for (int i = 0; i < messages.size(); i++)
    {
      MessageBean message = (MessageBean)messages.get(i);
      if (isTabMember(message.getItem().getFullName()))
        ret.add(message);
    }
    return ret;
  }

  public boolean getHasErrorsMessages()
  {
    return hasMessageOfType(2);
  }

  public boolean getHasWarningMessages()
  {
    return hasMessageOfType(1);
  }

  public boolean getHasSuggestionsMessages()
  {
    return hasMessageOfType(0);
  }

  private boolean hasMessageOfType(int type)
  {
    // Each check rebuilds the filtered list, so the three checks scan the model's messages three
    // times.
    ArrayList messages = getMessages();
    for (int i = 0; i < messages.size(); i++)
    {
      if (((MessageBean)messages.get(i)).getType() == type)
        return true;
    }
    return false;
  }

  private String m_name = null;
  private String m_guidingText = null;
  private List m_controlNames = null;
  private IModelBean m_model = null;
  private ArrayList m_controls = new ArrayList();
}
