/*
 * Holds a two-part protobuf-lite message with an optional head (field 1) and body (field 2), each
 * itself a message, and converts it to and from the wire format. Callers either parse bytes
 * through the static parseFrom overloads, which the library drives through dynamicMethod's
 * MERGE_FROM_STREAM branch, or assemble one with Builder, whose public setters copy-on-write and
 * then call this class's private mutators. An absent field is held as null, so the has methods
 * test for null while the getters substitute the sub-message's default instance. writeTo and
 * getSerializedSize emit only non-null fields.
 */
package io.lanritia.detect;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Decode extends GeneratedMessageLite<Decode, Decode.Builder> implements DecodeOrBuilder {
    /**
     * Shared immutable empty message. Parsing starts from it, builders are seeded with it, and
     * getDefaultInstance returns it; the static block below freezes it.
     */
    private static final Decode DEFAULT_INSTANCE = new Decode();

    /**
     * Wire number of head. writeTo and the sizing code use the literal 1 rather than this
     * constant, so all three must change together.
     */
    public static final int HEAD_FIELD_NUMBER = 1;
    private DecodeHead head_;
    /**
     * Presence is tracked only by null, so a head explicitly set to DecodeHead's default instance
     * still counts as present and is serialized.
     */
    public boolean hasHead() {
        return this.head_ != null;
    }
    public DecodeHead getHead() {
        // Never returns null. An unset head reads as DecodeHead's default instance, and only
        // hasHead tells that apart from an empty head that was set.
        return this.head_ == null ? DecodeHead.getDefaultInstance() : this.head_;
    }
    /**
     * Rejects null with NullPointerException; clearHead is the way to unset the field.
     */
    private void setHead(final DecodeHead value) {
        if (value != null) {
            this.head_ = value;
        } else {
            throw new NullPointerException();
        }
    }
    /**
     * Builds the sub-builder at once, so later changes to that builder do not reach this message.
     */
    private void setHead(final DecodeHead.Builder builderForValue) {
        this.head_ = builderForValue.build();
    }
    /**
     * When a real head is already present, merges field by field: for example, an existing head
     * with one field set, merged with a value that sets another, keeps both. If head is unset or
     * is the shared default, value replaces it outright, so the immutable default is never merged
     * into.
     */
    private void mergeHead(final DecodeHead value) {
        if (this.head_ != null && this.head_ != DecodeHead.getDefaultInstance()) {
            this.head_ = DecodeHead.newBuilder(this.head_).mergeFrom(value).buildPartial();
        } else {
            this.head_ = value;
        }
    }
    /**
     * Resetting to null makes hasHead false and drops field 1 from the output.
     */
    private void clearHead() {  this.head_ = null;
    }

    /**
     * Body mirrors head as field 2, with the same null-based presence, default-substituting
     * getter, null rejection and merge rules.
     */
    public static final int BODY_FIELD_NUMBER = 2;
    private DecodeBody body_;
    public boolean hasBody() {
        return this.body_ != null;
    }
    public DecodeBody getBody() {
        return this.body_ == null ? DecodeBody.getDefaultInstance() : this.body_;
    }
    private void setBody(final DecodeBody value) {
        if (value != null) {
            this.body_ = value;
        } else {
            throw new NullPointerException();
        }
    }
    private void setBody(final DecodeBody.Builder builderForValue) {
        this.body_ = builderForValue.build();
    }
    private void mergeBody(final DecodeBody value) {
        if (this.body_ != null && this.body_ != DecodeBody.getDefaultInstance()) {
            this.body_ = DecodeBody.newBuilder(this.body_).mergeFrom(value).buildPartial();
        } else {
            this.body_ = value;
        }
    }
    private void clearBody() {  this.body_ = null;
    }

    /**
     * Every parse overload passes DEFAULT_INSTANCE to the library as the prototype; malformed
     * bytes surface as InvalidProtocolBufferException.
     */
    public static Decode parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Decode parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Decode parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Decode parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Decode parseFrom(java.io.InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Decode parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; at a clean end of stream it returns null rather than throwing.
     */
    public static Decode parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Decode parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Decode parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Decode parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the default yields an empty builder, which copies the default on its first
        // write.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Decode prototype) {
        // Copies the prototype's set fields into a fresh builder and leaves the prototype itself
        // unchanged.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static Decode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<Decode> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Mutable front for Decode. Getters read the builder's current instance directly, while each
     * mutator first calls copyOnWrite, so the change lands in a private copy and never in
     * DEFAULT_INSTANCE or in a message already returned by build().
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Decode, Builder> implements DecodeOrBuilder {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public boolean hasHead() {
            return instance.hasHead();
        }
        public DecodeHead getHead() {
            return instance.getHead();
        }
        public Builder setHead(DecodeHead value) {
            // This must come before the mutation, or the private setter could write into an
            // instance that is shared.
            copyOnWrite();
            instance.setHead(value);
            return this;
        }
        public Builder setHead(
                DecodeHead.Builder builderForValue) {
            copyOnWrite();
            instance.setHead(builderForValue);
            return this;
        }
        public Builder mergeHead(DecodeHead value) {
            copyOnWrite();
            instance.mergeHead(value);
            return this;
        }
        public Builder clearHead() {
            copyOnWrite();
            instance.clearHead();
            return this;
        }

        public boolean hasBody() {
            return instance.hasBody();
        }
        public DecodeBody getBody() {
            return instance.getBody();
        }
        public Builder setBody(DecodeBody value) {
            copyOnWrite();
            instance.setBody(value);
            return this;
        }
        public Builder setBody(
                DecodeBody.Builder builderForValue) {
            copyOnWrite();
            instance.setBody(builderForValue);
            return this;
        }
        public Builder mergeBody(DecodeBody value) {
            copyOnWrite();
            instance.mergeBody(value);
            return this;
        }
        public Builder clearBody() {
            copyOnWrite();
            instance.clearBody();
            return this;
        }
    }

    /**
     * Single dispatch point that the library calls to create instances, merge, parse and look up
     * the parser; an operation with no case here throws UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Decode();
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
                // The visitor decides for each field how this and other combine, for example by
                // merging during mergeFrom, and the result is stored back into this instance.
                Visitor visitor = (Visitor) arg0;
                Decode other = (Decode) arg1;
                head_= visitor.visitMessage(head_, other.head_);
                body_= visitor.visitMessage(body_, other.body_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
                            // head.
                            case 10: {
                                DecodeHead.Builder subBuilder = null;
                                // A head that appears again in the input is merged into the
                                // earlier one, so fields set only by the earlier occurrence
                                // survive.
                                if (head_ != null) {
                                    subBuilder = head_.toBuilder();
                                }
                                head_ = input.readMessage(DecodeHead.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(head_);
                                    head_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 18 is field 2, length-delimited (2 << 3 | 2), and is handled the
                            // same way as head.
                            case 18: {
                                DecodeBody.Builder subBuilder = null;
                                if (body_ != null) {
                                    subBuilder = body_.toBuilder();
                                }
                                body_ = input.readMessage(DecodeBody.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(body_);
                                    body_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            default: {
                                // Unknown fields are skipped. skipField returns false on an
                                // end-group tag, which also stops reading.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
                    // an unchecked exception, with the partly filled message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return DEFAULT_INSTANCE
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation. PARSER is volatile, so no thread sees a partly
                // built parser.
                if (PARSER == null) {
                    synchronized (Decode.class) {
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
    private static volatile com.google.protobuf.Parser<Decode> PARSER;

    static {
        // Freezes the shared default, so builders and merges have to copy it rather than change
        // it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields are written in ascending field number, and an unset field writes nothing.
        if (head_ != null) {
            output.writeMessage(1, getHead());
        }
        if (body_ != null) {
            output.writeMessage(2, getBody());
        }
    }
    public int getSerializedSize() {
        // -1 means not yet computed; after that the cached value is reused, so the message must
        // not change once its size has been taken. For example, a head whose own size is 5 adds 1
        // tag byte, 1 length byte and 5 bytes of content, giving 7.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (head_ != null) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getHead());
        }
        if (body_ != null) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getBody());
        }

        memoizedSerializedSize = size;
        return size;
    }
}
