/*
 * Carries three proto3 strings as a protobuf-lite message with a hand-written wire form. writeTo
 * and getSerializedSize emit fields 1 to 3 and leave out empty ones, and dynamicMethod covers
 * instance creation, merging and parsing. Values go in only through Builder, whose setters reject
 * null and call copyOnWrite, so a message already returned by build() is not changed later.
 * newBuilder(prototype) starts from the non-empty fields of an existing message.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The app credentials sent in every request head: the key (1), its signature (2) and the SDK
 * version (3), each a proto3 string.
 */
public final class LidSecret extends GeneratedMessageLite<LidSecret, LidSecret.Builder> {
    private LidSecret() {
    }

    public static final int LIDKEY_FIELD_NUMBER = 1;
    /**
     * All three fields start non-null and the setters keep them so, which the isEmpty calls in
     * writeTo, getSerializedSize and VISIT rely on.
     */
    private String lidkey_ = "";

    private void setLidkey(String value) {
        // Throwing here, before assignment, leaves the old value in place when null is passed.
        if (value == null) {
            throw new NullPointerException();
        }
        lidkey_ = value;
    }

    public static final int LIDSINGNATURE_FIELD_NUMBER = 2;
    private String lidsingnature_ = "";

    private void setLidsingnature(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        lidsingnature_ = value;
    }

    public static final int LIDVERTION_FIELD_NUMBER = 3;
    private String lidvertion_ = "";

    private void setLidvertion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        lidvertion_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty string is unset in proto3 and is left out.
        if (!lidkey_.isEmpty()) {
            output.writeString(1, lidkey_);
        }
        if (!lidsingnature_.isEmpty()) {
            output.writeString(2, lidsingnature_);
        }
        if (!lidvertion_.isEmpty()) {
            output.writeString(3, lidvertion_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!lidkey_.isEmpty()) {
            // Each string costs one tag byte, a varint of its UTF-8 byte length, and the bytes
            // themselves, so a key of "abc" adds 1 + 1 + 3 = 5.
            size += CodedOutputStream.computeStringSize(1, lidkey_);
        }
        if (!lidsingnature_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, lidsingnature_);
        }
        if (!lidvertion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, lidvertion_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LidSecret prototype) {
        // mergeFrom copies only the prototype's non-empty fields, and on a fresh builder that
        // yields a message equal to the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LidSecret, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setLidkey(String value) {
            // copyOnWrite runs before each change, so setters never alter a message already handed
            // out by build().
            copyOnWrite();
            instance.setLidkey(value);
            return this;
        }

        public Builder setLidsingnature(String value) {
            copyOnWrite();
            instance.setLidsingnature(value);
            return this;
        }

        public Builder setLidvertion(String value) {
            copyOnWrite();
            instance.setLidvertion(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LidSecret();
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
                LidSecret other = (LidSecret) arg1;
                // Each field merges on its own: an empty value in other counts as unset and keeps
                // this one, and a non-empty value replaces it.
                lidkey_ = visitor.visitString(!lidkey_.isEmpty(), lidkey_,
                        !other.lidkey_.isEmpty(), other.lidkey_);
                lidsingnature_ = visitor.visitString(!lidsingnature_.isEmpty(), lidsingnature_,
                        !other.lidsingnature_.isEmpty(), other.lidsingnature_);
                lidvertion_ = visitor.visitString(!lidvertion_.isEmpty(), lidvertion_,
                        !other.lidvertion_.isEmpty(), other.lidvertion_);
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
                                // readStringRequireUtf8 fails the parse on bytes that are not
                                // valid UTF-8 instead of substituting characters.
                                lidkey_ = input.readStringRequireUtf8();
                                break;
                            }
                            // Field 2, length-delimited: 2 << 3 | 2 = 18.
                            case 18: {
                                lidsingnature_ = input.readStringRequireUtf8();
                                break;
                            }
                            // Field 3, length-delimited: 3 << 3 | 2 = 26.
                            case 26: {
                                lidvertion_ = input.readStringRequireUtf8();
                                break;
                            }
                            default: {
                                // Tags of other fields are skipped, so input with extra fields
                                // still parses but loses them, and skipField is false at an
                                // end-group tag.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The checked exception is wrapped because dynamicMethod cannot throw it, and
                    // setUnfinishedMessage attaches what was read so far.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return DEFAULT_INSTANCE
            }
            // MERGE_FROM_STREAM also returns here; its parsed data is already in this instance,
            // and only the default comes back as the result.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates one parser even under
                // concurrent first calls.
                if (PARSER == null) {
                    synchronized (LidSecret.class) {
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

    private static final LidSecret DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new LidSecret();
        // Frozen once at class load; getDefaultInstance, every Builder and the parser all start
        // from this one object.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static LidSecret getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LidSecret> PARSER;

    public static com.google.protobuf.Parser<LidSecret> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
