/*
 * Holds one message's text, time and deviceId as public strings with getters and setters.
 * ChatAdapter shows the time and text of each message, and deviceId links the message to its
 * watch.
 */
package com.selnorex.h91b.bean;

/**
 * A message pushed for a watch, as the chat keeps it.
 */
public class PushBean {
    public String text;
    public String time;
    public String deviceId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
