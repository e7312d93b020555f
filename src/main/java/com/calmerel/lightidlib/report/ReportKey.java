package com.calmerel.lightidlib.report;

/**
 * Two keys are equal only when they hold the very same subscriber, compared by reference, and
 * targets that are equal by equals.
 */
final class ReportKey {
    final Object subscriber;
    final ReportTarget target;
    volatile boolean active;

    ReportKey(Object subscriber, ReportTarget target) {
        this.subscriber = subscriber;
        this.target = target;
        active = true;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ReportKey) {
            ReportKey r = (ReportKey)o;
            return subscriber == r.subscriber && target.equals(r.target);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + target.identifier.hashCode();
    }
}
