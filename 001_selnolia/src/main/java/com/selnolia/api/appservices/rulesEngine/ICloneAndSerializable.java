package com.selnolia.api.appservices.rulesEngine;

import java.io.Serializable;

/**
 * Marks a type as both Cloneable and Serializable.
 */
public interface ICloneAndSerializable extends Cloneable, Serializable
{
}
