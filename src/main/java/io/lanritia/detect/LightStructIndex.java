/*
 * Wraps one signed 32-bit int as a protobuf-lite message, written as a plain varint so negatives
 * are allowed but large on the wire. writeTo and getSerializedSize leave the field out when it is
 * zero. dynamicMethod answers the library's calls for instances, merging and parsing. A frozen
 * default instance backs getDefaultInstance, every Builder and the parser. The value is read
 * through getCodeValue and changed only through Builder.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The struct index of a decode result as an int32, field 1. A negative value such as -1 takes
 * ten bytes on the wire, as int32 does.
 */
public final class LightStructIndex extends GeneratedMessageLite<LightStructIndex, LightStructIndex.Builder> {
    private LightStructIndex() {
    }

    public static final int CODEVALUE_FIELD_NUMBER = 1;
    /**
     * Zero is both the default and unset, so an index of 0 sends no bytes and a reader cannot tell
     * it apart from a missing field.
     */
    private int codeValue_;

    public int getCodeValue() {
        return codeValue_;
    }

    private void setCodeValue(int value) {
        codeValue_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A zero field is unset in proto3 and is left out.
        if (codeValue_ != 0) {
            output.writeInt32(1, codeValue_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (codeValue_ != 0) {
            // The total includes the tag: 5 gives 1 + 1 = 2 bytes, 300 gives 1 + 2 = 3, and -1
            // gives 1 + 10 = 11.
            size += CodedOutputStream.computeInt32Size(1, codeValue_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LightStructIndex prototype) {
        // Copies the prototype's value unless it is zero, which matches the default anyway.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LightStructIndex, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setCodeValue(int value) {
            // copyOnWrite runs first, so a message already returned by build() keeps its value.
            copyOnWrite();
            instance.setCodeValue(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LightStructIndex();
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
                LightStructIndex other = (LightStructIndex) arg1;
                // A zero in other counts as unset and keeps this value, and any other value,
                // negative ones included, replaces it.
                codeValue_ = visitor.visitInt(codeValue_ != 0, codeValue_,
                        other.codeValue_ != 0, other.codeValue_);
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
                                // readInt32 accepts the ten-byte form and keeps the low 32 bits,
                                // so -1 written by writeTo reads back as -1.
                                codeValue_ = input.readInt32();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and discarded, and an end-group tag
                                // makes skipField return false, which stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Wrapped because dynamicMethod throws no checked exceptions, and the partly
                    // parsed message goes along with the error.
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
                // Double-checked locking on the volatile field builds the parser once.
                if (PARSER == null) {
                    synchronized (LightStructIndex.class) {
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

    private static final LightStructIndex DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new LightStructIndex();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static LightStructIndex getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LightStructIndex> PARSER;

    public static com.google.protobuf.Parser<LightStructIndex> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
