/*
 * Holds the five strings a new account needs, account, password, email, verifyCode and userName,
 * each a public field with a getter and setter. Nothing here checks or transforms the password; it
 * is kept exactly as set.
 */
package com.selnorex.h91b.apibean;

/**
 * What register sends.
 */
public class RegisterBean {
    public String account;
    public String password;
    public String email;
    public String verifyCode;
    public String userName;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
