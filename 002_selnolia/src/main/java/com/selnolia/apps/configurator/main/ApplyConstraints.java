/*
 * Declares an empty public class with no fields and no methods.
 */
package com.selnolia.apps.configurator.main;

public class ApplyConstraints {

}
