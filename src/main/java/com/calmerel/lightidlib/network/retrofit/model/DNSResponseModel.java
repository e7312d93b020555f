/*
 * Holds a response whose resData carries a server description and an active server address,
 * exposed through plain getters and setters.
 */
package com.calmerel.lightidlib.network.retrofit.model;

public class DNSResponseModel {

    private ResDataEntity resData;

    public void setResData(ResDataEntity resData) {
        this.resData = resData;
    }


    public ResDataEntity getResData() {
        return resData;
    }
    /**
     * A non-static inner class, so creating one directly in code needs an enclosing
     * DNSResponseModel instance.
     */
    public class ResDataEntity{

        private String serverDesc;
        private String activeServer;

        public void setServerDesc(String serverDesc) {
            this.serverDesc = serverDesc;
        }

        public void setActiveServer(String activeServer) {
            this.activeServer = activeServer;
        }

        public String getServerDesc() {
            return serverDesc;
        }

        public String getActiveServer() {
            return activeServer;
        }
    }
}
