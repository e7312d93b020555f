/*
 * Protobuf-lite message for a proto3 position with two doubles and two floats, following
 * GeneratedMessageLite's contract. Values are set only through Builder, whose setters call
 * copyOnWrite so that the frozen DEFAULT_INSTANCE is never changed. writeTo serialises the message
 * and getSerializedSize measures it; parsing, merging, equality and builder creation go through
 * dynamicMethod, which the base class calls with a MethodToInvoke. Zero is the unset value for all
 * four fields, so a zero is neither written nor counted, and a field missing from the input reads
 * back as 0.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Position of a decoded light: latitude (1) and longitude (2) as doubles, altitude (3) and
 * height (4) as floats. A field equal to zero is not written.
 */
public final class Coordinate extends GeneratedMessageLite<Coordinate, Coordinate.Builder> {
    private Coordinate() {
    }

    public static final int LATITUDE_FIELD_NUMBER = 1;
    private double latitude_;

    public double getLatitude() {
        return latitude_;
    }

    private void setLatitude(double value) {
        latitude_ = value;
    }

    public static final int LONGITUDE_FIELD_NUMBER = 2;
    private double longitude_;

    public double getLongitude() {
        return longitude_;
    }

    private void setLongitude(double value) {
        longitude_ = value;
    }

    public static final int ALTITUDE_FIELD_NUMBER = 3;
    private float altitude_;

    public float getAltitude() {
        return altitude_;
    }

    private void setAltitude(float value) {
        altitude_ = value;
    }

    public static final int HEIGHT_FIELD_NUMBER = 4;
    private float height_;

    public float getHeight() {
        return height_;
    }

    private void setHeight(float value) {
        height_ = value;
    }

    /**
     * Fields go out in field-number order; -0.0 compares equal to 0D and is skipped like 0, while
     * NaN is not equal to 0 and is written.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A zero field is unset in proto3 and is left out.
        if (latitude_ != 0D) {
            output.writeDouble(1, latitude_);
        }
        if (longitude_ != 0D) {
            output.writeDouble(2, longitude_);
        }
        if (altitude_ != 0F) {
            output.writeFloat(3, altitude_);
        }
        if (height_ != 0F) {
            output.writeFloat(4, height_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first call. Caching is valid because a built
        // message is not changed afterwards, and builders work on copies.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (latitude_ != 0D) {
            // Each double costs a one-byte tag plus 8 bytes, and each float a tag plus 4: with all
            // four fields set the size is 9 + 9 + 5 + 5 = 28 bytes, and with only latitude set it
            // is 9.
            size += CodedOutputStream.computeDoubleSize(1, latitude_);
        }
        if (longitude_ != 0D) {
            size += CodedOutputStream.computeDoubleSize(2, longitude_);
        }
        if (altitude_ != 0F) {
            size += CodedOutputStream.computeFloatSize(3, altitude_);
        }
        if (height_ != 0F) {
            size += CodedOutputStream.computeFloatSize(4, height_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // The builder starts on the default instance and copies it at the first setter call, so
        // the default is left untouched.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Coordinate prototype) {
        // mergeFrom copies only the prototype's non-zero fields, which on top of the all-zero
        // default reproduces the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Coordinate, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setLatitude(double value) {
            // copyOnWrite gives the builder a private mutable copy whenever its instance has
            // already been built, so messages built earlier keep their values.
            copyOnWrite();
            instance.setLatitude(value);
            return this;
        }

        public Builder setLongitude(double value) {
            copyOnWrite();
            instance.setLongitude(value);
            return this;
        }

        public Builder setAltitude(float value) {
            copyOnWrite();
            instance.setAltitude(value);
            return this;
        }

        public Builder setHeight(float value) {
            copyOnWrite();
            instance.setHeight(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Coordinate();
            }
            case IS_INITIALIZED: {
                // A non-null result reports the message as initialized; proto3 has no required
                // fields to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There is nothing to freeze because all fields are primitives.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Coordinate other = (Coordinate) arg1;
                // The visitor decides field by field; when merging, a non-zero value in other
                // replaces this one, so merging a coordinate whose latitude is 0 keeps the current
                // latitude.
                latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_,
                        other.latitude_ != 0D, other.latitude_);
                longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_,
                        other.longitude_ != 0D, other.longitude_);
                altitude_ = visitor.visitFloat(altitude_ != 0F, altitude_,
                        other.altitude_ != 0F, other.altitude_);
                height_ = visitor.visitFloat(height_ != 0F, height_,
                        other.height_ != 0F, other.height_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Field 1, 64-bit: 1 << 3 | 1 = 9.
                            case 9: {
                                latitude_ = input.readDouble();
                                break;
                            }
                            // Field 2, 64-bit: 2 << 3 | 1 = 17.
                            case 17: {
                                longitude_ = input.readDouble();
                                break;
                            }
                            // Field 3, 32-bit: 3 << 3 | 5 = 29.
                            case 29: {
                                altitude_ = input.readFloat();
                                break;
                            }
                            // Field 4, 32-bit: 4 << 3 | 5 = 37.
                            case 37: {
                                height_ = input.readFloat();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept; skipField returns false
                                // on an end-group tag, which also ends parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly parsed message is attached so that callers can see what was read
                    // before the error.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are turned into InvalidProtocolBufferException, so
                    // callers see one exception type.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return DEFAULT_INSTANCE
            }
            // Also reached by fall-through after a stream merge; the parsed values live in this
            // instance, not in the returned default.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates at most one parser even
                // when the first calls are concurrent.
                if (PARSER == null) {
                    synchronized (Coordinate.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Coordinate DEFAULT_INSTANCE;

    static {
        // Built once at class load and frozen; it is the start point of every builder and the
        // value returned by getDefaultInstance.
        DEFAULT_INSTANCE = new Coordinate();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Coordinate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Coordinate> PARSER;

    public static com.google.protobuf.Parser<Coordinate> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
