package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by Coordinate and its Builder.
 */
public interface CoordinateOrBuilder extends MessageLiteOrBuilder {

    double getLatitude();

    double getLongitude();

    float getAltitude();

    float getHeight();
}
