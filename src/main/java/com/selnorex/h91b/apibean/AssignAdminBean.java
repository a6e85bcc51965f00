/*
 * Holds an account string, a guarden id and an isManager flag as public fields, readable directly
 * or through the matching getters and setters; both numbers are ints.
 */
package com.selnorex.h91b.apibean;

public class AssignAdminBean {
    public String account;
    public int guardenId;
    public int isManager;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getGuardenId() {
        return guardenId;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setGuardenId(int guardenId) {
        this.guardenId = guardenId;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
