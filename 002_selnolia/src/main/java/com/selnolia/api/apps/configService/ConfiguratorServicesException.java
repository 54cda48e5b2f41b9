/*
 * Checked exception for configuration service failures; its four constructors pass the message and
 * cause straight to Exception.
 */
package com.selnolia.api.apps.configService;

public class ConfiguratorServicesException extends Exception
{
	public ConfiguratorServicesException()
	{
		super();
	}
	
	public ConfiguratorServicesException(String message) 
	{ 
		super(message); 
	}
	
	public ConfiguratorServicesException(String message, Throwable reason)
	{
		super (message, reason);
	}

	public ConfiguratorServicesException(Throwable reason)
	{
		super (reason);
	}

}
