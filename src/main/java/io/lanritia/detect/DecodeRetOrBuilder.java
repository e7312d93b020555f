package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors for a decode result. getLid and getDecodeindex have no has method, so an unset
 * value reads as zero. Each message field has its own has method.
 */
public interface DecodeRetOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <pre>
     * 帧序号
     * </pre>
     */
    long getLid();

    /**
     * <pre>
     * 解析序号
     * </pre>
     */
    int getDecodeindex();

    /**
     * <pre>
     * 结果序号
     * </pre>
     */
    boolean hasLightstructindex();

    /**
     * <pre>
     * 结果序号
     * </pre>
     */
    LightStructIndex getLightstructindex();

    /**
     * <pre>
     * 灯序列
     * </pre>
     */
    boolean hasCorrectarray();

    /**
     * <pre>
     * 灯序列
     * </pre>
     */
    CorrectArray getCorrectarray();

    /**
     * <pre>
     * 结果位置
     * </pre>
     */
    boolean hasCoordinate();

    /**
     * <pre>
     * 结果位置
     * </pre>
     */
    Coordinate getCoordinate();

    /**
     * <pre>
     * 航向角
     * </pre>
     */
    boolean hasPositionangle();

    /**
     * <pre>
     * 航向角
     * </pre>
     */
    YawAngle getPositionangle();
}
