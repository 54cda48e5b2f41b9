/*
 * Subclass of ConfiguratorServicesException mirroring its four constructors, so any handler
 * written for the parent type also catches this one.
 */
package com.selnolia.api.apps.configService;

public class InvalidModelTypeException extends ConfiguratorServicesException
{
	public InvalidModelTypeException()
	{
		super();
	}
	public InvalidModelTypeException(String msg)
	{
		super(msg);
	}
	public InvalidModelTypeException(String msg, Throwable t)
	{
		super(msg,t);
	}
	public InvalidModelTypeException(Throwable t)
	{
		super(t);
	}
}
