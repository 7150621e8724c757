/*
 * Marker type for models a BaseDao can store; it declares no methods.
 */
package com.obvanex.gameo.database;

public interface DbEntity {
}
