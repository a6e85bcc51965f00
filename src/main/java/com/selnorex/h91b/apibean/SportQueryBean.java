/*
 * Holds deviceId and userId, plus a startTime to endTime range as strings. The range fields have
 * only setters, so they are read through the public fields, and nothing checks that startTime
 * comes before endTime.
 */
package com.selnorex.h91b.apibean;

/**
 * Asks for a watch's steps from one day to another (yyyy-MM-dd).
 */
public class SportQueryBean {
    public String deviceId;
    public String userId;
    public String startTime;
    public String endTime;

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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
