/*
 * Wraps a subscribed Method for EventBus: its first parameter type is the event type, and
 * method.toString() is the identity that equals and hashCode use.
 */
package com.calmerel.lightidlib.report;

import java.lang.reflect.Method;

/**
 * A subscribed method and the event type it takes. Two targets are equal when they name the same
 * method.
 */
final class ReportTarget {
    final Method method;
    final Class<?> eventType;
    final String identifier;

    ReportTarget(Method method) {
        this.method = method;
        this.eventType = method.getParameterTypes()[0];
        this.identifier = method.toString();
        // Made accessible so that invoke works even when the declaring class is not public.
        method.setAccessible(true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportTarget && identifier.equals(((ReportTarget) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }
}
