package com.selnolia.api.appservices.rulesEngine;

/**
 * Thrown by the rule engine, when halting on exceptions, with the Throwable that halted the run.
 */
public class RuleEngineHaltedException extends RuntimeException
{
  public RuleEngineHaltedException(Throwable reason)
  {
    super(reason);
  }
}
