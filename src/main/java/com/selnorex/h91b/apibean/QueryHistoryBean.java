/*
 * Holds deviceId, userId and dateTime as public strings with getters and setters. dateTime is
 * stored as given, so the caller must supply the yyyy-MM-dd form.
 */
package com.selnorex.h91b.apibean;

/**
 * Asks for the positions a watch reported on one day (yyyy-MM-dd).
 */
public class QueryHistoryBean {
    public String deviceId;
    public String userId;
    public String dateTime;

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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
