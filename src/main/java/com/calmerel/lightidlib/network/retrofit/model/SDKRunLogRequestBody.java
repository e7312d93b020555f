/*
 * Holds the request body for a run-log upload: the app and device identity fields also found in
 * UserRequestBody, a list of error log records and an integer log level. Every field is reached
 * through a matching getter and setter, with no checks or defaults beyond Java's own.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class SDKRunLogRequestBody {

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
     * The spelling lidSingnature is shared by the field, getter and setter. Renaming any one of
     * them changes or splits the bean property name.
     */
    private String lidSingnature;
    /**
     * Stays null until setLogs is called.
     */
    private List<LogsEntity> logs;
    /**
     * An int, so it reads 0 until setLogsLevel is called.
     */
    private int logsLevel;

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

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * body.
     */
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

    public int getLogsLevel() {
        return logsLevel;
    }

    public void setLogsLevel(int logsLevel) {
        this.logsLevel = logsLevel;
    }

    /**
     * One error record: a description and an integer type, a latitude and longitude, the record
     * date as a string, and an integer lidLogModel.
     */
    public static class LogsEntity {

        private String errorDesc;
        private int errorType;
        /**
         * Unset coordinates read 0.0, so a record with no location looks the same as one at
         * latitude 0, longitude 0.
         */
        private double latitude;
        /**
         * Kept as a plain string, and nothing here checks its format.
         */
        private String recordDate;
        private int lidLogModel;
        private double longitude;

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public void setLidLogModel(int lidLogModel) {
            this.lidLogModel = lidLogModel;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public int getErrorType() {
            return errorType;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public int getLidLogModel() {
            return lidLogModel;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Quotes the two string fields and prints null ones as null. For example:
         * LogsEntity{errorDesc='x', errorType=1, latitude=0.0, recordDate='null', lidLogModel=0,
         * longitude=0.0}.
         */
        @Override
        public String toString() {
            return "LogsEntity{" +
                    "errorDesc='" + errorDesc + '\'' +
                    ", errorType=" + errorType +
                    ", latitude=" + latitude +
                    ", recordDate='" + recordDate + '\'' +
                    ", lidLogModel=" + lidLogModel +
                    ", longitude=" + longitude +
                    '}';
        }
    }




}
