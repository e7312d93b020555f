/*
 * Protobuf-lite message pairing a light index with an ordered list of Uint32Arr codes, on the same
 * GeneratedMessageLite pattern as Coordinate. Builders change a private copy through copyOnWrite.
 * The repeated field adds a second layer: a ProtobufList that is copied before any write when it
 * is frozen or shared. Parsing appends one Uint32Arr for each field-2 record, so the list keeps
 * the order of the input, and writeTo emits the codes in that same order.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.List;

/**
 * The codes of one light: its index as an int32 (field 1) and one Uint32Arr per code, in order
 * (repeated field 2).
 */
public final class DecodeBody extends GeneratedMessageLite<DecodeBody, DecodeBody.Builder> {
    private DecodeBody() {
    }

    public static final int DECODEINDEX_FIELD_NUMBER = 1;
    /**
     * 0 is the unset value and is not written.
     */
    private int decodeindex_;

    public int getDecodeindex() {
        return decodeindex_;
    }

    private void setDecodeindex(int value) {
        decodeindex_ = value;
    }

    public static final int DECODEVALUE_FIELD_NUMBER = 2;
    /**
     * Starts as the shared empty list and is copied on the first write.
     */
    private Internal.ProtobufList<Uint32Arr> decodevalue_ = emptyProtobufList();

    public List<Uint32Arr> getDecodevalueList() {
        // This is the live field, not a copy; for a built message or the default it is frozen, and
        // changing it through this list throws UnsupportedOperationException.
        return decodevalue_;
    }

    /**
     * Inserts at index and shifts later codes right; index must be within 0 to size, so adding at
     * 0 to [a, b] gives [value, a, b].
     */
    private void addDecodevalue(int index, Uint32Arr value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // A list shared with another instance or frozen by makeImmutable is copied before the
        // change.
        if (!decodevalue_.isModifiable()) {
            decodevalue_ = GeneratedMessageLite.mutableCopy(decodevalue_);
        }
        decodevalue_.add(index, value);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // int32 is sign-extended on the wire, so a negative index takes a 10-byte varint.
        if (decodeindex_ != 0) {
            output.writeInt32(1, decodeindex_);
        }
        for (int i = 0; i < decodevalue_.size(); i++) {
            // Each code goes out as its own field-2 record, so an empty list writes nothing for
            // field 2.
            output.writeMessage(2, decodevalue_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (decodeindex_ != 0) {
            // Index 5 costs 2 bytes (the tag and a one-byte varint), while -1 costs 11.
            size += CodedOutputStream.computeInt32Size(1, decodeindex_);
        }
        for (int i = 0; i < decodevalue_.size(); i++) {
            // Each code adds a one-byte tag, a varint length and its own serialized size: a 3-byte
            // code adds 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeMessageSize(2, decodevalue_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DecodeBody prototype) {
        // Merging appends the prototype's codes to the empty default list.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DecodeBody, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setDecodeindex(int value) {
            copyOnWrite();
            instance.setDecodeindex(value);
            return this;
        }

        public Builder addDecodevalue(int index, Uint32Arr value) {
            // copyOnWrite must run first so that the insertion lands in the builder's copy, not in
            // a built message or the default instance.
            copyOnWrite();
            instance.addDecodevalue(index, value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DecodeBody();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the list; a later write goes through a mutable copy.
                decodevalue_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DecodeBody other = (DecodeBody) arg1;
                // Merging takes other's index only when it is non-zero.
                decodeindex_ = visitor.visitInt(decodeindex_ != 0, decodeindex_,
                        other.decodeindex_ != 0, other.decodeindex_);
                // Equality compares the lists element by element; a merge appends other's codes.
                decodevalue_ = visitor.visitList(decodevalue_, other.decodevalue_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                // The registry is passed on to each nested Uint32Arr parse.
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                                decodeindex_ = input.readInt32();
                                break;
                            }
                            // Field 2, length-delimited: 2 << 3 | 2 = 18. Each occurrence adds one
                            // code.
                            case 18: {
                                // A parse target starts with the frozen empty list, so reading the
                                // first code triggers the copy.
                                if (!decodevalue_.isModifiable()) {
                                    decodevalue_ = GeneratedMessageLite.mutableCopy(decodevalue_);
                                }
                                // readMessage reads the length prefix, parses that many bytes as
                                // one Uint32Arr and then restores the outer limit.
                                decodevalue_.add(input.readMessage(Uint32Arr.parser(), extensionRegistry));
                                break;
                            }
                            default: {
                                // Unknown fields are dropped; an end-group tag makes skipField
                                // return false, which stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return DEFAULT_INSTANCE
            }
            // The stream merge falls through to here; the result of parsing is this object, not
            // the default returned.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The parser is created lazily, under the class lock, at most once, and then
                // reused.
                if (PARSER == null) {
                    synchronized (DecodeBody.class) {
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

    private static final DecodeBody DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new DecodeBody();
        // Freezing the default also freezes its empty list, so every instance that starts from it
        // must copy the list before adding.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static DecodeBody getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DecodeBody> PARSER;

    public static com.google.protobuf.Parser<DecodeBody> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
