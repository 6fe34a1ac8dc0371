/*
 * Login result value: the one-argument constructor makes a failure holding a reason, and the
 * two-argument one a success with name and uid; unset fields stay empty strings.
 */
package com.ixnonex.tvpay;

public class LoginAccount {

	private String mName = "";
	
	private String mUId = "";
	
	private String failResion = "";
	
	
	public LoginAccount (String reason) {
		failResion = reason;
	}

	
	public LoginAccount (String name, String uid) {
		mName = name;
		mUId = uid;
	}
	
	public String getName(){
		return mName;
	}
	
	public String getUId(){
		return mUId;
	}
	
	public String getFailResion(){
		return failResion;
	}
}
