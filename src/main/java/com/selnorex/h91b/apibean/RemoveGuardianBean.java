/*
 * Pairs an account with a JSONArray of guarden ids, so one request can name several guardians at
 * once.
 */
package com.selnorex.h91b.apibean;

import org.json.JSONArray;

public class RemoveGuardianBean {
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public JSONArray getGuardenId() {
        return guardenId;
    }

    /**
     * Stores the given array reference itself.
     */
    public void setGuardenId(JSONArray guardenId) {
        this.guardenId = guardenId;
    }

    public String account;
    public JSONArray guardenId;
}
