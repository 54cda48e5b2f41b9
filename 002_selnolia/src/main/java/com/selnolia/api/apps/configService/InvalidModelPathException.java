/*
 * Subclass of ConfiguratorServicesException whose four constructors forward message and cause
 * unchanged, so a handler for the parent type also catches it.
 */
package com.selnolia.api.apps.configService;

public class InvalidModelPathException extends ConfiguratorServicesException
{
	public InvalidModelPathException()
	{
		super();
	}
	public InvalidModelPathException(String msg)
	{
		super(msg);
	}
	public InvalidModelPathException(String msg, Throwable t)
	{
		super(msg,t);
	}
	public InvalidModelPathException(Throwable t)
	{
		super(t);
	}
}
