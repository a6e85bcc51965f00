/*
 * Pairs an account string with one remind id string, each exposed as a public field and through a
 * getter and setter.
 */
package com.selnorex.h91b.apibean;

public class RemoveRemindBean {
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRemindId() {
        return remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String account;
    public String remindId;
}
