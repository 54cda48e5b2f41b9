/*
 * Captures the ConfiguratorContext held by ContextHolder at construction and keeps it in a private
 * field; the cast fails if another context type is held.
 */
package com.selnolia.api.apps.configService;

import com.selnolia.api.context.ConfiguratorContext;
import com.selnolia.api.context.ContextHolder;

public class DynamicControlHandler 
{
	//constructor
	public DynamicControlHandler ()
	{
		//set context
		m_context = (ConfiguratorContext) ContextHolder.get();
	}
	
	private ConfiguratorContext m_context = null;
}
