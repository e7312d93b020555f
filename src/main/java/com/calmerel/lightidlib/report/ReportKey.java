package com.calmerel.lightidlib.report;

/**
 * Two keys are equal only when they hold the very same key object, compared by reference, and
 * targets that are equal by equals.
 */
final class ReportKey {
    final Object key;
    final ReportTarget target;
    volatile boolean active;

    ReportKey(Object key, ReportTarget target) {
        this.key = key;
        this.target = target;
        active = true;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ReportKey) {
            ReportKey r = (ReportKey)o;
            return key == r.key && target.equals(r.target);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode() + target.identifier.hashCode();
    }
}
