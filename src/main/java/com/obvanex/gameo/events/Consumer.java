/*
 * Single-method sink that receives one value of type G.
 */
package com.obvanex.gameo.events;

public interface Consumer<G> {

    void accept(G value);

}
