package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by Uint32Arr and its Builder.
 */
public interface Uint32ArrOrBuilder extends MessageLiteOrBuilder {

    int getValue();
}
