/*
 * Holds a list response: an error code and message, an update time, and entries that each pair a
 * light id with a dimension id and a creation time.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class LidListResModel {

    /**
     * errcode, errmsg and updateTime have getters only, so other code can read these values but
     * never set them.
     */
    private int errcode;
    private String errmsg;
    private long updateTime;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance. lightId is the only entry
     * field with a setter.
     */
    public static class DataBean {

        private int lightId;
        private int dimensionId;
        private long createTime;

        public int getLightId() {
            return lightId;
        }

        public void setLightId(int lightId) {
            this.lightId = lightId;
        }

        public int getDimensionId() {
            return dimensionId;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
