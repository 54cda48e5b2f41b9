/*
 * Declares the builder that turns a configurator response document into a model with parseResponse
 * and exposes the results: the model, named summary sections of line items, picks, rule state,
 * messages, trace log entries and tabs.
 */
package com.selnolia.api.apps.configurator;

import com.selnolia.api.apps.configService.Pick;
import com.selnolia.api.appservices.configuredItem.ILineItem;
import com.selnolia.api.appservices.configuredItem.IMessage;
import com.selnolia.api.appservices.rulesEngine.IState;

import java.util.ArrayList;

import org.w3c.dom.Document;

public interface IModelBuilder
{
  public IModelBean parseResponse(Document doc) throws ConfiguratorException;

  public IModelBean getModel();

  public ArrayList<String> getSummarySectionNames();

  public ArrayList<ILineItem> getSummarySection(String name);

  public ArrayList<Pick> getPicks();

  public IState getState();

  public ArrayList<IMessage> getMessages();

  public ArrayList<ConfigLog> getLog();

  public ArrayList<ITab> getTabs();
}
