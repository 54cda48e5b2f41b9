package com.selnolia.api.context;

/**
 * The context a configurator service runs in, held by ContextHolder.
 */
public class ConfiguratorContext
{
}
