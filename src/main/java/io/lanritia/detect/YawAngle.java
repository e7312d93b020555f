/*
 * Holds a light's roll, pitch and yaw as a protobuf-lite message. The fields change only through
 * the Builder, which copies before writing. writeTo and getSerializedSize treat 0 as absent, and
 * parsing runs through dynamicMethod's MERGE_FROM_STREAM branch, which the shared parser calls.
 * One immutable DEFAULT_INSTANCE seeds every builder and the lazily built parser.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Orientation of a decoded light as three floats: roll (1), pitch (2) and yaw (3).
 */
public final class YawAngle extends GeneratedMessageLite<YawAngle, YawAngle.Builder> {
    private YawAngle() {
    }

    public static final int ROLL_FIELD_NUMBER = 1;
    private float roll_;

    public float getRoll() {
        return roll_;
    }

    /**
     * Private, so only the Builder, after its copyOnWrite, can change a value; a message already
     * built keeps its fields.
     */
    private void setRoll(float value) {
        roll_ = value;
    }

    public static final int PITCH_FIELD_NUMBER = 2;
    private float pitch_;

    public float getPitch() {
        return pitch_;
    }

    private void setPitch(float value) {
        pitch_ = value;
    }

    public static final int YAW_FIELD_NUMBER = 3;
    private float yaw_;

    public float getYaw() {
        return yaw_;
    }

    private void setYaw(float value) {
        yaw_ = value;
    }

    /**
     * Field numbers and float encoding here must match getSerializedSize and MERGE_FROM_STREAM, or
     * a written message reads back wrong or its stated size is off.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A zero field is unset in proto3 and is left out.
        if (roll_ != 0F) {
            output.writeFloat(1, roll_);
        }
        if (pitch_ != 0F) {
            output.writeFloat(2, pitch_);
        }
        if (yaw_ != 0F) {
            output.writeFloat(3, yaw_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; caching it holds because a built message's fields no
        // longer change.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (roll_ != 0F) {
            // Each present float costs one tag byte plus four value bytes, so all three set gives
            // 15 and an all-zero angle gives 0.
            size += CodedOutputStream.computeFloatSize(1, roll_);
        }
        if (pitch_ != 0F) {
            size += CodedOutputStream.computeFloatSize(2, pitch_);
        }
        if (yaw_ != 0F) {
            size += CodedOutputStream.computeFloatSize(3, yaw_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // The builder starts as a copy of the all-zero default, so fields left unset read 0.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(YawAngle prototype) {
        // Only the prototype's non-zero fields are carried over; its zero fields already equal the
        // default.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<YawAngle, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setRoll(float value) {
            // copyOnWrite gives the builder its own instance first, so a message returned by an
            // earlier build is not changed.
            copyOnWrite();
            instance.setRoll(value);
            return this;
        }

        public Builder setPitch(float value) {
            copyOnWrite();
            instance.setPitch(value);
            return this;
        }

        public Builder setYaw(float value) {
            copyOnWrite();
            instance.setYaw(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The protobuf-lite base class calls into this switch for creation, merging, parsing and
        // the parser; any other request falls to the exception at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new YawAngle();
            }
            // No field is required, so the answer is the same whatever the fields hold.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Plain floats need no freezing, so nothing is done.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                YawAngle other = (YawAngle) arg1;
                // Each field passes whether it is set on each side, with 0 counting as unset, so
                // the visitor (a merge, for example) can choose which value to keep.
                roll_ = visitor.visitFloat(roll_ != 0F, roll_,
                        other.roll_ != 0F, other.roll_);
                pitch_ = visitor.visitFloat(pitch_ != 0F, pitch_,
                        other.pitch_ != 0F, other.pitch_);
                yaw_ = visitor.visitFloat(yaw_ != 0F, yaw_,
                        other.yaw_ != 0F, other.yaw_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag gives 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Field 1, 32-bit: 1 << 3 | 5 = 13.
                            case 13: {
                                roll_ = input.readFloat();
                                break;
                            }
                            // Field 2, 32-bit: 2 << 3 | 5 = 21.
                            case 21: {
                                pitch_ = input.readFloat();
                                break;
                            }
                            // Field 3, 32-bit: 3 << 3 | 5 = 29.
                            case 29: {
                                yaw_ = input.readFloat();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept; skipField answers false
                                // on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so the error goes out wrapped,
                    // with the fields read so far attached as the unfinished message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return DEFAULT_INSTANCE
            }
            // Also reached by the fall-through after a stream merge, which is why that branch has
            // no return of its own.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked with the volatile PARSER, so parallel first calls build only one
                // parser.
                if (PARSER == null) {
                    synchronized (YawAngle.class) {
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

    private static final YawAngle DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new YawAngle();
        // Made immutable before any use, since builders and the parser both start from this
        // instance.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static YawAngle getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<YawAngle> PARSER;

    public static com.google.protobuf.Parser<YawAngle> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
