/*
 * Carries a single phone number string with a getter and setter.
 */
package com.selnorex.h91b.apibean;

public class GetVerifyCodeBean {
    public String telphone;


    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
