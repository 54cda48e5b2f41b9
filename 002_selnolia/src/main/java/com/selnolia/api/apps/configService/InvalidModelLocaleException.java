/*
 * Subclass of ConfiguratorServicesException with no-argument, message, and message-with-cause
 * constructors, but none taking only a cause.
 */
package com.selnolia.api.apps.configService;

public class InvalidModelLocaleException extends ConfiguratorServicesException
{
	public InvalidModelLocaleException()
	{
		super();
	}
	
	public InvalidModelLocaleException(String message) 
	{ 
		super(message); 
	}
	
	public InvalidModelLocaleException(String message, Throwable reason)
	{
		super (message, reason);
	}
}
