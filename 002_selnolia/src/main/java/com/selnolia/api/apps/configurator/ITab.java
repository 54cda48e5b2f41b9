/*
 * Declares a configurator tab: its name and guiding text, the controls it holds and their names,
 * and its messages with a flag for each message kind.
 */
package com.selnolia.api.apps.configurator;

import java.util.ArrayList;
import java.util.List;

public interface ITab
{
  public String getName();

  public String getGuidingText();

  public boolean getHasErrorsMessages();

  public boolean getHasWarningMessages();

  public boolean getHasSuggestionsMessages();

  public List getControlNames();

  public ArrayList getMessages();

  public List getControls();

  public boolean isTabMember(String controlName);
}
