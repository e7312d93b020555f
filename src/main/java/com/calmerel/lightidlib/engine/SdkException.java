/*
 * Checked exception that carries an integer code. Its message is the name of the StatusCode
 * constant at that index.
 */
package com.calmerel.lightidlib.engine;

public class SdkException extends Exception {

    /**
     * Package-private, so QuicmoManager reads it directly and returns it to callers.
     */
    int mErrorCode;

    public SdkException(int value) {
        // The value indexes StatusCode.values(), so 2 gives "PERMISSION_LACK"; a value outside
        // 0..16 throws ArrayIndexOutOfBoundsException.
        super(StatusCode.values()[value].name());
        mErrorCode = value;
    }

    public String getMessage() {
        String ret = super.getMessage();
        ret += "";
        return ret;
    }

    /**
     * Declaration order is significant because each ordinal is the error code itself.
     */
    public enum StatusCode {
        CORRECT,
        INIT_ERROR_NOT_SUPPORT,

        PERMISSION_LACK,

        INIT_LACK,

        IMAGE_LOW_QUALITY,

        NO_CAMERA,

        NO_SUPPORT_DEVICE,

        CAMERA_ACCESS_EXCEPTION,

        INTERNET_ANOMALY,

        LACK_INTERNET_PERMISSION,

        LACK_CAMERA_PERMISSION,

        LACK_EXTERNAL_STORAGE_PERMISSION,

        LACK_READ_PHONE_STATE_PERMISSION,

        LACK_ACCESS_NETWORK_STATE_PERMISSION,

        SERVER_ANOMALY,

        TOKEN_EXPIRED,

        CONFIG_FILE_ERROR,
    }
}
