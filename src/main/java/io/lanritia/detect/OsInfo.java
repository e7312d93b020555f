/*
 * Holds four UTF-8 string fields (osVersion, appId, appVersion and platform, field numbers 7 to
 * 10) as a protobuf-lite message that is read only from outside and changed only through its
 * nested Builder. Each Builder setter calls copyOnWrite and then the message's private setter on
 * the builder's own instance. An empty string stands for "unset": writeTo and getSerializedSize
 * skip empty fields, and merging keeps the current value when the other one is empty. The static
 * parseFrom overloads pass DEFAULT_INSTANCE to GeneratedMessageLite, and dynamicMethod's cases
 * supply the new instance, the builder, the stream decoding and the shared parser.
 */
package io.lanritia.detect;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class OsInfo extends
    GeneratedMessageLite<OsInfo, OsInfo.Builder> implements
    // @@protoc_insertion_point(message_implements:io.lanritia.detect.OsInfo)
    OsInfoOrBuilder {
  /**
   * Private, so instances come only from the static initializer, NEW_MUTABLE_INSTANCE in
   * dynamicMethod, parsing or the Builder.
   */
  private OsInfo() {
  }
  public static final int OSVERSION_FIELD_NUMBER = 7;
  /**
   * Starts as the empty string, the proto3 default, so a message that never set this field writes
   * no bytes for it.
   */
  private String osVersion_ = "";
  /**
   * <code>string osVersion = 7;</code>
   */
  @Override
  public String getOsVersion() {
    return osVersion_;
  }
  /**
   * <code>string osVersion = 7;</code>
   */
  @Override
  public ByteString
      getOsVersionBytes() {
    // Encodes the String to UTF-8 on every call and returns a new ByteString; nothing is cached.
    return ByteString.copyFromUtf8(osVersion_);
  }
  /**
   * <code>string osVersion = 7;</code>
   */
  private void setOsVersion(
      String value) {
    // Null is rejected with NullPointerException; use clearOsVersion to unset the field.
    if (value == null) {
    throw new NullPointerException();
  }
  
    osVersion_ = value;
  }
  /**
   * <code>string osVersion = 7;</code>
   */
  private void clearOsVersion() {
    
    // Resets to the default instance's value, the empty string, so writeTo then omits field 7.
    osVersion_ = getDefaultInstance().getOsVersion();
  }
  /**
   * <code>string osVersion = 7;</code>
   */
  private void setOsVersionBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException on bytes that are not valid UTF-8, before the assignment, so
  // on failure the field keeps its old value.
  checkByteStringIsUtf8(value);
    
    osVersion_ = value.toStringUtf8();
  }

  public static final int APPID_FIELD_NUMBER = 8;
  private String appId_ = "";
  /**
   * <code>string appId = 8;</code>
   */
  @Override
  public String getAppId() {
    return appId_;
  }
  /**
   * <code>string appId = 8;</code>
   */
  @Override
  public ByteString
      getAppIdBytes() {
    return ByteString.copyFromUtf8(appId_);
  }
  /**
   * <code>string appId = 8;</code>
   */
  private void setAppId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    appId_ = value;
  }
  /**
   * <code>string appId = 8;</code>
   */
  private void clearAppId() {
    
    appId_ = getDefaultInstance().getAppId();
  }
  /**
   * <code>string appId = 8;</code>
   */
  private void setAppIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    appId_ = value.toStringUtf8();
  }

  public static final int APPVERSION_FIELD_NUMBER = 9;
  private String appVersion_ = "";
  /**
   * <code>string appVersion = 9;</code>
   */
  @Override
  public String getAppVersion() {
    return appVersion_;
  }
  /**
   * <code>string appVersion = 9;</code>
   */
  @Override
  public ByteString
      getAppVersionBytes() {
    return ByteString.copyFromUtf8(appVersion_);
  }
  /**
   * <code>string appVersion = 9;</code>
   */
  private void setAppVersion(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    appVersion_ = value;
  }
  /**
   * <code>string appVersion = 9;</code>
   */
  private void clearAppVersion() {
    
    appVersion_ = getDefaultInstance().getAppVersion();
  }
  /**
   * <code>string appVersion = 9;</code>
   */
  private void setAppVersionBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    appVersion_ = value.toStringUtf8();
  }

  public static final int PLATFORM_FIELD_NUMBER = 10;
  private String platform_ = "";
  /**
   * <code>string platform = 10;</code>
   */
  @Override
  public String getPlatform() {
    return platform_;
  }
  /**
   * <code>string platform = 10;</code>
   */
  @Override
  public ByteString
      getPlatformBytes() {
    return ByteString.copyFromUtf8(platform_);
  }
  /**
   * <code>string platform = 10;</code>
   */
  private void setPlatform(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    platform_ = value;
  }
  /**
   * <code>string platform = 10;</code>
   */
  private void clearPlatform() {
    
    platform_ = getDefaultInstance().getPlatform();
  }
  /**
   * <code>string platform = 10;</code>
   */
  private void setPlatformBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    platform_ = value.toStringUtf8();
  }

  /**
   * Fields go out in ascending field-number order, and an empty string is skipped. A message whose
   * four fields are all empty therefore serializes to zero bytes.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!osVersion_.isEmpty()) {
      output.writeString(7, getOsVersion());
    }
    if (!appId_.isEmpty()) {
      output.writeString(8, getAppId());
    }
    if (!appVersion_.isEmpty()) {
      output.writeString(9, getAppVersion());
    }
    if (!platform_.isEmpty()) {
      output.writeString(10, getPlatform());
    }
  }

  @Override
  public int getSerializedSize() {
    // A value of -1 means "not yet computed". After the first call the size is cached, which
    // relies on the message not changing once built; Builder setters write to a copy through
    // copyOnWrite.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!osVersion_.isEmpty()) {
      // Each field costs a one-byte tag, a varint length and the UTF-8 bytes. For example,
      // osVersion "14" adds 1 + 1 + 2 = 4 bytes.
      size += CodedOutputStream
        .computeStringSize(7, getOsVersion());
    }
    if (!appId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(8, getAppId());
    }
    if (!appVersion_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(9, getAppVersion());
    }
    if (!platform_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(10, getPlatform());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static OsInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite, which decodes the
    // input through the MERGE_FROM_STREAM case of dynamicMethod.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OsInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OsInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OsInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OsInfo parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static OsInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OsInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then parses only that many bytes, so several messages
    // can be read one after another from one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OsInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OsInfo parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OsInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts a Builder from the all-empty default instance.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OsInfo prototype) {
    // Non-empty fields of prototype overwrite the builder's values; empty ones leave the builder
    // unchanged.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code io.lanritia.detect.OsInfo}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OsInfo, Builder> implements
      // @@protoc_insertion_point(builder_implements:io.lanritia.detect.OsInfo)
      OsInfoOrBuilder {
    // Construct using io.lanritia.detect.OsInfo.newBuilder()
    private Builder() {
      // The builder begins as a copy of the default instance, with all four strings empty.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string osVersion = 7;</code>
     */
    @Override
    public String getOsVersion() {
      return instance.getOsVersion();
    }
    /**
     * <code>string osVersion = 7;</code>
     */
    @Override
    public ByteString
        getOsVersionBytes() {
      return instance.getOsVersionBytes();
    }
    /**
     * <code>string osVersion = 7;</code>
     */
    public Builder setOsVersion(
        String value) {
      // copyOnWrite makes sure a message returned by an earlier build is not changed by this
      // setter. The private setter still throws on null.
      copyOnWrite();
      instance.setOsVersion(value);
      return this;
    }
    /**
     * <code>string osVersion = 7;</code>
     */
    public Builder clearOsVersion() {
      copyOnWrite();
      instance.clearOsVersion();
      return this;
    }
    /**
     * <code>string osVersion = 7;</code>
     */
    public Builder setOsVersionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setOsVersionBytes(value);
      return this;
    }

    /**
     * <code>string appId = 8;</code>
     */
    @Override
    public String getAppId() {
      return instance.getAppId();
    }
    /**
     * <code>string appId = 8;</code>
     */
    @Override
    public ByteString
        getAppIdBytes() {
      return instance.getAppIdBytes();
    }
    /**
     * <code>string appId = 8;</code>
     */
    public Builder setAppId(
        String value) {
      copyOnWrite();
      instance.setAppId(value);
      return this;
    }
    /**
     * <code>string appId = 8;</code>
     */
    public Builder clearAppId() {
      copyOnWrite();
      instance.clearAppId();
      return this;
    }
    /**
     * <code>string appId = 8;</code>
     */
    public Builder setAppIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAppIdBytes(value);
      return this;
    }

    /**
     * <code>string appVersion = 9;</code>
     */
    @Override
    public String getAppVersion() {
      return instance.getAppVersion();
    }
    /**
     * <code>string appVersion = 9;</code>
     */
    @Override
    public ByteString
        getAppVersionBytes() {
      return instance.getAppVersionBytes();
    }
    /**
     * <code>string appVersion = 9;</code>
     */
    public Builder setAppVersion(
        String value) {
      copyOnWrite();
      instance.setAppVersion(value);
      return this;
    }
    /**
     * <code>string appVersion = 9;</code>
     */
    public Builder clearAppVersion() {
      copyOnWrite();
      instance.clearAppVersion();
      return this;
    }
    /**
     * <code>string appVersion = 9;</code>
     */
    public Builder setAppVersionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAppVersionBytes(value);
      return this;
    }

    /**
     * <code>string platform = 10;</code>
     */
    @Override
    public String getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <code>string platform = 10;</code>
     */
    @Override
    public ByteString
        getPlatformBytes() {
      return instance.getPlatformBytes();
    }
    /**
     * <code>string platform = 10;</code>
     */
    public Builder setPlatform(
        String value) {
      copyOnWrite();
      instance.setPlatform(value);
      return this;
    }
    /**
     * <code>string platform = 10;</code>
     */
    public Builder clearPlatform() {
      copyOnWrite();
      instance.clearPlatform();
      return this;
    }
    /**
     * <code>string platform = 10;</code>
     */
    public Builder setPlatformBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPlatformBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.lanritia.detect.OsInfo)
  }
  /**
   * Protobuf-lite calls this single dispatch method for instance creation, merging, stream parsing
   * and parser lookup, choosing the work by the MethodToInvoke value.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OsInfo();
      }
      case IS_INITIALIZED: {
        // A non-null result means initialized. The message has no required fields, so it always
        // returns DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // The fields are immutable Strings, so there is nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OsInfo other = (OsInfo) arg1;
        // visitString gets a presence flag for each side, which here means "non-empty". Under the
        // merge visitor, a non-empty other value replaces this one. For example, appId "a" merged
        // with other appId "" stays "a".
        osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
            !other.osVersion_.isEmpty(), other.osVersion_);
        appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
            !other.appId_.isEmpty(), other.appId_);
        appVersion_ = visitor.visitString(!appVersion_.isEmpty(), appVersion_,
            !other.appVersion_.isEmpty(), other.appVersion_);
        platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
            !other.platform_.isEmpty(), other.platform_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of the input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Tags for unknown fields are skipped and their data is discarded. skipField
                // returns false on an end-group tag, which also stops reading.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // A tag is (field number << 3) | wire type, with wire type 2 for length-delimited
              // data. So 58 = 7<<3|2 (osVersion), 66 = 8<<3|2, 74 = 9<<3|2 and 82 = 10<<3|2.
              case 58: {
                // Rejects invalid UTF-8 with InvalidProtocolBufferException. If field 7 appears
                // twice, the later value wins.
                String s = input.readStringRequireUtf8();

                osVersion_ = s;
                break;
              }
              case 66: {
                String s = input.readStringRequireUtf8();

                appId_ = s;
                break;
              }
              case 74: {
                String s = input.readStringRequireUtf8();

                appVersion_ = s;
                break;
              }
              case 82: {
                String s = input.readStringRequireUtf8();

                platform_ = s;
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partly filled message is attached before wrapping, because dynamicMethod cannot
          // throw checked exceptions.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Plain I/O errors are turned into InvalidProtocolBufferException, so callers see a
          // single exception type.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // When the parse loop finishes, MERGE_FROM_STREAM falls through into this case, so it too
      // returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking builds the shared parser only once, even when several threads ask
        // for it at the same time.
        if (PARSER == null) {    synchronized (OsInfo.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any MethodToInvoke value not handled above reaches this line.
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:io.lanritia.detect.OsInfo)
  private static final OsInfo DEFAULT_INSTANCE;
  static {
    // Built and frozen once at class load. The parse helpers, newBuilder and the clear methods all
    // read from it.
    DEFAULT_INSTANCE = new OsInfo();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OsInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile so that a thread skipping the lock in GET_PARSER sees a fully built parser.
   */
  private static volatile Parser<OsInfo> PARSER;

  public static Parser<OsInfo> parser() {
    // Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so the lazily
    // created PARSER is shared by every caller.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
