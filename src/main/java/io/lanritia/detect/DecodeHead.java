/*
 * Holds three optional nested messages, a DeviceInfo, a LidSecret and an OsInfo, under field
 * numbers 1, 2 and 3, and converts them to and from protobuf wire bytes. From outside, instances
 * are read-only: the private set, merge and clear methods are reached only through Builder.
 * Builder calls copyOnWrite before each change, so a shared instance such as the default is not
 * altered. Output goes through writeTo and getSerializedSize. Every parseFrom overload passes
 * DEFAULT_INSTANCE to the library, which calls back into dynamicMethod to create a mutable
 * instance and fill it. An absent field is held as null and read back as its type's default
 * instance.
 */
package io.lanritia.detect;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class DecodeHead extends
        com.google.protobuf.GeneratedMessageLite<
                DecodeHead, DecodeHead.Builder> implements
        DecodeHeadOrBuilder {
    /**
     * Private, so new instances come only from the static block and the NEW_MUTABLE_INSTANCE case
     * of dynamicMethod; all three fields start null, meaning absent.
     */
    private DecodeHead() {
    }

    /**
     * Field number 1; combined with wire type 2 (length-delimited) it forms tag 10, the value
     * matched when parsing.
     */
    public static final int DEVICEINFO_FIELD_NUMBER = 1;
    /**
     * Null means absent: hasDeviceinfo tests for null, and getDeviceinfo substitutes the
     * DeviceInfo default instance.
     */
    private DeviceInfo deviceinfo_;

    @Override
    public boolean hasDeviceinfo() {
        return deviceinfo_ != null;
    }

    @Override
    public DeviceInfo getDeviceinfo() {
        // Never returns null, so a caller that must tell an empty nested message from a missing
        // one has to ask hasDeviceinfo instead.
        return deviceinfo_ == null ? DeviceInfo.getDefaultInstance()
                : deviceinfo_;
    }

    /**
     * Rejects null so that absence can only come from clearDeviceinfo; reached through
     * Builder.setDeviceinfo.
     */
    private void setDeviceinfo(DeviceInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceinfo_ = value;

    }

    private void setDeviceinfo(
            DeviceInfo.Builder builderForValue) {
        // Uses build() rather than buildPartial(), so the library's initialization check on the
        // builder applies before the value is stored.
        deviceinfo_ = builderForValue.build();

    }

    /**
     * If nothing is held yet, or the held value is the shared default instance, the incoming value
     * is stored as is; otherwise the incoming message's set fields are merged over a copy of the
     * current one. For example, if the held message has fields a and b set and the incoming one
     * sets only b, the result keeps a and takes b from the incoming message.
     */
    private void mergeDeviceinfo(DeviceInfo value) {
        if (deviceinfo_ != null &&
                deviceinfo_ != DeviceInfo.getDefaultInstance()) {
            // The held message is read-only, so merging goes through a new builder seeded from it;
            // buildPartial skips the required-field check.
            deviceinfo_ =
                    DeviceInfo.newBuilder(deviceinfo_).mergeFrom(value).buildPartial();
        } else {
            deviceinfo_ = value;
        }

    }

    /**
     * Setting the field back to null makes hasDeviceinfo false and drops the field from both
     * writeTo and getSerializedSize.
     */
    private void clearDeviceinfo() {
        deviceinfo_ = null;
    }

    /**
     * Field number 2; as a length-delimited field its tag is (2 << 3) | 2 = 18.
     */
    public static final int LIDSECRET_FIELD_NUMBER = 2;
    /**
     * Same null-means-absent rule as deviceinfo_.
     */
    private LidSecret lidsecret_;

    @Override
    public boolean hasLidsecret() {
        return lidsecret_ != null;
    }

    @Override
    public LidSecret getLidsecret() {
        return lidsecret_ == null ? LidSecret.getDefaultInstance() : lidsecret_;
    }

    private void setLidsecret(LidSecret value) {
        if (value == null) {
            throw new NullPointerException();
        }
        lidsecret_ = value;

    }

    private void setLidsecret(
            LidSecret.Builder builderForValue) {
        lidsecret_ = builderForValue.build();

    }

    /**
     * Same merge rule as mergeDeviceinfo: replace when empty or default, otherwise merge over a
     * copy.
     */
    private void mergeLidsecret(LidSecret value) {
        if (lidsecret_ != null &&
                lidsecret_ != LidSecret.getDefaultInstance()) {
            lidsecret_ =
                    LidSecret.newBuilder(lidsecret_).mergeFrom(value).buildPartial();
        } else {
            lidsecret_ = value;
        }

    }

    private void clearLidsecret() {
        lidsecret_ = null;
    }

    /**
     * Field number 3; its length-delimited tag is (3 << 3) | 2 = 26.
     */
    public static final int OSINFO_FIELD_NUMBER = 3;
    /**
     * Same null-means-absent rule as deviceinfo_.
     */
    private OsInfo osinfo_;

    @Override
    public boolean hasOsinfo() {
        return osinfo_ != null;
    }

    @Override
    public OsInfo getOsinfo() {
        return osinfo_ == null ? OsInfo.getDefaultInstance() : osinfo_;
    }

    private void setOsinfo(OsInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        osinfo_ = value;

    }

    private void setOsinfo(
            OsInfo.Builder builderForValue) {
        osinfo_ = builderForValue.build();

    }

    /**
     * Same merge rule as mergeDeviceinfo.
     */
    private void mergeOsinfo(OsInfo value) {
        if (osinfo_ != null &&
                osinfo_ != OsInfo.getDefaultInstance()) {
            osinfo_ =
                    OsInfo.newBuilder(osinfo_).mergeFrom(value).buildPartial();
        } else {
            osinfo_ = value;
        }

    }

    private void clearOsinfo() {
        osinfo_ = null;
    }

    /**
     * Writes only the present fields, in field-number order 1, 2, 3, each as a tagged,
     * length-prefixed nested message. A message with no fields set writes zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (deviceinfo_ != null) {
            // Because deviceinfo_ was just checked to be non-null, getDeviceinfo returns the field
            // itself here and not the default.
            output.writeMessage(1, getDeviceinfo());
        }
        if (lidsecret_ != null) {
            output.writeMessage(2, getLidsecret());
        }
        if (osinfo_ != null) {
            output.writeMessage(3, getOsinfo());
        }
    }

    /**
     * Computes the byte count that writeTo would produce and caches it in memoizedSerializedSize,
     * where -1 means not yet computed.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (deviceinfo_ != null) {
            // computeMessageSize counts the tag, the length prefix and the nested bytes. For
            // example, a 5-byte nested message under field 1 costs 1 + 1 + 5 = 7 bytes.
            size += CodedOutputStream.computeMessageSize(1, getDeviceinfo());
        }
        if (lidsecret_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getLidsecret());
        }
        if (osinfo_ != null) {
            size += CodedOutputStream.computeMessageSize(3, getOsinfo());
        }
        // Later calls return this cached total without walking the fields again.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parse overload delegates to the library with DEFAULT_INSTANCE, which reaches
     * dynamicMethod to create and fill a new instance; malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static DecodeHead parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeHead parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DecodeHead parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeHead parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DecodeHead parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeHead parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow one another in a single stream.
     */
    public static DecodeHead parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DecodeHead parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DecodeHead parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeHead parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the immutable default gives a Builder whose first change copies it, so the
        // default itself is never modified.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DecodeHead prototype) {
        // Starts from the empty default and merges the prototype in, so the builder begins with
        // exactly the prototype's present fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Getters read the builder's current instance. Each mutator calls copyOnWrite first, then
     * delegates to the message's private method of the same name, and returns this for chaining.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    DecodeHead, Builder> implements
            DecodeHeadOrBuilder {
        // Construct using io.lanritia.detect.DecodeHead.newBuilder()
        private Builder() {
            // The builder begins pointing at DEFAULT_INSTANCE; copyOnWrite replaces it with a
            // mutable copy before the first change.
            super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasDeviceinfo() {
            return instance.hasDeviceinfo();
        }

        @Override
        public DeviceInfo getDeviceinfo() {
            return instance.getDeviceinfo();
        }

        public Builder setDeviceinfo(DeviceInfo value) {
            // Must come before the instance call; without it, the change would land on the shared
            // default or on a message already returned by build.
            copyOnWrite();
            instance.setDeviceinfo(value);
            return this;
        }

        public Builder setDeviceinfo(
                DeviceInfo.Builder builderForValue) {
            copyOnWrite();
            instance.setDeviceinfo(builderForValue);
            return this;
        }

        public Builder mergeDeviceinfo(DeviceInfo value) {
            copyOnWrite();
            instance.mergeDeviceinfo(value);
            return this;
        }

        public Builder clearDeviceinfo() {
            copyOnWrite();
            instance.clearDeviceinfo();
            return this;
        }


        @Override
        public boolean hasLidsecret() {
            return instance.hasLidsecret();
        }

        @Override
        public LidSecret getLidsecret() {
            return instance.getLidsecret();
        }

        public Builder setLidsecret(LidSecret value) {
            copyOnWrite();
            instance.setLidsecret(value);
            return this;
        }

        public Builder setLidsecret(
                LidSecret.Builder builderForValue) {
            copyOnWrite();
            instance.setLidsecret(builderForValue);
            return this;
        }

        public Builder mergeLidsecret(LidSecret value) {
            copyOnWrite();
            instance.mergeLidsecret(value);
            return this;
        }

        public Builder clearLidsecret() {
            copyOnWrite();
            instance.clearLidsecret();
            return this;
        }


        @Override
        public boolean hasOsinfo() {
            return instance.hasOsinfo();
        }

        @Override
        public OsInfo getOsinfo() {
            return instance.getOsinfo();
        }

        public Builder setOsinfo(OsInfo value) {
            copyOnWrite();
            instance.setOsinfo(value);
            return this;
        }

        public Builder setOsinfo(
                OsInfo.Builder builderForValue) {
            copyOnWrite();
            instance.setOsinfo(builderForValue);
            return this;
        }

        public Builder mergeOsinfo(OsInfo value) {
            copyOnWrite();
            instance.mergeOsinfo(value);
            return this;
        }

        public Builder clearOsinfo() {
            copyOnWrite();
            instance.clearOsinfo();
            return this;
        }
    }

    /**
     * Single entry point the library calls for instance creation, builder creation, visiting,
     * stream parsing and parser lookup; method selects the operation, and arg0 and arg1 carry its
     * inputs.
     */
    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A new instance with all three fields null, which the library then fills during
                // parsing or copies into for builders.
                return new DecodeHead();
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
                // The visitor is given this message's and other's value for each field in turn and
                // decides which value is kept.
                Visitor visitor = (Visitor) arg0;
                DecodeHead other = (DecodeHead) arg1;
                deviceinfo_ = visitor.visitMessage(deviceinfo_, other.deviceinfo_);
                lidsecret_ = visitor.visitMessage(lidsecret_, other.lidsecret_);
                osinfo_ = visitor.visitMessage(osinfo_, other.osinfo_);
                return this;
            }
            // Reads tags until the input ends and fills this mutable instance. This case has no
            // return, so after the loop it falls through to GET_DEFAULT_INSTANCE.
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop through case
                        // 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped rather than rejected; skipField
                                // returns false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10. Tags 18 and
                            // 26 likewise select fields 2 and 3.
                            case 10: {
                                DeviceInfo.Builder subBuilder = null;
                                // If field 1 already appeared earlier in the same input, the new
                                // occurrence is merged into the earlier one instead of replacing
                                // it.
                                if (deviceinfo_ != null) {
                                    subBuilder = deviceinfo_.toBuilder();
                                }
                                deviceinfo_ = input.readMessage(
                                        DeviceInfo.parser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(deviceinfo_);
                                    deviceinfo_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 18: {
                                LidSecret.Builder subBuilder = null;
                                if (lidsecret_ != null) {
                                    subBuilder = lidsecret_.toBuilder();
                                }
                                lidsecret_ = input.readMessage(
                                        LidSecret.parser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(lidsecret_);
                                    lidsecret_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 26: {
                                OsInfo.Builder subBuilder = null;
                                if (osinfo_ != null) {
                                    subBuilder = osinfo_.toBuilder();
                                }
                                osinfo_ = input.readMessage(
                                        OsInfo.parser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(osinfo_);
                                    osinfo_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so a parse error is wrapped in
                    // a RuntimeException that carries this partly filled message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are first converted into InvalidProtocolBufferException,
                    // so both kinds reach the caller in the same form.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER lets the unsynchronized first check
                // see a fully built parser, and the lock ensures only one parser is created.
                if (PARSER == null) {
                    synchronized (DecodeHead.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Created once, then shared as the starting point for parsing, builders and every newBuilder
     * call; its three fields stay null.
     */
    private static final DecodeHead DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new DecodeHead();
        // Marks the shared instance immutable before any builder or parser can start from it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static DecodeHead getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DecodeHead> PARSER;

    public static com.google.protobuf.Parser<DecodeHead> parser() {
        // Obtains the lazily created PARSER through the GET_PARSER case of dynamicMethod.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
