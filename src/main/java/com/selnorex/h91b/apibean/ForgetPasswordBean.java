/*
 * Holds account, password and verifyCode as public strings with getters and setters. Each stays
 * null until it is set, so the bean can carry only the fields that one request uses.
 */
package com.selnorex.h91b.apibean;

/**
 * What forgetPassword and resetPassword send.
 */
public class ForgetPasswordBean {
    public String account;
    public String password;
    public String verifyCode;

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

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
