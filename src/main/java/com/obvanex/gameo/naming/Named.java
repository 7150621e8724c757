/*
 * Anything that can report a name as a string.
 */
package com.obvanex.gameo.naming;

public interface Named {

    String getName();

}
