/*
 * Holds a user request body: the same app and device identity fields as SDKRunLogRequestBody,
 * without the log level, plus a list of records. Each record carries an x, y, z location, a lid
 * and a record date. Both the body and its records print every field through toString.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class UserRequestBody {

    private String deviceUuid;
    private String lidVersion;
    private String appVersion;
    private String deviceIdfa;
    private String deviceIdfv;
    private String platform;
    private String deviceImei;
    private String osVersion;
    private String appId;
    private String lidKey;
    private String lidNonce;
    private String deviceImsi;
    private String deviceModel;
    /**
     * The spelling lidSingnature appears in the field, getter and setter alike. Changing only one
     * of them breaks the bean property pairing.
     */
    private String lidSingnature;
    /**
     * Null until setLogs is called. setLogs keeps the caller's list by reference, so later edits
     * to that list change this body.
     */
    private List<LogsEntity> logs;

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setLidVersion(String lidVersion) {
        this.lidVersion = lidVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceIdfa(String deviceIdfa) {
        this.deviceIdfa = deviceIdfa;
    }

    public void setDeviceIdfv(String deviceIdfv) {
        this.deviceIdfv = deviceIdfv;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLidKey(String lidKey) {
        this.lidKey = lidKey;
    }

    public void setLidNonce(String lidNonce) {
        this.lidNonce = lidNonce;
    }

    public void setDeviceImsi(String deviceImsi) {
        this.deviceImsi = deviceImsi;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLidSingnature(String lidSingnature) {
        this.lidSingnature = lidSingnature;
    }

    public void setLogs(List<LogsEntity> logs) {
        this.logs = logs;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getLidVersion() {
        return lidVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceIdfa() {
        return deviceIdfa;
    }

    public String getDeviceIdfv() {
        return deviceIdfv;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getLidKey() {
        return lidKey;
    }

    public String getLidNonce() {
        return lidNonce;
    }

    public String getDeviceImsi() {
        return deviceImsi;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLidSingnature() {
        return lidSingnature;
    }

    public List<LogsEntity> getLogs() {
        return logs;
    }

    /**
     * One location record. Its three coordinates and lid are primitives, so unset values read 0.0
     * and 0, and cannot be told apart from real zeros.
     */
    public static class LogsEntity {

        private double locationX;
        private double locationY;
        private double locationZ;
        /**
         * A long, unlike the int lightId in LidListResModel, so values above Integer.MAX_VALUE
         * fit.
         */
        private long lid;
        /**
         * Stored as a plain string, and no date format is checked here.
         */
        private String recordDate;

        public void setLocationY(double locationY) {
            this.locationY = locationY;
        }

        public void setLocationZ(double locationZ) {
            this.locationZ = locationZ;
        }

        public void setLid(long lid) {
            this.lid = lid;
        }

        public void setLocationX(double locationX) {
            this.locationX = locationX;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public double getLocationY() {
            return locationY;
        }

        public double getLocationZ() {
            return locationZ;
        }

        public long getLid() {
            return lid;
        }

        public double getLocationX() {
            return locationX;
        }

        public String getRecordDate() {
            return recordDate;
        }

        /**
         * Quotes recordDate, prints a null one as 'null', and prints the numbers in Java's default
         * form, for example locationX=1.0.
         */
        @Override
        public String toString() {
            return "LogsEntity{" +
                    "locationX=" + locationX +
                    ", locationY=" + locationY +
                    ", locationZ=" + locationZ +
                    ", lid=" + lid +
                    ", recordDate='" + recordDate + '\'' +
                    '}';
        }
    }

    /**
     * Prints logs through the list's own toString, which calls each LogsEntity's toString. For
     * example, "logs=[LogsEntity{locationX=1.0, ...}]", or "logs=null" when no list was set.
     */
    @Override
    public String toString() {
        return "UserRequestBody{" +
                "deviceUuid='" + deviceUuid + '\'' +
                ", lidVersion='" + lidVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceIdfa='" + deviceIdfa + '\'' +
                ", deviceIdfv='" + deviceIdfv + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceImei='" + deviceImei + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", lidKey='" + lidKey + '\'' +
                ", lidNonce='" + lidNonce + '\'' +
                ", deviceImsi='" + deviceImsi + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", lidSingnature='" + lidSingnature + '\'' +
                ", logs=" + logs +
                '}';
    }
}
