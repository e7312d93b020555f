package com.calmerel.lightidlib.engine;

/**
 * Where EventBus runs a @Subscribe method.
 */
public enum ThreadMode {
    /** On the event bus's background thread, in posting order. */
    BACKGROUND
}
