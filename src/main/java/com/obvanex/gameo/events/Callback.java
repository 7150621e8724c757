/*
 * Callback with a readiness signal and a typed result.
 */
package com.obvanex.gameo.events;

public interface Callback<G> {

    void onReady();

    void onResult(G result);

}
