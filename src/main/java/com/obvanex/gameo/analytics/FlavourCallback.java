/*
 * Wraps the caller's install callback so that Flavour.onResultReceived runs first whenever an
 * attributed install finishes reporting.
 */
package com.obvanex.gameo.analytics;

import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.flavour.Flavour;

final class FlavourCallback implements Consumer<Void> {
	final Consumer<Void> callback;
	
	FlavourCallback(Consumer<Void> callback) {
		this.callback = callback;
	}
	
	@Override
	public void accept(Void arg) {
		Flavour.onResultReceived();
		callback.accept(null);
	}
}
