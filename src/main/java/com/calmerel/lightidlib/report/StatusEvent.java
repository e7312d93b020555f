/*
 * Carries one int status code; the no-argument constructor leaves it at 0.
 */
package com.calmerel.lightidlib.report;

/**
 * A status change; statusCode is a SdkException.StatusCode ordinal.
 */
public class StatusEvent {
    public int statusCode;

    public StatusEvent() {
    }

    public StatusEvent(int statusCode) {
        this.statusCode = statusCode;
    }
}
