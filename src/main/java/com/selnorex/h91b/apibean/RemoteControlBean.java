package com.selnorex.h91b.apibean;

/**
 * A command to a watch (status 0 shuts it down, 1 restarts it).
 */
public class RemoteControlBean {
    public String deviceId;
    public String userId;
    public int status;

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

    public void setStatus(int status) {
        this.status = status;
    }
}
