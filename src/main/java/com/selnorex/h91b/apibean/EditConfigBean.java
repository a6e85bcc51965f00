/*
 * Describes one device setting to save: deviceId, userId, configType, configId, and configValue, a
 * JSONObject. configValue is the only field without a getter, so it is read only through the
 * public field.
 */
package com.selnorex.h91b.apibean;

import org.json.JSONObject;

/**
 * One setting of a watch: a new one while configId is unset, else that one changed.
 */
public class EditConfigBean {
    public String deviceId;
    public String userId;
    public String configType;
    public String configId;
    /**
     * setConfigValue stores the reference it is given, so later changes to that JSONObject also
     * show up in this bean.
     */
    public JSONObject configValue;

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

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setConfigValue(JSONObject configValue) {
        this.configValue = configValue;
    }
}
