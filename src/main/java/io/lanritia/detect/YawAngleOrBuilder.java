package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by YawAngle and its Builder.
 */
public interface YawAngleOrBuilder extends MessageLiteOrBuilder {

    float getRoll();

    float getPitch();

    float getYaw();
}
