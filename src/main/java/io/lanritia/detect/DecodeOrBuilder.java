/*
 * Read-only view of an optional head and body, each with a presence check.
 */
package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DecodeOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasHead();

    DecodeHead getHead();

    boolean hasBody();

    DecodeBody getBody();
}
