package com.calmerel.lightidlib.engine;

/**
 * Where EventBus runs a @Subscribe method.
 */
public enum ThreadMode {
    /** On the thread that posts the event. */
    POSTING,
    /** On the event bus's background thread, in posting order. */
    BACKGROUND
}
