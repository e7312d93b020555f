/*
 * Holds one message with two integer fields and four nested-message fields, and converts it to and
 * from protocol buffer wire format using the protobuf-lite runtime. Callers cannot change an
 * instance directly: every change goes through Builder, which copies its working instance before
 * calling the private setters. The runtime drives parsing, building, merging and freezing through
 * the single dispatcher dynamicMethod, which this class implements case by case. Two pieces of
 * static state are shared by all of this: the frozen DEFAULT_INSTANCE, which seeds every builder
 * and parse, and the lazily created PARSER.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Each of the six fields is a plain instance field. An integer field counts as present only when
 * it is non-zero, and a message field only when its reference is non-null. writeTo,
 * getSerializedSize and the has-methods all use those same tests.
 */
public final class DecodeRet extends
        com.google.protobuf.GeneratedMessageLite<
                DecodeRet, DecodeRet.Builder> implements
        DecodeRetOrBuilder {
    /**
     * Private, so instances come only from the static initializer, the parser or
     * NEW_MUTABLE_INSTANCE. A new instance has both integers at zero and all four message
     * references null.
     */
    private DecodeRet() {
    }

    /**
     * MERGE_FROM_STREAM matches tags, and a tag is the field number shifted left by three plus the
     * wire type. Field 1 is a varint (wire type 0), so its tag is 1*8+0 = 8.
     */
    public static final int LID_FIELD_NUMBER = 1;
    /**
     * Zero also means unset. writeTo skips it, so a lid explicitly set to 0 is not written and
     * reads back exactly like one that was never set.
     */
    private long lid_;

    /**
     * <code>optional int64 lid = 1;</code>
     *
     * @return The lid.
     */
    @Override
    public long getLid() {
        // Returns 0 both for an unset field and for a cleared one, since there is no separate
        // presence flag.
        return lid_;
    }

    /**
     * <code>optional int64 lid = 1;</code>
     *
     * @param value The lid to set.
     */
    private void setLid(long value) {

        // Reached only through Builder.setLid, which copies the instance first, so messages
        // already handed out keep their old value.
        lid_ = value;
    }

    /**
     * <code>optional int64 lid = 1;</code>
     */
    private void clearLid() {

        // Restoring 0L is enough to drop the field from output, because writeTo and
        // getSerializedSize both leave out a zero lid.
        lid_ = 0L;
    }

    /**
     * Field 2 is also a varint, so its tag is 2*8+0 = 16, the value matched when parsing.
     */
    public static final int DECODEINDEX_FIELD_NUMBER = 2;
    /**
     * As with lid_, zero means absent. A negative value still counts as set and is written, and it
     * takes ten bytes because an int32 varint is sign-extended to 64 bits.
     */
    private int decodeindex_;

    /**
     * <code>optional int32 decodeindex = 2;</code>
     *
     * @return The decodeindex.
     */
    @Override
    public int getDecodeindex() {
        // Returns 0 for an unset field and for one set to 0; callers cannot tell the two apart.
        return decodeindex_;
    }

    /**
     * <code>optional int32 decodeindex = 2;</code>
     *
     * @param value The decodeindex to set.
     */
    private void setDecodeindex(int value) {

        // Any int is accepted, including negatives; only zero is left out on write.
        decodeindex_ = value;
    }

    /**
     * <code>optional int32 decodeindex = 2;</code>
     */
    private void clearDecodeindex() {

        decodeindex_ = 0;
    }

    /**
     * Nested messages use wire type 2 (length-delimited), so this field's tag is 3*8+2 = 26.
     */
    public static final int LIGHTSTRUCTINDEX_FIELD_NUMBER = 3;
    /**
     * Null means field 3 is absent. It is the only presence signal, and hasLightstructindex,
     * writeTo and getSerializedSize all test it.
     */
    private LightStructIndex lightstructindex_;

    /**
     * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
     *
     * @return Whether the lightstructindex field is set.
     */
    @Override
    public boolean hasLightstructindex() {
        // Presence is by reference. A field set to an empty LightStructIndex still reports true
        // and is written as a tag plus a zero length, two bytes in all.
        return lightstructindex_ != null;
    }

    /**
     * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
     *
     * @return The lightstructindex.
     */
    @Override
    public LightStructIndex getLightstructindex() {
        // Never returns null: an absent field yields the shared empty LightStructIndex. Callers
        // that must tell absent from empty have to call hasLightstructindex.
        return lightstructindex_ == null ? LightStructIndex.getDefaultInstance() : lightstructindex_;
    }

    /**
     * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
     */
    private void setLightstructindex(LightStructIndex value) {
        // Calling getClass on a null argument throws NullPointerException before the field is
        // touched, so this path can never store null.
        value.getClass();
        lightstructindex_ = value;

    }

    /**
     * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
     */
    private void setLightstructindex(
            LightStructIndex.Builder builderForValue) {
        // The builder is built at the moment of the call, so later changes to builderForValue do
        // not reach this message.
        lightstructindex_ = builderForValue.build();

    }

    /**
     * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
     */
    private void mergeLightstructindex(LightStructIndex value) {
        // When the field is absent or holds the shared empty instance, a merge has nothing to
        // keep, so the argument simply replaces it. Otherwise the current value is copied into a
        // builder and the argument is merged over it.
        if (lightstructindex_ != null &&
                lightstructindex_ != LightStructIndex.getDefaultInstance()) {
            // buildPartial stores the merged result without an initialization check. How the two
            // values combine follows LightStructIndex's own merge rules.
            lightstructindex_ =
                    LightStructIndex.newBuilder(lightstructindex_).mergeFrom(value).buildPartial();
        } else {
            // The argument is stored as is, by reference, not copied.
            lightstructindex_ = value;
        }

    }

    /**
     * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
     */
    private void clearLightstructindex() {
        // Setting null, not the empty instance, is what makes hasLightstructindex false and keeps
        // field 3 out of the output.
        lightstructindex_ = null;

    }

    /**
     * The tag for field 4 is 4*8+2 = 34.
     */
    public static final int CORRECTARRAY_FIELD_NUMBER = 4;
    /**
     * Follows the same rule as lightstructindex_: null means absent, and any non-null value, even
     * an empty one, is written.
     */
    private CorrectArray correctarray_;

    /**
     * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
     *
     * @return Whether the correctarray field is set.
     */
    @Override
    public boolean hasCorrectarray() {
        return correctarray_ != null;
    }

    /**
     * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
     *
     * @return The correctarray.
     */
    @Override
    public CorrectArray getCorrectarray() {
        // An absent field yields CorrectArray's empty instance rather than null.
        return correctarray_ == null ? CorrectArray.getDefaultInstance() : correctarray_;
    }

    /**
     * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
     */
    private void setCorrectarray(CorrectArray value) {
        // A null argument throws NullPointerException here and leaves the field unchanged.
        value.getClass();
        correctarray_ = value;

    }

    /**
     * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
     */
    private void setCorrectarray(
            CorrectArray.Builder builderForValue) {
        // Stores a built snapshot of the builder; later edits to the builder are not seen.
        correctarray_ = builderForValue.build();

    }

    /**
     * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
     */
    private void mergeCorrectarray(CorrectArray value) {
        // Replaces the field outright when it is absent or empty; otherwise it merges the argument
        // into a copy of the current value.
        if (correctarray_ != null &&
                correctarray_ != CorrectArray.getDefaultInstance()) {
            correctarray_ =
                    CorrectArray.newBuilder(correctarray_).mergeFrom(value).buildPartial();
        } else {
            correctarray_ = value;
        }

    }

    /**
     * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
     */
    private void clearCorrectarray() {
        // Clearing removes field 4 from writeTo and from the size count.
        correctarray_ = null;

    }

    /**
     * The tag for field 5 is 5*8+2 = 42.
     */
    public static final int COORDINATE_FIELD_NUMBER = 5;
    /**
     * Null means absent, under the same presence rules as the other nested fields.
     */
    private Coordinate coordinate_;

    /**
     * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
     *
     * @return Whether the coordinate field is set.
     */
    @Override
    public boolean hasCoordinate() {
        return coordinate_ != null;
    }

    /**
     * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
     *
     * @return The coordinate.
     */
    @Override
    public Coordinate getCoordinate() {
        // Returns Coordinate's empty instance when the field is unset.
        return coordinate_ == null ? Coordinate.getDefaultInstance() : coordinate_;
    }

    /**
     * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
     */
    private void setCoordinate(Coordinate value) {
        // Rejects null with a NullPointerException before assigning.
        value.getClass();
        coordinate_ = value;

    }

    /**
     * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
     */
    private void setCoordinate(
            Coordinate.Builder builderForValue) {
        coordinate_ = builderForValue.build();

    }

    /**
     * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
     */
    private void mergeCoordinate(Coordinate value) {
        // An existing non-empty Coordinate is merged with the argument; otherwise the argument
        // replaces it.
        if (coordinate_ != null &&
                coordinate_ != Coordinate.getDefaultInstance()) {
            coordinate_ =
                    Coordinate.newBuilder(coordinate_).mergeFrom(value).buildPartial();
        } else {
            coordinate_ = value;
        }

    }

    /**
     * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
     */
    private void clearCoordinate() {
        coordinate_ = null;

    }

    /**
     * The tag for field 6 is 6*8+2 = 50.
     */
    public static final int POSITIONANGLE_FIELD_NUMBER = 6;
    /**
     * Null means absent; an empty YawAngle still counts as present.
     */
    private YawAngle positionangle_;

    /**
     * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
     *
     * @return Whether the positionangle field is set.
     */
    @Override
    public boolean hasPositionangle() {
        return positionangle_ != null;
    }

    /**
     * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
     *
     * @return The positionangle.
     */
    @Override
    public YawAngle getPositionangle() {
        // Returns YawAngle's empty instance when the field is unset, never null.
        return positionangle_ == null ? YawAngle.getDefaultInstance() : positionangle_;
    }

    /**
     * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
     */
    private void setPositionangle(YawAngle value) {
        // Rejects null with a NullPointerException before assigning.
        value.getClass();
        positionangle_ = value;

    }

    /**
     * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
     */
    private void setPositionangle(
            YawAngle.Builder builderForValue) {
        positionangle_ = builderForValue.build();

    }

    /**
     * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
     */
    private void mergePositionangle(YawAngle value) {
        // Merges into the current YawAngle only when it is neither absent nor the shared empty
        // instance.
        if (positionangle_ != null &&
                positionangle_ != YawAngle.getDefaultInstance()) {
            positionangle_ =
                    YawAngle.newBuilder(positionangle_).mergeFrom(value).buildPartial();
        } else {
            positionangle_ = value;
        }

    }

    /**
     * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
     */
    private void clearPositionangle() {
        positionangle_ = null;

    }

    /**
     * Writes fields in ascending field-number order, each only when present. A fresh or fully
     * cleared message therefore writes zero bytes. Fields skipped while parsing are not kept, so
     * they are not written back.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (lid_ != 0L) {
            // Example: lid 300 is written as tag byte 8 followed by varint bytes 0xAC 0x02, three
            // bytes in all.
            output.writeInt64(1, lid_);
        }
        if (decodeindex_ != 0) {
            output.writeInt32(2, decodeindex_);
        }
        if (lightstructindex_ != null) {
            // writeMessage writes the tag, then the nested message's size as a varint, then its
            // bytes. The size comes from the nested message's getSerializedSize.
            output.writeMessage(3, getLightstructindex());
        }
        if (correctarray_ != null) {
            output.writeMessage(4, getCorrectarray());
        }
        if (coordinate_ != null) {
            output.writeMessage(5, getCoordinate());
        }
        if (positionangle_ != null) {
            output.writeMessage(6, getPositionangle());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation; after that, calls return
        // the cached value without recounting.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (lid_ != 0L) {
            // Each branch must use the same presence test as writeTo, or the size and the written
            // bytes would disagree. Example: lid 300 adds 1 tag byte plus 2 varint bytes, which is
            // 3.
            size += CodedOutputStream.computeInt64Size(1, lid_);
        }
        if (decodeindex_ != 0) {
            // Example: decodeindex -1 adds 1 tag byte plus 10 varint bytes, which is 11.
            size += CodedOutputStream.computeInt32Size(2, decodeindex_);
        }
        if (lightstructindex_ != null) {
            // Counts the tag, the length prefix and the nested bytes, so an empty nested message
            // adds 2.
            size += CodedOutputStream.computeMessageSize(3, getLightstructindex());
        }
        if (correctarray_ != null) {
            size += CodedOutputStream.computeMessageSize(4, getCorrectarray());
        }
        if (coordinate_ != null) {
            size += CodedOutputStream.computeMessageSize(5, getCoordinate());
        }
        if (positionangle_ != null) {
            size += CodedOutputStream.computeMessageSize(6, getPositionangle());
        }
        // The cache holds because an instance is not changed once it leaves a builder; builders
        // copy before writing.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes the input and DEFAULT_INSTANCE to the runtime, which fills a
     * fresh instance by way of MERGE_FROM_STREAM.
     */
    public static DecodeRet parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * The registry is passed on to the readMessage calls for the nested fields; none of the six
     * fields here uses it directly.
     */
    public static DecodeRet parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Parses the whole ByteString as one message.
     */
    public static DecodeRet parseFrom(com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeRet parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as a single message. Several messages sharing one stream need
     * the delimited variants.
     */
    public static DecodeRet parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeRet parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static DecodeRet parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DecodeRet parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses from the stream's current position.
     */
    public static DecodeRet parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeRet parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Every field starts zero or absent, because the builder is seeded from the empty default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DecodeRet prototype) {
        // Merges the prototype's present fields over the empty default, so the builder starts as a
        // copy of prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code io.lanritia.detect.DecodeRet}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    DecodeRet, Builder> implements
            DecodeRetOrBuilder {
        // Construct using io.lanritia.detect.DecodeRet.newBuilder()
        private Builder() {
            // The working instance starts as DEFAULT_INSTANCE. Each mutator below calls
            // copyOnWrite first, so neither the default nor any message already built from this
            // builder is changed.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional int64 lid = 1;</code>
         *
         * @return The lid.
         */
        @Override
        public long getLid() {
            // Getters read the working instance directly and never copy.
            return instance.getLid();
        }

        /**
         * <code>optional int64 lid = 1;</code>
         *
         * @param value The lid to set.
         * @return This builder for chaining.
         */
        public Builder setLid(long value) {
            // copyOnWrite must come before the write; without it the setter would change the
            // shared default or a message a caller already holds.
            copyOnWrite();
            instance.setLid(value);
            return this;
        }

        /**
         * <code>optional int64 lid = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearLid() {
            copyOnWrite();
            // The instance clear resets lid_ to 0L, which removes field 1 from the output.
            instance.clearLid();
            return this;
        }

        /**
         * <code>optional int32 decodeindex = 2;</code>
         *
         * @return The decodeindex.
         */
        @Override
        public int getDecodeindex() {
            return instance.getDecodeindex();
        }

        /**
         * <code>optional int32 decodeindex = 2;</code>
         *
         * @param value The decodeindex to set.
         * @return This builder for chaining.
         */
        public Builder setDecodeindex(int value) {
            copyOnWrite();
            // Delegates to the private instance setter after copying.
            instance.setDecodeindex(value);
            return this;
        }

        /**
         * <code>optional int32 decodeindex = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearDecodeindex() {
            copyOnWrite();
            instance.clearDecodeindex();
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
         *
         * @return Whether the lightstructindex field is set.
         */
        @Override
        public boolean hasLightstructindex() {
            return instance.hasLightstructindex();
        }

        /**
         * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
         *
         * @return The lightstructindex.
         */
        @Override
        public LightStructIndex getLightstructindex() {
            return instance.getLightstructindex();
        }

        /**
         * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
         */
        public Builder setLightstructindex(LightStructIndex value) {
            copyOnWrite();
            // A null value throws NullPointerException inside the instance setter, after
            // copyOnWrite has already made the copy.
            instance.setLightstructindex(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
         */
        public Builder setLightstructindex(
                LightStructIndex.Builder builderForValue) {
            copyOnWrite();
            // The passed builder is built now; later edits to it do not affect this builder.
            instance.setLightstructindex(builderForValue);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
         */
        public Builder mergeLightstructindex(LightStructIndex value) {
            copyOnWrite();
            // The instance's merge rule applies: an absent or empty field is replaced, and
            // anything else is merged.
            instance.mergeLightstructindex(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.LightStructIndex lightstructindex = 3;</code>
         */
        public Builder clearLightstructindex() {
            copyOnWrite();
            // Sets the field to null, so hasLightstructindex turns false.
            instance.clearLightstructindex();
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
         *
         * @return Whether the correctarray field is set.
         */
        @Override
        public boolean hasCorrectarray() {
            return instance.hasCorrectarray();
        }

        /**
         * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
         *
         * @return The correctarray.
         */
        @Override
        public CorrectArray getCorrectarray() {
            return instance.getCorrectarray();
        }

        /**
         * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
         */
        public Builder setCorrectarray(CorrectArray value) {
            copyOnWrite();
            instance.setCorrectarray(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
         */
        public Builder setCorrectarray(
                CorrectArray.Builder builderForValue) {
            copyOnWrite();
            // Builds builderForValue immediately and stores the result.
            instance.setCorrectarray(builderForValue);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
         */
        public Builder mergeCorrectarray(CorrectArray value) {
            copyOnWrite();
            // Merges into a copy, so messages already built keep their correctarray.
            instance.mergeCorrectarray(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.CorrectArray correctarray = 4;</code>
         */
        public Builder clearCorrectarray() {
            copyOnWrite();
            instance.clearCorrectarray();
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
         *
         * @return Whether the coordinate field is set.
         */
        @Override
        public boolean hasCoordinate() {
            return instance.hasCoordinate();
        }

        /**
         * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
         *
         * @return The coordinate.
         */
        @Override
        public Coordinate getCoordinate() {
            return instance.getCoordinate();
        }

        /**
         * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
         */
        public Builder setCoordinate(Coordinate value) {
            copyOnWrite();
            instance.setCoordinate(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
         */
        public Builder setCoordinate(
                Coordinate.Builder builderForValue) {
            copyOnWrite();
            // Builds builderForValue immediately and stores the result.
            instance.setCoordinate(builderForValue);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
         */
        public Builder mergeCoordinate(Coordinate value) {
            copyOnWrite();
            // An absent or empty coordinate is replaced outright by the argument.
            instance.mergeCoordinate(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.Coordinate coordinate = 5;</code>
         */
        public Builder clearCoordinate() {
            copyOnWrite();
            instance.clearCoordinate();
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
         *
         * @return Whether the positionangle field is set.
         */
        @Override
        public boolean hasPositionangle() {
            return instance.hasPositionangle();
        }

        /**
         * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
         *
         * @return The positionangle.
         */
        @Override
        public YawAngle getPositionangle() {
            return instance.getPositionangle();
        }

        /**
         * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
         */
        public Builder setPositionangle(YawAngle value) {
            copyOnWrite();
            instance.setPositionangle(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
         */
        public Builder setPositionangle(
                YawAngle.Builder builderForValue) {
            copyOnWrite();
            // Builds builderForValue immediately and stores the result.
            instance.setPositionangle(builderForValue);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
         */
        public Builder mergePositionangle(YawAngle value) {
            copyOnWrite();
            // An absent or empty positionangle is replaced outright by the argument.
            instance.mergePositionangle(value);
            return this;
        }

        /**
         * <code>optional .io.lanritia.detect.YawAngle positionangle = 6;</code>
         */
        public Builder clearPositionangle() {
            copyOnWrite();
            instance.clearPositionangle();
            return this;
        }
    }

    /**
     * The runtime calls this one dispatcher for every lifecycle step. arg0 and arg1 mean different
     * things in each case, and any unhandled case ends in UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Gives the runtime an instance with every field unset to parse or merge into.
                return new DecodeRet();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value without checking any field; none of the six fields is
                // declared required.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing needs freezing: every field is a primitive or a reference to a nested
                // message, and none is a collection.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // arg0 is the visitor and arg1 the other message. Non-zero tests stand in for
                // presence of the integers, and the visitor's result replaces each field of this
                // instance.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DecodeRet other = (DecodeRet) arg1;
                lid_ = visitor.visitLong(lid_ != 0L, lid_,
                        other.lid_ != 0L, other.lid_);
                decodeindex_ = visitor.visitInt(decodeindex_ != 0, decodeindex_,
                        other.decodeindex_ != 0, other.decodeindex_);
                // visitMessage is handed both references, including null for an absent field.
                lightstructindex_ = visitor.visitMessage(lightstructindex_, other.lightstructindex_);
                correctarray_ = visitor.visitMessage(correctarray_, other.correctarray_);
                coordinate_ = visitor.visitMessage(coordinate_, other.coordinate_);
                positionangle_ = visitor.visitMessage(positionangle_, other.positionangle_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped; stop when the field cannot be skipped
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 is field 1 with wire type 0. If the tag appears again, the later
                            // value overwrites the earlier one.
                            case 8: {
                                lid_ = input.readInt64();
                                break;
                            }
                            case 16: {
                                // Also last-one-wins when field 2 appears more than once.
                                decodeindex_ = input.readInt32();
                                break;
                            }
                            // 26 is field 3 with wire type 2. If the field already holds a value,
                            // the newly read message is merged into it instead of replacing it, so
                            // two occurrences in one input combine.
                            case 26: {
                                LightStructIndex.Builder subBuilder = null;
                                if (lightstructindex_ != null) {
                                    // The old value is captured as a builder before readMessage
                                    // overwrites the field; afterwards it would be lost.
                                    subBuilder = lightstructindex_.toBuilder();
                                }
                                lightstructindex_ = input.readMessage(LightStructIndex.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(lightstructindex_);
                                    // buildPartial stores the merged value without an
                                    // initialization check.
                                    lightstructindex_ = subBuilder.buildPartial();
                                }
                                break;
                            }
                            // 34 is field 4, with the same merge-on-repeat handling.
                            case 34: {
                                CorrectArray.Builder subBuilder = null;
                                if (correctarray_ != null) {
                                    subBuilder = correctarray_.toBuilder();
                                }
                                correctarray_ = input.readMessage(CorrectArray.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(correctarray_);
                                    correctarray_ = subBuilder.buildPartial();
                                }
                                break;
                            }
                            // 42 is field 5, with the same merge-on-repeat handling.
                            case 42: {
                                Coordinate.Builder subBuilder = null;
                                if (coordinate_ != null) {
                                    subBuilder = coordinate_.toBuilder();
                                }
                                coordinate_ = input.readMessage(Coordinate.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(coordinate_);
                                    coordinate_ = subBuilder.buildPartial();
                                }
                                break;
                            }
                            // 50 is field 6, with the same merge-on-repeat handling.
                            case 50: {
                                YawAngle.Builder subBuilder = null;
                                if (positionangle_ != null) {
                                    subBuilder = positionangle_.toBuilder();
                                }
                                positionangle_ = input.readMessage(YawAngle.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(positionangle_);
                                    positionangle_ = subBuilder.buildPartial();
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled instance is attached to the exception. It is wrapped in
                    // RuntimeException because dynamicMethod declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Any other IOException becomes an InvalidProtocolBufferException with the
                    // same message before it is wrapped.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // Reached directly and also by fall-through after a merge completes, so
                // MERGE_FROM_STREAM returns DEFAULT_INSTANCE, not this.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation. The volatile field is read once without the lock
                // and again under the class lock, so only one parser is ever installed.
                com.google.protobuf.Parser<DecodeRet> parser = PARSER;
                if (parser == null) {
                    synchronized (DecodeRet.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The parser builds its results starting from DEFAULT_INSTANCE.
                            parser =
                                    new DefaultInstanceBasedParser<DecodeRet>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        // Reached for any MethodToInvoke value not matched above.
        throw new UnsupportedOperationException();
    }


    /**
     * The frozen empty message. It seeds newBuilder, every parseFrom and the parser, and is
     * returned for GET_DEFAULT_INSTANCE.
     */
    private static final DecodeRet DEFAULT_INSTANCE;

    static {
        // Created in the static initializer, before any builder or parse can use it. makeImmutable
        // freezes it, so builders must copy before writing.
        DEFAULT_INSTANCE = new DecodeRet();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every field of the returned instance is zero or absent.
     */
    public static DecodeRet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so the double-checked read in GET_PARSER sees a fully built parser. It stays null
     * until the first request.
     */
    private static volatile com.google.protobuf.Parser<DecodeRet> PARSER;

    public static com.google.protobuf.Parser<DecodeRet> parser() {
        // getParserForType is answered through GET_PARSER, so the first call creates and caches
        // the parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
