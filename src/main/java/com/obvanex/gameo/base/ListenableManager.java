/*
 * Adds listener bookkeeping to BaseManager. Listeners register here, and a listener added while
 * the manager is already READY is told at once. Subclasses then broadcast ready or error results
 * to every registered listener. The set is copy-on-write, so the notify loops iterate a snapshot
 * and need no lock even though registration is synchronized.
 */
package com.obvanex.gameo.base;

import com.obvanex.gameo.utils.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ListenableManager extends BaseManager {

    private CopyOnWriteArraySet<Listener> listeners;

    protected ListenableManager() {
        super();
        listeners = new CopyOnWriteArraySet<Listener>();
    }

    /**
     * The state is read before the listener is added. A duplicate add leaves the set unchanged but
     * still triggers the immediate onReady when READY.
     */
    public synchronized void addListener(Listener listener) {
        EState currentState = getState();

        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("current state:" + currentState.toString());
        }

        listeners.add(listener);

        if(currentState.equals(EState.READY)) {
            listener.onReady();
        }
    }

    public synchronized void removeListener(Listener listener) {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.trace();
        }
        listeners.remove(listener);
    }

    protected void notifyReady() {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.trace();
        }
        for(Listener listener : listeners) {
            listener.onReady();
        }
    }

    protected void notifyError(LoadError error) {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.trace();
        }
        for(Listener listener : listeners) {
            listener.onError(error);
        }
    }

	public interface Listener {

        public void onReady();

        public void onError(LoadError error);

    }

	public class LoadError {

		private String message;

		public LoadError(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

	}
}
