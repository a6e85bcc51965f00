/*
 * Holds one account string, reachable both through the public field and the accessors.
 */
package com.selnorex.h91b.bean;

public class AccountBean {
	
	public String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
