/*
 * Read-only accessors for the repeated FloatValue list, shared by CorrectArray and its Builder.
 */
package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface CorrectArrayOrBuilder extends
    MessageLiteOrBuilder {

  List<FloatValue> 
      getArrList();

  FloatValue getArr(int index);

  int getArrCount();}
