package com.selnolia.api.appservices.configuredItem;

/**
 * A holder of configured line items.
 */
public interface ILineItemContainer
{
}
