/*
 * Holds one float as a protobuf-lite message and handles its wire form by hand. writeTo and
 * getSerializedSize skip the field when it is zero. dynamicMethod serves the library's requests
 * for new instances, builders, merging and parsing. A frozen shared default instance backs every
 * Builder and the parser, and the value changes only through Builder.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * One float, field 1; the element of CorrectArray.
 */
public final class FloatValue extends GeneratedMessageLite<FloatValue, FloatValue.Builder>
        implements FloatValueOrBuilder {
    private FloatValue() {
    }

    public static final int VALUE_FIELD_NUMBER = 1;
    /**
     * Zero doubles as unset, and because -0.0F == 0F in Java a negative zero is also never written
     * and reads back as plain 0.
     */
    private float value_;

    @Override
    public float getValue() {
        return value_;
    }

    private void setValue(float value) {
        value_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A zero field is unset in proto3 and is left out.
        if (value_ != 0F) {
            output.writeFloat(1, value_);
        }
    }

    @Override
    public int getSerializedSize() {
        // The base class starts this cache at -1, meaning not yet computed; after the first call
        // the stored sum is returned directly.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (value_ != 0F) {
            // One tag byte plus four fixed bytes, so a value of 1.5F adds 1 + 4 = 5.
            size += CodedOutputStream.computeFloatSize(1, value_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FloatValue, Builder>
            implements FloatValueOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public float getValue() {
            return instance.getValue();
        }

        public Builder setValue(float value) {
            // copyOnWrite keeps a message already returned by build() from being changed by later
            // setter calls.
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
                return new FloatValue();
            }
            case IS_INITIALIZED: {
                // A non-null answer reports the message as initialized, and with no required
                // fields it always is.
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
                FloatValue other = (FloatValue) arg1;
                // A zero in other counts as unset, so merging from a message holding 0 leaves this
                // value as it was, while any non-zero value replaces it.
                value_ = visitor.visitFloat(value_ != 0F, value_,
                        other.value_ != 0F, other.value_);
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
                            // Field 1, 32-bit: 1 << 3 | 5 = 13.
                            case 13: {
                                // A repeated field 1 overwrites the earlier one, so the last value
                                // on the wire wins.
                                value_ = input.readFloat();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and dropped, and skipField returns
                                // false at an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors leave wrapped
                    // in a RuntimeException carrying the partly read message.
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
                // Double-checked locking on the volatile field creates the parser only once, even
                // when several threads ask at the same time.
                if (PARSER == null) {
                    synchronized (FloatValue.class) {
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

    private static final FloatValue DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new FloatValue();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<FloatValue> PARSER;

    public static com.google.protobuf.Parser<FloatValue> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
