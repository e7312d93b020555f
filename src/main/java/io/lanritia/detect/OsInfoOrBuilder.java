package io.lanritia.detect;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by OsInfo and its Builder. Each string getter has a Bytes counterpart that
 * returns the value encoded as UTF-8.
 */
public interface OsInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.lanritia.detect.OsInfo)
    MessageLiteOrBuilder {

  /**
   * <code>string osVersion = 7;</code>
   */
  String getOsVersion();
  /**
   * <code>string osVersion = 7;</code>
   */
  ByteString
      getOsVersionBytes();

  /**
   * <code>string appId = 8;</code>
   */
  String getAppId();
  /**
   * <code>string appId = 8;</code>
   */
  ByteString
      getAppIdBytes();

  /**
   * <code>string appVersion = 9;</code>
   */
  String getAppVersion();
  /**
   * <code>string appVersion = 9;</code>
   */
  ByteString
      getAppVersionBytes();

  /**
   * <code>string platform = 10;</code>
   */
  String getPlatform();
  /**
   * <code>string platform = 10;</code>
   */
  ByteString
      getPlatformBytes();
}
