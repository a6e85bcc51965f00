/*
 * Holds only deviceId and userId, each a public string with a getter and setter, and both stay
 * null until set.
 */
package com.selnorex.h91b.apibean;

/**
 * Asks for the position a watch reported last.
 */
public class QueryCurrentBean {
    public String deviceId;
    public String userId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
