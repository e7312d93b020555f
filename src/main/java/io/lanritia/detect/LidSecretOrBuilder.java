package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by LidSecret and its Builder.
 */
public interface LidSecretOrBuilder extends MessageLiteOrBuilder {

    String getLidkey();

    String getLidsingnature();

    String getLidvertion();
}
