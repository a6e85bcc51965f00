/*
 * Holds one reminder as eight strings: id, userId, deviceId, title, detail, time, period and
 * on/off switch, each a public field with a getter and setter. It implements Serializable so it
 * can be put in a Bundle, as the CardBean is in BabyCardActivity.
 */
package com.selnorex.h91b.apibean;

import java.io.Serializable;

/**
 * A life reminder of a watch, as editRemind sends it and queryRemind answers it.
 */
public class EditRemindBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; changing the
     * fields changes it, and instances serialized before the change can no longer be read.
     */
    public String remindId;
    public String userId;
    public String deviceId;
    public String remindTitle;
    public String remindDetail;
    /**
     * remindTime is a plain string, and nothing here checks its format.
     */
    public String remindTime;
    public String remindPeriod;
    public String remindSwitch;

    public String getRemindId() {
        return remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public String getRemindDetail() {
        return remindDetail;
    }

    public void setRemindDetail(String remindDetail) {
        this.remindDetail = remindDetail;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindPeriod() {
        return remindPeriod;
    }

    public void setRemindPeriod(String remindPeriod) {
        this.remindPeriod = remindPeriod;
    }

    public String getRemindSwitch() {
        return remindSwitch;
    }

    public void setRemindSwitch(String remindSwitch) {
        this.remindSwitch = remindSwitch;
    }
}
