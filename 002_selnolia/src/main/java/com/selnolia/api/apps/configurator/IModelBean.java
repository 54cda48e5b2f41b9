package com.selnolia.api.apps.configurator;

import com.selnolia.api.appservices.rulesEngine.BadTypeException;
import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.apps.configurator.bean.MessageBean;

import java.util.ArrayList;

public interface IModelBean extends IItemContainerBean
{
  public boolean exists(String name);

  public IListType getListProperty(String name) throws BadTypeException;

  /**
   * @return the item of this full name, or null when there is none
   */
  public IItemBean getObject(String fullName) throws ConfiguratorException;

  public IItemBean getParentObject(int id);

  public ArrayList getMessages();

  public void setMessage(MessageBean message);

  /**
   * @return true when one of the messages is an error (type 2)
   */
  public boolean getHasErrors();
}
