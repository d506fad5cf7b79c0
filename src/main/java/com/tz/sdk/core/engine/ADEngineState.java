/*
 * Implements every engine-state callback as empty, so subclasses override only the ones they need.
 */
package com.tz.sdk.core.engine;

public class ADEngineState implements IADEngineState {
    @Override
    public void onStarting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onFailed(int errorCode, String message) {

    }

    @Override
    public void onIdle() {

    }
}
