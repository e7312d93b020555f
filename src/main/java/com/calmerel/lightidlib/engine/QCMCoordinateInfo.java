/*
 * Mutable holder for one located result: a lid size index, a world position, and rotation and
 * translation vectors, with getters, setters and a readable toString. Nothing is validated, so
 * fields that were never set stay at their defaults.
 */
package com.calmerel.lightidlib.engine;

public class QCMCoordinateInfo {
    /**
     * Stays 0 until setLidSizeIndex is called.
     */
    private int lid_size_index;
    private QCMRelativeCoordinates position_in_world;
    private QCMVector3 rotation_vector;
    private QCMVector3 translation_vector;

    public QCMRelativeCoordinates getPositionInWorld() {
        return position_in_world;
    }

    public void setPositionInWorld(QCMRelativeCoordinates position_in_world) {
        this.position_in_world = position_in_world;
    }

    public QCMVector3 getRotationVector() {
        return rotation_vector;
    }

    public void setRotationVector(QCMVector3 rotation_vector) {
        this.rotation_vector = rotation_vector;
    }

    public QCMVector3 getTranslationVector() {
        return translation_vector;
    }

    public void setTranslationVector(QCMVector3 translation_vector) {
        this.translation_vector = translation_vector;
    }

    public int getLidSizeIndex() {
        return lid_size_index;
    }

    public void setLidSizeIndex(int lid_size_index) {
        this.lid_size_index = lid_size_index;
    }

    @Override
    public String toString() {
        // Nested objects are printed through their own toString, and fields that were never set
        // appear as null.
        return "QCMCoordinateInfo{" +
                "lid_size_index=" + lid_size_index +
                ", position_in_world=" + position_in_world +
                ", rotation_vector=" + rotation_vector +
                ", translation_vector=" + translation_vector +
                '}';
    }
}
