package com.calmerel.lightidlib.report;

import com.calmerel.lightidlib.engine.ThreadMode;

import java.lang.reflect.Method;

/**
 * A subscribed method, the thread it runs on and the event type it takes. Two targets are equal
 * when they name the same method.
 */
final class ReportTarget {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    final String identifier;

    ReportTarget(Method method, ThreadMode threadMode) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = method.getParameterTypes()[0];
        this.identifier = method.toString();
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
