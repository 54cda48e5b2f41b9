package com.selnolia.api.appservices.rulesEngine;

/**
 * Thrown when a property is read as a type other than its own.
 */
public class BadTypeException extends RuntimeException
{
  public BadTypeException()
  {
    super();
  }
}
