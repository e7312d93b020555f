/*
 * Holds one detection result: on-image position and size, distance, confidence, background image
 * size, a long value, pose data and two indices that default to -1. Most setters are protected or
 * package-private, so values are filled by subclasses or code in this package, while callers read
 * them through public getters. setReversePosition stores a coordinate info and copies its world x,
 * y, z and positioning flag into plain fields, so those fields are a snapshot taken at that call.
 * The translation and rotation getters read through the stored reverse position and return null
 * until one is set.
 */
package com.calmerel.lightidlib.jni;

import com.calmerel.lightidlib.engine.QCMCoordinateInfo;
import com.calmerel.lightidlib.engine.QCMCoordinateInfos;
import com.calmerel.lightidlib.engine.QCMCorrectArray;
import com.calmerel.lightidlib.engine.QCMEulerAngInfos;
import com.calmerel.lightidlib.engine.QCMRelativeCoordinates;
import com.calmerel.lightidlib.engine.QCMVector3;

import java.util.ArrayList;

public class BaseQuicmoInfo {
    /**
     * x,y,z,isPositioningAreaValid缓存对象变量，
     * 在setReversePosition时从reversePosition的世界坐标中缓存，直接读取即可
     */
    public float x, y, z;
    //获取Quicmo QCMCoordinates属性内容
    private QCMCoordinateInfos coordinate;
    private QCMCorrectArray correctArray;
    private QCMEulerAngInfos eulerAngInfos;

    private QCMCoordinateInfos getQuicmoPosition() {
        return coordinate;
    }

    void setQuicmoPosition(QCMCoordinateInfos coordinate) {
        this.coordinate = coordinate;
    }

    private QCMCorrectArray getCorrectArray() {
        return correctArray;
    }

    private void setCorrectArray(QCMCorrectArray correctArray) {
        this.correctArray = correctArray;
    }

    private QCMEulerAngInfos getEulerAngInfos() {
        return eulerAngInfos;
    }

    void setEulerAngInfos(QCMEulerAngInfos eulerAngInfos) {
        this.eulerAngInfos = eulerAngInfos;
    }

    //背景图片宽
    private int backgroundWidth;

    //背景图片高
    private int backgroundHeight;

    //背景图片宽
    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    //背景图片高
    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    //背景图片宽
    protected void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    //背景图片高
    protected void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }


    /**
     * QuicMo在图像上的x坐标
     */
    private float qcmPosX;

    /**
     * Deprecated; returns the value given to setQcmPosX, or 0 if it was never set.
     */
    @Deprecated
    public float getQcmPosX() {
        return qcmPosX;
    }

    protected void setQcmPosX(float qcmPosX) {
        this.qcmPosX = qcmPosX;
    }

    /**
     * QuicMo在图像上的y坐标
     */
    private float qcmPosY;

    @Deprecated
    public float getQcmPosY() {
        return qcmPosY;
    }

    protected void setQcmPosY(float qcmPosY) {
        this.qcmPosY = qcmPosY;
    }

    /**
     * Stored and returned unchanged; toString prints it along with the image position, size,
     * distance, confidence and background size.
     */
    private long quicmo;

    public long getQuicmo() {
        return quicmo;
    }

    protected void setQuicmo(long quicmo) {
        this.quicmo = quicmo;
    }

    /**
     * Quicmo在图像中显示的宽度
     */
    private int Width;

    public int getWidth() {
        return Width;
    }

    protected void setWidth(int width) {
        Width = width;
    }

    /**
     * Quicmo在图像中显示的高度
     */
    private int Height;

    public int getHeight() {
        return Height;
    }

    protected void setHeight(int height) {
        Height = height;
    }

    /**
     * Quicmo的距离
     */
    private float distance;

    public float getDistance() {
        return distance;
    }

    protected void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * 置信度
     */
    private float confidence;

    public float getConfidence() {
        return confidence;
    }

    protected void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    /**
     * quicmo是否有效
     */
    private boolean quicMoValid = false;

    /**
     * Protected, so only subclasses and this package can read it; false until setQuicmoValid(true)
     * runs.
     */
    protected boolean isQuicmoValid() {
        return quicMoValid;
    }

    protected void setQuicmoValid(boolean quicmoValid) {
        this.quicMoValid = quicmoValid;
    }

    //反向位置，设置时同步缓存x、y、z和isPositioningAreaValid
    private QCMCoordinateInfo reversePosition;

    public QCMCoordinateInfo getReversePosition() {
        return reversePosition;
    }

    /**
     * Assigns the field before reading from the argument, so a null argument throws
     * NullPointerException with reversePosition already null and the cached x, y, z unchanged.
     */
    public void setReversePosition(QCMCoordinateInfo reversePosition) {
        this.reversePosition = reversePosition;
        QCMRelativeCoordinates qcmRelativeCoordinates = reversePosition.getPositionInWorld();
        // Copies primitives, so later changes to the same QCMRelativeCoordinates object do not
        // update x, y, z or the flag until this setter runs again.
        x = qcmRelativeCoordinates.x;
        y = qcmRelativeCoordinates.y;
        z = qcmRelativeCoordinates.z;
        isPositioningAreaValid=qcmRelativeCoordinates.isPositioningAreaValid;
    }


    public boolean isPositioningAreaValid() {
        return isPositioningAreaValid;
    }

    /**
     * Changes only the flag; the next setReversePosition call overwrites it with the value from
     * the new world coordinates.
     */
    public void setPositioningAreaValid(boolean positioningAreaValid) {
        isPositioningAreaValid = positioningAreaValid;
    }


    private boolean isPositioningAreaValid;

    /**
     * Returns the stored list itself, null until setCoordinateInfoList is called; edits by the
     * caller change this object's list.
     */
    public ArrayList<QCMCoordinateInfo> getCoordinateInfoList() {
        return coordinateInfoList;
    }

    /**
     * 坐标系集合
     */
    private ArrayList<QCMCoordinateInfo> coordinateInfoList;

    void setCoordinateInfoList(ArrayList<QCMCoordinateInfo> coordinateInfoList) {
        this.coordinateInfoList = coordinateInfoList;
    }

    int[] getBuf() {
        return buf;
    }

    /**
     * Keeps the array reference as given, without copying.
     */
    void setBuf(int[] buf) {
        this.buf = buf;
    }

    private int[] buf;


    /**
     * 内部索引，默认-1
     */
    private int innerIndex = -1;

    public int getInnerIndex() {
        return innerIndex;
    }

    /**
     * Any int is accepted here, including values below -1.
     */
    protected void setInnerIndex(int innerIndex) {
        this.innerIndex = innerIndex;
    }

    /**
     * 存储quicmo的结构体index，默认-1
     */
    private int quicMoStructIndex = -1;

    int getQuicmoStructindex() {
        return quicMoStructIndex;
    }

    void setQuicmoStructindex(int quicMoStructIndex) {
        this.quicMoStructIndex = quicMoStructIndex;
    }

    /**
     * Leaves out x, y, z, the pose objects, the coordinate list, both indices and both validity
     * flags.
     */
    @Override
    public String toString() {
        return "BaseQuicmoInfo{" +
                "qcmPosX=" + qcmPosX +
                ", qcmPosY=" + qcmPosY +
                ", Width=" + Width +
                ", Height=" + Height +
                ", quicmo=" + quicmo +
                ", distance=" + distance +
                ", confidence=" + confidence +
                ", backgroundWidth=" + backgroundWidth +
                ", backgroundHeight=" + backgroundHeight +
                '}';
    }

    public QCMVector3 getTranslationVector() {
        QCMCoordinateInfo coordinate = getReversePosition();
        // Null when setReversePosition has never run; otherwise delegates to the stored coordinate
        // info.
        return coordinate != null ? coordinate.getTranslationVector() : null;
    }
    public QCMVector3 getRotationVector() {
        QCMCoordinateInfo coordinate = getReversePosition();
        // Same null rule as getTranslationVector, reading the rotation instead.
        return coordinate != null ? coordinate.getRotationVector() : null;
    }
}
