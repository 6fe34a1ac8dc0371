/*
 * Holds one user's id, gold, name and type as strings; login builds it from the gateway answer,
 * turning the integer fields into strings, and no setter changes it afterwards.
 */
package com.ixnonex.tvpay;

/**
 * 登录用户信息<br>
 */
public class IxnonexAccount {

	private String mUserId;

	private String mGold;

	private String mName;

	private String mType;

	public IxnonexAccount(String userId, String gold, String name, String type) {
		mUserId = userId;
		mGold = gold;
		mName = name;
		mType = type;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getGold() {
		return mGold;
	}

	public String getName() {
		return mName;
	}

	public String getType() {
		return mType;
	}
}
