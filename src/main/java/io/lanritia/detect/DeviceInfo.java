/*
 * Defines a protobuf lite message with one nested UUID message (field 1) and five UTF-8 string
 * fields (fields 2 to 6), plus a Builder to fill it in. The message's own mutators are private.
 * Each public Builder mutator first calls copyOnWrite and then changes its wrapped instance, so a
 * message already returned by build keeps its values. writeTo and getSerializedSize skip the same
 * unset fields: a null UUID and empty strings. The size is cached after the first computation.
 * Parsing goes through GeneratedMessageLite, which uses dynamicMethod to create a fresh instance
 * and merge wire data into it. DEFAULT_INSTANCE is the prototype for builders, parsers and
 * defaults.
 */
package io.lanritia.detect;

public final class DeviceInfo extends
        com.google.protobuf.GeneratedMessageLite<
                DeviceInfo, DeviceInfo.Builder> implements
        // @@protoc_insertion_point(message_implements:DeviceInfo)
        DeviceInfoOrBuilder {
    /**
     * Every string starts as "" so none is ever null. writeTo, getSerializedSize and VISIT call
     * isEmpty on them without a null check. deviceuuid_ is left null, which means the message
     * field is absent.
     */
    private DeviceInfo() {
        deviceimei_ = "";
        deviceimsi_ = "";
        deviceidfa_ = "";
        deviceidfv_ = "";
        deviceModel_ = "";
    }

    /**
     * The wire tag for this field is (1 << 3) | 2 = 10, the value matched in the MERGE_FROM_STREAM
     * switch.
     */
    public static final int DEVICEUUID_FIELD_NUMBER = 1;
    /**
     * Null means unset. Only this field has explicit presence; for the string fields, an empty
     * string and "unset" look the same.
     */
    private UUID deviceuuid_;

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    public boolean hasDeviceuuid() {
        return deviceuuid_ != null;
    }

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    public UUID getDeviceuuid() {
        // Returns the shared empty UUID instead of null, so callers can read through this getter
        // without a presence check. Use hasDeviceuuid to tell "unset" from "set to an empty UUID".
        return deviceuuid_ == null ? UUID.getDefaultInstance() : deviceuuid_;
    }

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    private void setDeviceuuid(UUID value) {
        // Null is rejected rather than treated as a clear; clearDeviceuuid is the way to unset the
        // field.
        if (value == null) {
            throw new NullPointerException();
        }
        deviceuuid_ = value;

    }

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    private void setDeviceuuid(
            UUID.Builder builderForValue) {
        // Stores the message the builder produces at this call, so later edits to builderForValue
        // do not reach this field.
        deviceuuid_ = builderForValue.build();

    }

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    private void mergeDeviceuuid(UUID value) {
        // Compares against the default instance by identity. When a real value is already present,
        // the two are merged field by field. For example, if the stored UUID has only field a set
        // and value has only field b set, the result has both; where both have a field set,
        // value's wins. buildPartial skips the initialization check.
        if (deviceuuid_ != null &&
                deviceuuid_ != UUID.getDefaultInstance()) {
            deviceuuid_ =
                    UUID.newBuilder(deviceuuid_).mergeFrom(value).buildPartial();
        } else {
            // With nothing stored yet, merging is just replacement, so value itself is kept.
            deviceuuid_ = value;
        }

    }

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    private void clearDeviceuuid() {
        // Null makes hasDeviceuuid false and keeps field 1 out of writeTo and getSerializedSize.
        deviceuuid_ = null;

    }

    /**
     * Wire tag (2 << 3) | 2 = 18.
     */
    public static final int DEVICEIMEI_FIELD_NUMBER = 2;
    private String deviceimei_;

    /**
     * <code>string deviceimei = 2;</code>
     */
    public String getDeviceimei() {
        // Never null, because the constructor and every setter store only non-null strings.
        return deviceimei_;
    }

    /**
     * <code>string deviceimei = 2;</code>
     */
    public com.google.protobuf.ByteString
    getDeviceimeiBytes() {
        // Encodes the string again on every call and returns a new ByteString each time.
        return com.google.protobuf.ByteString.copyFromUtf8(deviceimei_);
    }

    /**
     * <code>string deviceimei = 2;</code>
     */
    private void setDeviceimei(
            String value) {
        // An empty string is accepted; it is then left out of the serialized form, as if unset.
        if (value == null) {
            throw new NullPointerException();
        }

        deviceimei_ = value;
    }

    /**
     * <code>string deviceimei = 2;</code>
     */
    private void clearDeviceimei() {

        // The default instance's value is the "" set by the constructor.
        deviceimei_ = getDefaultInstance().getDeviceimei();
    }

    /**
     * <code>string deviceimei = 2;</code>
     */
    private void setDeviceimeiBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before decoding, so the stored String matches the
        // bytes exactly and is not silently filled with replacement characters.
        checkByteStringIsUtf8(value);

        deviceimei_ = value.toStringUtf8();

    }

    /**
     * Wire tag (3 << 3) | 2 = 26.
     */
    public static final int DEVICEIMSI_FIELD_NUMBER = 3;
    private String deviceimsi_;

    /**
     * <code>string deviceimsi = 3;</code>
     */
    public String getDeviceimsi() {
        return deviceimsi_;
    }

    /**
     * <code>string deviceimsi = 3;</code>
     */
    public com.google.protobuf.ByteString
    getDeviceimsiBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceimsi_);
    }

    /**
     * <code>string deviceimsi = 3;</code>
     */
    private void setDeviceimsi(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceimsi_ = value;
    }

    /**
     * <code>string deviceimsi = 3;</code>
     */
    private void clearDeviceimsi() {

        deviceimsi_ = getDefaultInstance().getDeviceimsi();
    }

    /**
     * <code>string deviceimsi = 3;</code>
     */
    private void setDeviceimsiBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        deviceimsi_ = value.toStringUtf8();

    }

    /**
     * Wire tag (4 << 3) | 2 = 34.
     */
    public static final int DEVICEIDFA_FIELD_NUMBER = 4;
    private String deviceidfa_;

    /**
     * <code>string deviceidfa = 4;</code>
     */
    public String getDeviceidfa() {
        return deviceidfa_;
    }

    /**
     * <code>string deviceidfa = 4;</code>
     */
    public com.google.protobuf.ByteString
    getDeviceidfaBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceidfa_);
    }

    /**
     * <code>string deviceidfa = 4;</code>
     */
    private void setDeviceidfa(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceidfa_ = value;
    }

    /**
     * <code>string deviceidfa = 4;</code>
     */
    private void clearDeviceidfa() {

        deviceidfa_ = getDefaultInstance().getDeviceidfa();
    }

    /**
     * <code>string deviceidfa = 4;</code>
     */
    private void setDeviceidfaBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        deviceidfa_ = value.toStringUtf8();

    }

    /**
     * Wire tag (5 << 3) | 2 = 42.
     */
    public static final int DEVICEIDFV_FIELD_NUMBER = 5;
    private String deviceidfv_;

    /**
     * <code>string deviceidfv = 5;</code>
     */
    public String getDeviceidfv() {
        return deviceidfv_;
    }

    /**
     * <code>string deviceidfv = 5;</code>
     */
    public com.google.protobuf.ByteString
    getDeviceidfvBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceidfv_);
    }

    /**
     * <code>string deviceidfv = 5;</code>
     */
    private void setDeviceidfv(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceidfv_ = value;
    }

    /**
     * <code>string deviceidfv = 5;</code>
     */
    private void clearDeviceidfv() {

        deviceidfv_ = getDefaultInstance().getDeviceidfv();
    }

    /**
     * <code>string deviceidfv = 5;</code>
     */
    private void setDeviceidfvBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        deviceidfv_ = value.toStringUtf8();

    }

    /**
     * Wire tag (6 << 3) | 2 = 50.
     */
    public static final int DEVICEMODEL_FIELD_NUMBER = 6;
    private String deviceModel_;

    /**
     * <code>string deviceModel = 6;</code>
     */
    public String getDeviceModel() {
        return deviceModel_;
    }

    /**
     * <code>string deviceModel = 6;</code>
     */
    public com.google.protobuf.ByteString
    getDeviceModelBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceModel_);
    }

    /**
     * <code>string deviceModel = 6;</code>
     */
    private void setDeviceModel(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceModel_ = value;
    }

    /**
     * <code>string deviceModel = 6;</code>
     */
    private void clearDeviceModel() {

        deviceModel_ = getDefaultInstance().getDeviceModel();
    }

    /**
     * <code>string deviceModel = 6;</code>
     */
    private void setDeviceModelBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        deviceModel_ = value.toStringUtf8();

    }

    /**
     * Fields are written in ascending field number. The skip conditions here must stay identical
     * to those in getSerializedSize; otherwise a length prefix written for this message by an
     * enclosing writer would not match the bytes that follow.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Presence of field 1 is decided by null, not by comparing against the default UUID; an
        // explicitly set empty UUID is still written.
        if (deviceuuid_ != null) {
            output.writeMessage(1, getDeviceuuid());
        }
        if (!deviceimei_.isEmpty()) {
            output.writeString(2, getDeviceimei());
        }
        if (!deviceimsi_.isEmpty()) {
            output.writeString(3, getDeviceimsi());
        }
        if (!deviceidfa_.isEmpty()) {
            output.writeString(4, getDeviceidfa());
        }
        if (!deviceidfv_.isEmpty()) {
            output.writeString(5, getDeviceidfv());
        }
        if (!deviceModel_.isEmpty()) {
            output.writeString(6, getDeviceModel());
        }
    }

    public int getSerializedSize() {
        // -1 means "not yet computed". The cached value stays valid because a built message is not
        // changed afterwards: the Builder copies before mutating.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Each present field adds its tag, a length varint and its payload. For example,
        // deviceimei "abc" costs 1 tag byte + 1 length byte + 3 bytes = 5.
        size = 0;
        if (deviceuuid_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getDeviceuuid());
        }
        if (!deviceimei_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getDeviceimei());
        }
        if (!deviceimsi_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getDeviceimsi());
        }
        if (!deviceidfa_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getDeviceidfa());
        }
        if (!deviceidfv_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getDeviceidfv());
        }
        if (!deviceModel_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getDeviceModel());
        }
        // Cached so repeated writes, including nested length prefixes, do not recompute the sum.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; the library
     * then creates a new instance through dynamicMethod and fills it. Malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static DeviceInfo parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages written
     * back to back on one stream can be read one at a time.
     */
    public static DeviceInfo parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default message, so every field reads as unset until a setter is
     * called.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merging the prototype into an empty builder copies every field the prototype has set. An
     * empty string in the prototype stays empty either way.
     */
    public static Builder newBuilder(DeviceInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code DeviceInfo}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    DeviceInfo, Builder> implements
            // @@protoc_insertion_point(builder_implements:DeviceInfo)
            DeviceInfoOrBuilder {
        // Construct using io.lanritia.detect.DeviceInfo.newBuilder()
        private Builder() {
            // Starts out wrapping DEFAULT_INSTANCE; the first copyOnWrite gives the builder its
            // own mutable instance, so the shared default is not changed.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.UUID deviceuuid = 1;</code>
         */
        public boolean hasDeviceuuid() {
            // Read methods delegate to the current instance directly and do not need copyOnWrite.
            return instance.hasDeviceuuid();
        }

        /**
         * <code>.UUID deviceuuid = 1;</code>
         */
        public UUID getDeviceuuid() {
            return instance.getDeviceuuid();
        }

        /**
         * <code>.UUID deviceuuid = 1;</code>
         */
        public Builder setDeviceuuid(UUID value) {
            // Must run before every mutation. If this builder's instance has already been returned
            // by build, it is copied first so that message keeps its values.
            copyOnWrite();
            // A null value throws NullPointerException from the message's own setter, after
            // copyOnWrite has already run.
            instance.setDeviceuuid(value);
            return this;
        }

        /**
         * <code>.UUID deviceuuid = 1;</code>
         */
        public Builder setDeviceuuid(
                UUID.Builder builderForValue) {
            copyOnWrite();
            instance.setDeviceuuid(builderForValue);
            return this;
        }

        /**
         * <code>.UUID deviceuuid = 1;</code>
         */
        public Builder mergeDeviceuuid(UUID value) {
            // Uses the merge rules of the message's mergeDeviceuuid: an existing non-default UUID
            // is combined with value, otherwise it is replaced.
            copyOnWrite();
            instance.mergeDeviceuuid(value);
            return this;
        }

        /**
         * <code>.UUID deviceuuid = 1;</code>
         */
        public Builder clearDeviceuuid() {
            // After this, hasDeviceuuid returns false and field 1 is no longer serialized.
            copyOnWrite();
            instance.clearDeviceuuid();
            return this;
        }


        /**
         * <code>string deviceimei = 2;</code>
         */
        public String getDeviceimei() {
            return instance.getDeviceimei();
        }

        /**
         * <code>string deviceimei = 2;</code>
         */
        public com.google.protobuf.ByteString
        getDeviceimeiBytes() {
            return instance.getDeviceimeiBytes();
        }

        /**
         * <code>string deviceimei = 2;</code>
         */
        public Builder setDeviceimei(
                String value) {
            copyOnWrite();
            // Setting "" is allowed and has the same wire effect as clearDeviceimei.
            instance.setDeviceimei(value);
            return this;
        }

        /**
         * <code>string deviceimei = 2;</code>
         */
        public Builder clearDeviceimei() {
            copyOnWrite();
            instance.clearDeviceimei();
            return this;
        }

        /**
         * <code>string deviceimei = 2;</code>
         */
        public Builder setDeviceimeiBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Invalid UTF-8 fails in the message's setter, after the copy has been made.
            instance.setDeviceimeiBytes(value);
            return this;
        }


        /**
         * <code>string deviceimsi = 3;</code>
         */
        public String getDeviceimsi() {
            return instance.getDeviceimsi();
        }

        /**
         * <code>string deviceimsi = 3;</code>
         */
        public com.google.protobuf.ByteString
        getDeviceimsiBytes() {
            return instance.getDeviceimsiBytes();
        }

        /**
         * <code>string deviceimsi = 3;</code>
         */
        public Builder setDeviceimsi(
                String value) {
            copyOnWrite();
            instance.setDeviceimsi(value);
            return this;
        }

        /**
         * <code>string deviceimsi = 3;</code>
         */
        public Builder clearDeviceimsi() {
            copyOnWrite();
            instance.clearDeviceimsi();
            return this;
        }

        /**
         * <code>string deviceimsi = 3;</code>
         */
        public Builder setDeviceimsiBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceimsiBytes(value);
            return this;
        }


        /**
         * <code>string deviceidfa = 4;</code>
         */
        public String getDeviceidfa() {
            return instance.getDeviceidfa();
        }

        /**
         * <code>string deviceidfa = 4;</code>
         */
        public com.google.protobuf.ByteString
        getDeviceidfaBytes() {
            return instance.getDeviceidfaBytes();
        }

        /**
         * <code>string deviceidfa = 4;</code>
         */
        public Builder setDeviceidfa(
                String value) {
            copyOnWrite();
            instance.setDeviceidfa(value);
            return this;
        }

        /**
         * <code>string deviceidfa = 4;</code>
         */
        public Builder clearDeviceidfa() {
            copyOnWrite();
            instance.clearDeviceidfa();
            return this;
        }

        /**
         * <code>string deviceidfa = 4;</code>
         */
        public Builder setDeviceidfaBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceidfaBytes(value);
            return this;
        }


        /**
         * <code>string deviceidfv = 5;</code>
         */
        public String getDeviceidfv() {
            return instance.getDeviceidfv();
        }

        /**
         * <code>string deviceidfv = 5;</code>
         */
        public com.google.protobuf.ByteString
        getDeviceidfvBytes() {
            return instance.getDeviceidfvBytes();
        }

        /**
         * <code>string deviceidfv = 5;</code>
         */
        public Builder setDeviceidfv(
                String value) {
            copyOnWrite();
            instance.setDeviceidfv(value);
            return this;
        }

        /**
         * <code>string deviceidfv = 5;</code>
         */
        public Builder clearDeviceidfv() {
            copyOnWrite();
            instance.clearDeviceidfv();
            return this;
        }

        /**
         * <code>string deviceidfv = 5;</code>
         */
        public Builder setDeviceidfvBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceidfvBytes(value);
            return this;
        }


        /**
         * <code>string deviceModel = 6;</code>
         */
        public String getDeviceModel() {
            return instance.getDeviceModel();
        }

        /**
         * <code>string deviceModel = 6;</code>
         */
        public com.google.protobuf.ByteString
        getDeviceModelBytes() {
            return instance.getDeviceModelBytes();
        }

        /**
         * <code>string deviceModel = 6;</code>
         */
        public Builder setDeviceModel(
                String value) {
            copyOnWrite();
            instance.setDeviceModel(value);
            return this;
        }

        /**
         * <code>string deviceModel = 6;</code>
         */
        public Builder clearDeviceModel() {
            copyOnWrite();
            instance.clearDeviceModel();
            return this;
        }

        /**
         * <code>string deviceModel = 6;</code>
         */
        public Builder setDeviceModelBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceModelBytes(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:DeviceInfo)
    }

    /**
     * Serves as the single dispatch point through which the library asks this type for instances,
     * builders, parsers, merging and parsing.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            // Returns a blank mutable instance with all strings "" and no UUID; the library fills
            // it when parsing or copying.
            case NEW_MUTABLE_INSTANCE: {
                return new DeviceInfo();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value unconditionally; no field is inspected.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Has no repeated or map fields to freeze, so there is nothing to do.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Merges other into this one field at a time. The visitor receives a presence flag for
            // each side; for the string fields, that flag is "not empty", so an empty string
            // counts as absent.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DeviceInfo other = (DeviceInfo) arg1;
                // The nested message goes through visitMessage, which lets the visitor combine two
                // present UUIDs instead of only picking one.
                deviceuuid_ = visitor.visitMessage(deviceuuid_, other.deviceuuid_);
                deviceimei_ = visitor.visitString(
                        !deviceimei_.isEmpty(), deviceimei_,
                        !other.deviceimei_.isEmpty(), other.deviceimei_);
                deviceimsi_ = visitor.visitString(
                        !deviceimsi_.isEmpty(), deviceimsi_,
                        !other.deviceimsi_.isEmpty(), other.deviceimsi_);
                deviceidfa_ = visitor.visitString(
                        !deviceidfa_.isEmpty(), deviceidfa_,
                        !other.deviceidfa_.isEmpty(), other.deviceidfa_);
                deviceidfv_ = visitor.visitString(
                        !deviceidfv_.isEmpty(), deviceidfv_,
                        !other.deviceidfv_.isEmpty(), other.deviceidfv_);
                deviceModel_ = visitor.visitString(
                        !deviceModel_.isEmpty(), deviceModel_,
                        !other.deviceModel_.isEmpty(), other.deviceModel_);
                // Returns this instance, which now holds the combined fields.
                return this;
            }
            // Reads tag after tag into this instance until the input ends or skipField reports a
            // group end.
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag packs field number and wire type as (field << 3) | type; for
                        // example, 18 is field 2 with type 2 (length-delimited).
                        int tag = input.readTag();
                        switch (tag) {
                            // A tag of 0 means the input is exhausted.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and not kept. skipField returns false
                                // on an end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // If field 1 appears more than once, each later copy is merged into
                            // the earlier one rather than replacing it. For example, a first
                            // occurrence setting UUID field a and a second setting field b yield a
                            // UUID with both.
                            case 10: {
                                UUID.Builder subBuilder = null;
                                if (deviceuuid_ != null) {
                                    subBuilder = deviceuuid_.toBuilder();
                                }
                                deviceuuid_ = input.readMessage(UUID.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(deviceuuid_);
                                    deviceuuid_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 18: {
                                // Rejects invalid UTF-8 with InvalidProtocolBufferException. If
                                // the field appears more than once, the last occurrence wins.
                                String s = input.readStringRequireUtf8();

                                deviceimei_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                deviceimsi_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                deviceidfa_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                deviceidfv_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                deviceModel_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod cannot throw checked exceptions, so the failure is wrapped in
                    // a RuntimeException; setUnfinishedMessage attaches the partly filled
                    // instance.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O failures are recast as InvalidProtocolBufferException with the
                    // same message, so callers see a single exception type.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                // fall through: parsing done, answer with the default instance
            }
            // Reached directly, and also after a completed stream merge. In that case the parsed
            // data is in this instance, not in the returned value.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class; together with the volatile PARSER field, it
                // ensures that threads racing on first use create only one parser and all of them
                // see it.
                if (PARSER == null) {
                    synchronized (DeviceInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Any operation not handled above is unsupported for this message.
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:DeviceInfo)
    private static final DeviceInfo DEFAULT_INSTANCE;
    static {
        // Runs once when the class is initialized, before any static method can read
        // DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new DeviceInfo();
        // Freezes the shared empty instance. Builders that start from it change it only after
        // copyOnWrite has replaced it with a copy.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every call returns the same shared empty instance.
     */
    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so that the unsynchronized first read in GET_PARSER sees a fully constructed
     * parser.
     */
    private static volatile com.google.protobuf.Parser<DeviceInfo> PARSER;

    public static com.google.protobuf.Parser<DeviceInfo> parser() {
        // Goes through dynamicMethod's GET_PARSER case, which creates the parser lazily on first
        // use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
