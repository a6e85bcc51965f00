/*
 * Describes an invitation from one account to another for a device, with the invite id, user id
 * and invite state held as ints and the two accounts and the device id held as Strings.
 */
package com.selnorex.h91b.apibean;

public class InviteBean {
    public String fromAccount;
    public String toAccount;
    public int inviteId;
    public int userId;
    public String deviceId;
    /**
     * Starts at 0 until set; the shown code gives no meaning to particular state values.
     */
    public int inviteState;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviteState(int inviteState) {
        this.inviteState = inviteState;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public int getInviteId() {
        return inviteId;
    }

    public int getInviteState() {
        return inviteState;
    }

    public String getToAccount() {
        return toAccount;
    }

    public int getUserId() {
        return userId;
    }
}
