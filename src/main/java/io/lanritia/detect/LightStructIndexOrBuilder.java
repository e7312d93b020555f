package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by LightStructIndex and its Builder.
 */
public interface LightStructIndexOrBuilder extends MessageLiteOrBuilder {

    int getCodeValue();
}
