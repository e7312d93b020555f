/*
 * String property names; each constant holds exactly the same text as its identifier.
 */
package com.calmerel.lightidlib.engine;

public final class QuicmoProperty {
    public static final String VERSION = "VERSION";
    public static final String TOKEN = "TOKEN";
    @Deprecated
    public static final String IDENTIFIES = "IDENTIFIES";
    public static final String IDENTITY = "IDENTITY";
}
