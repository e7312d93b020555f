/*
 * Lets code read the float from either a built FloatValue or its Builder.
 */
package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by FloatValue and its Builder.
 */
public interface FloatValueOrBuilder extends MessageLiteOrBuilder {

    float getValue();
}
