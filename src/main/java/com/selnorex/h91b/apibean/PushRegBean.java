/*
 * Holds account, token and languages as public strings. Only account has a getter, so token and
 * languages are read through their fields once their setters have run.
 */
package com.selnorex.h91b.apibean;

/**
 * Registers this phone's push id for the account.
 */
public class PushRegBean {
    public String account;
    public String token;
    public String languages;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }
}
