package com.selnorex.h91b.apibean;

/**
 * The account and password that log in; the password goes out as its MD5.
 */
public class UserBean {
    public String account;
    public String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
