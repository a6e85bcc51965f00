/*
 * Holds deviceId, userId and configType, a JSONArray, so one query can name several setting types.
 * The setter stores the array itself, so later additions to that array change the query.
 */
package com.selnorex.h91b.apibean;

import org.json.JSONArray;

/**
 * Asks for a watch's settings of the given config types.
 */
public class QueryConfigBean {
    public String deviceId;
    public String userId;
    public JSONArray configType;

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

    public JSONArray getConfigType() {
        return configType;
    }

    public void setConfigType(JSONArray configType) {
        this.configType = configType;
    }
}
