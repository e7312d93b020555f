/*
 * Protobuf-lite message holding one repeated field of FloatValue messages under field number 4.
 * Reads go straight to the list. Writes go through Builder, which calls copyOnWrite and then the
 * private mutators, so the builder edits its own instance rather than a shared one. The list
 * starts as a shared empty list and is swapped for an editable copy only when first changed.
 * dynamicMethod is the hook the lite runtime calls to create, merge, stream-parse and freeze
 * instances and to fetch the parser.
 */
package io.lanritia.detect;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.List;

public final class CorrectArray extends
    GeneratedMessageLite<CorrectArray, CorrectArray.Builder> implements
    CorrectArrayOrBuilder {
  private CorrectArray() {
  }
  public static final int ARR_FIELD_NUMBER = 4;
  /**
   * Starts as the shared empty list, so messages that never get entries don't each allocate a
   * list.
   */
  private Internal.ProtobufList<FloatValue> arr_ = emptyProtobufList();
  /**
   * The list may be immutable, either the shared empty list or one frozen by MAKE_IMMUTABLE.
   * Copying leaves that list as it is and gives this instance its own editable one. Each mutator
   * except clearArr calls this first.
   */
  private void ensureArrIsMutable() {
    if (!arr_.isModifiable()) {
      arr_ =
          GeneratedMessageLite.mutableCopy(arr_);
     }
  }

  @java.lang.Override
  public List<FloatValue> getArrList() {
    return arr_;
  }
  /**
   * Returns the same backing list under a wider element type, with no copy.
   */
  public List<? extends FloatValueOrBuilder>
      getArrOrBuilderList() {
    return arr_;
  }
  @java.lang.Override
  public int getArrCount() {
    return arr_.size();
  }
  @java.lang.Override
  public FloatValue getArr(int index) {
    return arr_.get(index);
  }
  public FloatValueOrBuilder getArrOrBuilder(
      int index) {
    return arr_.get(index);
  }
  /**
   * Null is rejected before the list is touched, so the list never holds a null element.
   */
  private void setArr(
      int index, FloatValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureArrIsMutable();
    arr_.set(index, value);
  }

  /**
   * There is no explicit null check here; a null builder fails when build() is called on it.
   */
  private void setArr(
      int index, FloatValue.Builder builderForValue) {
    ensureArrIsMutable();
    arr_.set(index, builderForValue.build());
  }

  private void addArr(FloatValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureArrIsMutable();
    arr_.add(value);
  }

  private void addArr(int index, FloatValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureArrIsMutable();
    arr_.add(index, value);
  }

  private void addArr(
      FloatValue.Builder builderForValue) {
    ensureArrIsMutable();
    arr_.add(builderForValue.build());
  }

  private void addArr(
      int index, FloatValue.Builder builderForValue) {
    ensureArrIsMutable();
    arr_.add(index, builderForValue.build());
  }

  private void addAllArr(
      Iterable<? extends FloatValue> values) {
    ensureArrIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, arr_);
  }

  /**
   * Resets to the shared empty list instead of clearing in place, so a frozen list that another
   * instance still uses is left intact.
   */
  private void clearArr() {
    arr_ = emptyProtobufList();
  }

  private void removeArr(int index) {
    ensureArrIsMutable();
    arr_.remove(index);
  }

  /**
   * Writes each element in list order as a length-delimited message under field number 4; an empty
   * list writes nothing.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    for (int i = 0; i < arr_.size(); i++) {
      output.writeMessage(4, arr_.get(i));
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // Minus one means the size is not yet computed. The cached value is reused on later calls, so
    // it assumes the message no longer changes.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < arr_.size(); i++) {
      // Each entry costs a one-byte tag, a varint length prefix and the element's own encoded
      // size.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, arr_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static CorrectArray parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static CorrectArray parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CorrectArray parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static CorrectArray parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CorrectArray parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CorrectArray parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Expects a varint length before the message bytes, as written by writeDelimitedTo, so several
   * messages can share one stream.
   */
  public static CorrectArray parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static CorrectArray parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CorrectArray parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CorrectArray parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Starts from the empty default instance. The prototype variant merges the prototype in, so its
   * entries are appended to the empty list.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(CorrectArray prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code CorrectArray}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        CorrectArray, Builder> implements
      CorrectArrayOrBuilder {
    // Construct using CorrectArray.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @java.lang.Override
    public List<FloatValue> getArrList() {
      // Wrapped so callers can't change the list without going through copyOnWrite.
      return java.util.Collections.unmodifiableList(
          instance.getArrList());
    }
    @java.lang.Override
    public int getArrCount() {
      return instance.getArrCount();
    }
    @java.lang.Override
    public FloatValue getArr(int index) {
      return instance.getArr(index);
    }
    public Builder setArr(
        int index, FloatValue value) {
      // copyOnWrite gives the builder a private instance before the change, so messages already
      // built from this builder keep their old contents.
      copyOnWrite();
      instance.setArr(index, value);
      return this;
    }
    public Builder setArr(
        int index, FloatValue.Builder builderForValue) {
      copyOnWrite();
      instance.setArr(index, builderForValue);
      return this;
    }
    public Builder addArr(FloatValue value) {
      copyOnWrite();
      instance.addArr(value);
      return this;
    }
    public Builder addArr(
        int index, FloatValue value) {
      copyOnWrite();
      instance.addArr(index, value);
      return this;
    }
    public Builder addArr(
        FloatValue.Builder builderForValue) {
      copyOnWrite();
      instance.addArr(builderForValue);
      return this;
    }
    public Builder addArr(
        int index, FloatValue.Builder builderForValue) {
      copyOnWrite();
      instance.addArr(index, builderForValue);
      return this;
    }
    public Builder addAllArr(
        Iterable<? extends FloatValue> values) {
      copyOnWrite();
      instance.addAllArr(values);
      return this;
    }
    public Builder clearArr() {
      copyOnWrite();
      instance.clearArr();
      return this;
    }
    public Builder removeArr(int index) {
      copyOnWrite();
      instance.removeArr(index);
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CorrectArray();
      }
      case IS_INITIALIZED: {
        // Returns a non-null value, which the runtime reads as initialized; the message has no
        // required fields to check.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        arr_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        CorrectArray other = (CorrectArray) arg1;
        // Combines this list with the other message's list; when merging, the other's entries are
        // added after this one's.
        arr_= visitor.visitList(arr_, other.arr_);
        if (visitor ==
            GeneratedMessageLite.MergeFromVisitor
                 .INSTANCE) {
        }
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
            // Tag 34 is field 4 with wire type 2 (4 × 8 + 2), a length-delimited FloatValue. Tag 0
            // means end of input. Other tags are skipped, and a false result from skipField also
            // stops the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 34: {
                if (!arr_.isModifiable()) {
                  arr_ =
                      GeneratedMessageLite.mutableCopy(arr_);
                }
                arr_.add(
                    input.readMessage(FloatValue.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Parse errors leave as unchecked exceptions carrying the partly filled message, which
          // the runtime's parseFrom callers can unwrap.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // fall through
      }
      // A successful stream merge falls through to here and returns the default instance rather
      // than null.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the unlocked check avoids taking the lock once the parser
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (PARSER == null) {    synchronized (CorrectArray.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached only for a MethodToInvoke value that none of the cases above handle.
    throw new UnsupportedOperationException();
  }


  /**
   * Built and frozen at class load. Each parseFrom, newBuilder and the parser use it as their
   * template, so it must never be changed.
   */
  private static final CorrectArray DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CorrectArray();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static CorrectArray getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile so a thread that reads a non-null value outside the lock sees a fully built parser.
   */
  private static volatile com.google.protobuf.Parser<CorrectArray> PARSER;

  public static com.google.protobuf.Parser<CorrectArray> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
