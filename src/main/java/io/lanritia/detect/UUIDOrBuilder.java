package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by UUID and its Builder.
 */
public interface UUIDOrBuilder extends MessageLiteOrBuilder {

    String getUuid();
}
