/*
 * Holds the four strings of a card-swipe query, deviceId, userId, accessCardId and dateTime, each
 * a public field with a getter and setter. Nothing checks the format of dateTime, so the caller
 * must supply the yyyy-MM-dd form.
 */
package com.selnorex.h91b.apibean;

/**
 * Asks for the card swipes of a watch's card on one day (yyyy-MM-dd).
 */
public class CardQueryBean {
    public String deviceId;
    public String userId;
    public String accessCardId;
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

    public String getAccessCardId() {
        return accessCardId;
    }

    public void setAccessCardId(String accessCardId) {
        this.accessCardId = accessCardId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
