/*
 * Describes a guardian entry tied to a user and a device: user, device, guarden and access card
 * ids, phone, account, nickname, icon and a manager flag. Unlike EditGuardianBean, every field
 * here, ids and the flag included, is a String, and each accessor just reads or writes its field.
 */
package com.selnorex.h91b.apibean;

public class GuardianBean {
    public String userId;
    public String deviceId;
    public String guardenId;
    public String guardenTelphone;
    public String guardenAccount;
    public String guardenNickName;
    public String guardenIcon;


    /**
     * A String rather than an int, so checks against it must compare contents with equals, not
     * with ==.
     */
    public String isManager;

    public void setAccessCardId(String accessCardId) {
        this.accessCardId = accessCardId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGuardenAccount(String guardenAccount) {
        this.guardenAccount = guardenAccount;
    }

    public void setGuardenIcon(String guardenIcon) {
        this.guardenIcon = guardenIcon;
    }

    public void setGuardenNickName(String guardenNickName) {
        this.guardenNickName = guardenNickName;
    }

    public void setGuardenTelphone(String guardenTelphone) {
        this.guardenTelphone = guardenTelphone;
    }

    public void setGuardenId(String guardenId) {
        this.guardenId = guardenId;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessCardId() {

        return accessCardId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGuardenAccount() {
        return guardenAccount;
    }

    public String getGuardenIcon() {
        return guardenIcon;
    }

    public String getGuardenNickName() {
        return guardenNickName;
    }

    public String getGuardenTelphone() {
        return guardenTelphone;
    }

    public String getGuardenId() {
        return guardenId;
    }

    public String getIsManager() {
        return isManager;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Declared after the accessors that use it; field order does not matter, since fields are
     * visible across the whole class.
     */
    public String accessCardId;



}
