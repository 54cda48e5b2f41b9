package com.selnolia.api.apps.configurator;

/**
 * A model nested in another model, configured on its own when it is selected.
 */
public interface ISubAssembly extends IModelBean
{
}
