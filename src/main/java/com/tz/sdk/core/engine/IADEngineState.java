/*
 * Declares the engine-state callbacks and state codes; ADLoader treats only ENGINE_STATED, zero,
 * as started.
 */
package com.tz.sdk.core.engine;

public interface IADEngineState {
    int ENGINE_IDLE = 3;
    int ENGINE_STARTING = 2;
    int ENGINE_FAILED = 1;
    int ENGINE_STATED = 0;

    void onStarting();

    void onStarted();

    void onFailed(int errorCode, String message);

    void onIdle();
}
