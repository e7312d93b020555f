/*
 * Response body holding one string, resData, read through a getter; toString prints it in quotes.
 */
package com.calmerel.lightidlib.network.retrofit.model;

/**
 * Answer to the log level request; resData holds the level as text.
 */
public class LogResponseModel {
    private String resData;

    public String getResData() {
        return resData;
    }

    @Override
    public String toString() {
        return "LogResponseModel{resData='" + resData + "'}";
    }
}
