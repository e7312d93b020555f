package io.lanritia.detect;

/**
 * Read-only view shared by DeviceInfo and its Builder, so readers need not care which one they
 * hold. In both, an unset string reads as "" rather than null, and only deviceuuid has a presence
 * check.
 */
public interface DeviceInfoOrBuilder extends
        // @@protoc_insertion_point(interface_extends:DeviceInfo)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    boolean hasDeviceuuid();

    /**
     * <code>.UUID deviceuuid = 1;</code>
     */
    UUID getDeviceuuid();

    /**
     * <code>string deviceimei = 2;</code>
     */
    String getDeviceimei();

    /**
     * <code>string deviceimei = 2;</code>
     */
    com.google.protobuf.ByteString
    getDeviceimeiBytes();

    /**
     * <code>string deviceimsi = 3;</code>
     */
    String getDeviceimsi();

    /**
     * <code>string deviceimsi = 3;</code>
     */
    com.google.protobuf.ByteString
    getDeviceimsiBytes();

    /**
     * <code>string deviceidfa = 4;</code>
     */
    String getDeviceidfa();

    /**
     * <code>string deviceidfa = 4;</code>
     */
    com.google.protobuf.ByteString
    getDeviceidfaBytes();

    /**
     * <code>string deviceidfv = 5;</code>
     */
    String getDeviceidfv();

    /**
     * <code>string deviceidfv = 5;</code>
     */
    com.google.protobuf.ByteString
    getDeviceidfvBytes();

    /**
     * <code>string deviceModel = 6;</code>
     */
    String getDeviceModel();

    /**
     * <code>string deviceModel = 6;</code>
     */
    com.google.protobuf.ByteString
    getDeviceModelBytes();
}
