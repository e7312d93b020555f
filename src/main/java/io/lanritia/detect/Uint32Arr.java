/*
 * Wraps one unsigned 32-bit value as a protobuf-lite message, stored in a Java int whose bits
 * count as unsigned on the wire. writeTo and getSerializedSize leave the field out at zero.
 * dynamicMethod answers the library's calls for instances, merging and parsing, and a frozen
 * default instance seeds the builders and the parser. The value is changed only through Builder.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * One code of a light as an unsigned 32-bit varint, field 1. DecodeBody holds one per code.
 */
public final class Uint32Arr extends GeneratedMessageLite<Uint32Arr, Uint32Arr.Builder> {
    private Uint32Arr() {
    }

    public static final int VALUE_FIELD_NUMBER = 1;
    /**
     * Values above Integer.MAX_VALUE sit here as negatives: 4294967295 is stored and returned as
     * -1, so callers needing the unsigned number use Integer.toUnsignedLong.
     */
    private int value_;

    public int getValue() {
        return value_;
    }

    private void setValue(int value) {
        value_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A zero field is unset in proto3 and is left out.
        if (value_ != 0) {
            output.writeUInt32(1, value_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (value_ != 0) {
            // Unsigned varint size plus the tag: 1 gives 2 bytes, 300 gives 3, and -1 read as
            // 4294967295 gives 1 + 5 = 6, not the 11 an int32 field would take.
            size += CodedOutputStream.computeUInt32Size(1, value_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Uint32Arr, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setValue(int value) {
            // copyOnWrite runs first, so a message already returned by build() keeps its value.
            copyOnWrite();
            instance.setValue(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Uint32Arr();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Uint32Arr other = (Uint32Arr) arg1;
                // A zero in other counts as unset and keeps this value, and any non-zero bits
                // replace it.
                value_ = visitor.visitInt(value_ != 0, value_,
                        other.value_ != 0, other.value_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Field 1, varint: 1 << 3 | 0 = 8.
                            case 8: {
                                // readUInt32 returns the raw 32 bits, so a wire value of
                                // 4294967295 lands here as -1 and writes back out unchanged.
                                value_ = input.readUInt32();
                                break;
                            }
                            default: {
                                // Unrecognised fields are skipped and lost, and skipField returns
                                // false on an end-group tag, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The checked parse error is wrapped because dynamicMethod declares none, with
                    // the partly read message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return DEFAULT_INSTANCE
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile field makes the parser exactly once.
                if (PARSER == null) {
                    synchronized (Uint32Arr.class) {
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

    private static final Uint32Arr DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Uint32Arr();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<Uint32Arr> PARSER;

    public static com.google.protobuf.Parser<Uint32Arr> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
