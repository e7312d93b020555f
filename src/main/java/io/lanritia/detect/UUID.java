/*
 * Wraps one proto3 string as a protobuf-lite message. writeTo and getSerializedSize emit it as
 * field 1 unless it is empty. dynamicMethod handles instance creation, merging and parsing, and a
 * frozen default instance is shared by getDefaultInstance, the builders and the parser. The string
 * is set only through Builder, which refuses null. Inside this package the simple name UUID refers
 * to this class, not java.util.UUID, unless that one is imported by name.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message holding the device id as one proto3 string, field 1.
 */
public final class UUID extends GeneratedMessageLite<UUID, UUID.Builder> {
    private UUID() {
    }

    public static final int UUID_FIELD_NUMBER = 1;
    /**
     * Never null: it starts empty and setUuid rejects null, so the isEmpty checks below cannot
     * fail.
     */
    private String uuid_ = "";

    private void setUuid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        uuid_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty string is unset in proto3 and is left out.
        if (!uuid_.isEmpty()) {
            output.writeString(1, uuid_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!uuid_.isEmpty()) {
            // Tag, length varint and UTF-8 bytes, so a 36-character ASCII id adds 1 + 1 + 36 = 38
            // bytes.
            size += CodedOutputStream.computeStringSize(1, uuid_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UUID prototype) {
        // Only a non-empty prototype string is copied, so the builder ends up equal to the
        // prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<UUID, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setUuid(String value) {
            // copyOnWrite protects a message already returned by build() from this change.
            copyOnWrite();
            instance.setUuid(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UUID();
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
                UUID other = (UUID) arg1;
                // An empty string in other counts as unset and keeps this value, and a non-empty
                // one replaces it.
                uuid_ = visitor.visitString(!uuid_.isEmpty(), uuid_,
                        !other.uuid_.isEmpty(), other.uuid_);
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
                            // Field 1, length-delimited: 1 << 3 | 2 = 10.
                            case 10: {
                                // Invalid UTF-8 makes this read throw, which ends the parse.
                                uuid_ = input.readStringRequireUtf8();
                                break;
                            }
                            default: {
                                // Any other field is skipped and dropped, and skipField returns
                                // false at an end-group tag, ending the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod cannot throw checked exceptions, so the error travels inside a
                    // RuntimeException together with the partial message.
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
                // The volatile field and the second null check inside the lock make sure only one
                // parser is ever stored.
                if (PARSER == null) {
                    synchronized (UUID.class) {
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

    private static final UUID DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new UUID();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static UUID getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<UUID> PARSER;

    public static com.google.protobuf.Parser<UUID> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
