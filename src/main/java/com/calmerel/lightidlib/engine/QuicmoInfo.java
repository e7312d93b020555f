/*
 * Extends BaseQuicmoInfo with a copy constructor that transfers every base property, the public x,
 * y and z values, and the rotation and translation vectors from another instance. The size-taking
 * constructor runs that copy first, then records the output image size and the detected position
 * as a ratio of its width and height. With the other constructors those extras stay null or 0.
 */
package com.calmerel.lightidlib.engine;

import android.support.annotation.NonNull;
import android.util.Size;

import com.calmerel.lightidlib.jni.BaseQuicmoInfo;

public class QuicmoInfo extends BaseQuicmoInfo {
    private Size mOutPutImgSize;
    private float xPercent;
    private float yPercent;
    public float x;
    public float y;
    public float z;
    private QCMVector3 mRotationInfos;
    private QCMVector3 mTranslationInfos;

    /**
     * Called only from the size-taking constructor, so other instances return null from
     * getOutPutImgSize.
     */
    private void setOutPutImgSize(Size mOutPutImgSize) {
        this.mOutPutImgSize = mOutPutImgSize;
    }

    public QuicmoInfo() {
        super();
    }

    private void setIconPosInCameraFrameX(float xPercent) {
        this.xPercent = xPercent;
    }

    private void setIconPosInCameraFrameY(float yPercent) {
        this.yPercent = yPercent;
    }

    /**
     * Size must be non-null because its width and height are read to scale the position.
     */
    public QuicmoInfo(BaseQuicmoInfo info, @NonNull Size size) {
        // Copies all base fields first, then adds the size and the relative X and Y position, each
        // being the position divided by the matching dimension.
        this(info);
        setOutPutImgSize(size);
        setIconPosInCameraFrameX(info.getQcmPosX() / size.getWidth());
        setIconPosInCameraFrameY(info.getQcmPosY() / size.getHeight());
    }

    public QuicmoInfo(BaseQuicmoInfo info) {
        super();
        super.setQcmPosX(info.getQcmPosX());
        super.setQcmPosY(info.getQcmPosY());
        super.setWidth(info.getWidth());
        super.setHeight(info.getHeight());
        super.setBackgroundWidth(info.getBackgroundWidth());
        super.setBackgroundHeight(info.getBackgroundHeight());
        super.setInnerIndex(info.getInnerIndex());
        super.setQuicmo(info.getQuicmo());
        super.setPositioningAreaValid(info.isPositioningAreaValid());
        // x, y and z are public fields, so they are read directly rather than through getters.
        this.x = info.x;
        this.y = info.y;
        this.z = info.z;
        // Both vectors are stored as info's getters return them, and are read back through
        // getTranslationInfos and getRotaionInfos.
        this.mTranslationInfos = info.getTranslationVector();
        this.mRotationInfos = info.getRotationVector();
        super.setConfidence(info.getConfidence());
        super.setDistance(info.getDistance());
    }

    public QCMVector3 getRotaionInfos() {
        return mRotationInfos;
    }

    public QCMVector3 getTranslationInfos() {
        return mTranslationInfos;
    }

    @Deprecated
    public Size getOutPutImgSize() {
        return mOutPutImgSize;
    }

    public float getIconPosInCameraFrameX() {
        return xPercent;
    }

    public float getIconPosInCameraFrameY() {
        return yPercent;
    }

}
