package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read access shared by DecodeBody and its Builder.
 */
public interface DecodeBodyOrBuilder extends MessageLiteOrBuilder {

    int getDecodeindex();

    List<Uint32Arr> getDecodevalueList();

    /**
     * The index must lie in 0 to getDecodevalueCount() - 1.
     */
    Uint32Arr getDecodevalue(int index);

    int getDecodevalueCount();
}
