/*
 * Declares an empty interface, so implementing it only tags a type.
 */
package com.selnolia.apps.configurator.modelloader;

public interface Poolable {

}
