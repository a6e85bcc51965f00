/*
 * Holds an invite as userId, an int, plus deviceId, fromAccount and toAccount as strings, each
 * with a getter and setter. userId starts at 0 rather than null, so an unset id cannot be told
 * apart from an id of 0.
 */
package com.selnorex.h91b.apibean;

/**
 * An invite to guard a watch: its child, the watch, who invites and who is invited.
 */
public class AddGuardianBean {
    public int userId;
    public String deviceId;
    public String fromAccount;
    public String toAccount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }
}
