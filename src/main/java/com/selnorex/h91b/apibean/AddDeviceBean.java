/*
 * Carries four strings, account, deviceId, userId and accessCardId, each a public field with a
 * getter and setter. Every field starts null and nothing checks it, so a field left unset stays
 * null in whatever is built from the bean.
 */
package com.selnorex.h91b.apibean;

/**
 * A watch and the account it is bound to, with its child and card.
 */
public class AddDeviceBean {
    public String account;
    public String deviceId;
    public String userId;
    public String accessCardId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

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

    public String getAccessCardId() {
        return accessCardId;
    }

    public void setAccessCardId(String accessCardId) {
        this.accessCardId = accessCardId;
    }
}
