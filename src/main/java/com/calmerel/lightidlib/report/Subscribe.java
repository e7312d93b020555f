/*
 * Runtime retention is needed because EventBus reads the annotation through reflection; threadMode
 * has no default, so every use must name one.
 */
package com.calmerel.lightidlib.report;

import com.calmerel.lightidlib.engine.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method that EventBus calls, on its background thread, with each
 * posted event its parameter type accepts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode();
}
