/*
 * Response list of DataBean entries, each a struct index with a width and height; the entries have
 * no getters, so only toString shows their values.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

/**
 * The label structs: the physical size of each light struct index.
 */
public class StructListResponseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int structIndex;
        private float width;
        private float height;

        @Override
        public String toString() {
            return "DataBean{structIndex=" + structIndex + ", width=" + width + ", height=" + height + '}';
        }
    }
}
