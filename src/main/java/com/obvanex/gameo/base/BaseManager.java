/*
 * Tracks a manager's lifecycle state, NOT_INIT then PREPARING then READY, under the object's lock.
 * Subclasses supply a log flag and the one-time prepare step.
 */
package com.obvanex.gameo.base;

import com.obvanex.gameo.utils.Logger;

public abstract class BaseManager {

	public enum EState {
		NOT_INIT,
		PREPARING,
		READY;
	}

	private EState mState;

	protected BaseManager() {
        setState(EState.NOT_INIT);
	}

    protected abstract int getLogFlag();

    /**
     * Prepares only from NOT_INIT and marks PREPARING before prepareManager runs, so later calls
     * skip it while that state holds.
     */
    protected synchronized void prepareManagerIfPossible() {
        if(getState() == EState.NOT_INIT) {
            setState(EState.PREPARING);
            prepareManager();
        }
    }

    protected abstract void prepareManager();

    protected synchronized EState getState() {
        return mState;
    }

    protected synchronized void setState(EState newState) {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("from:" + mState + " , to:" + newState);
        }
        mState = newState;
    }

}
