/*
 * Holds an error code and message with no getters; only toString shows them.
 */
package com.calmerel.lightidlib.network.retrofit.model;

/**
 * Answer to a log upload.
 */
public class ResponseModel {
    private int errcode;
    private String errmsg;

    @Override
    public String toString() {
        return "ResponseModel{errcode=" + errcode + ", errmsg='" + errmsg + "'}";
    }
}
