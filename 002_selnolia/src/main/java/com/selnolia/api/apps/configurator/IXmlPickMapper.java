/*
 * Contract for objects that build an IModelBean from either an XML string or an
 * ILineItemContainer, and afterwards expose the model, its name, items, several maps and an error
 * list.
 */
package com.selnolia.api.apps.configurator;

import com.selnolia.api.apps.configService.InvalidModelPathException;
import com.selnolia.api.appservices.configuredItem.ILineItemContainer;

import java.util.ArrayList;
import java.util.Map;

public interface IXmlPickMapper {
	
	public IModelBean parse(String xml) throws ConfiguratorException, InvalidModelPathException;
	/**
	 * Both parse overloads declare ConfiguratorException and InvalidModelPathException, so callers
	 * must handle both checked types.
	 */
	public IModelBean parse(ILineItemContainer container) throws ConfiguratorException, InvalidModelPathException;
	
	public Map getPicks();
	public Map getUevSels();
	public Map getCommerceKeyMap();
	public ArrayList getPunchinPickErrors();
	
	public String getModelName();
	public IModelBean getModel();
	public ILineItemContainer getItems();
	
}
