/*
 * Read-only view of DecodeHead's three optional nested fields, shared by the message and its
 * Builder.
 */
package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DecodeHeadOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasDeviceinfo();

    DeviceInfo getDeviceinfo();

    boolean hasLidsecret();

    LidSecret getLidsecret();

    boolean hasOsinfo();

    OsInfo getOsinfo();
}
