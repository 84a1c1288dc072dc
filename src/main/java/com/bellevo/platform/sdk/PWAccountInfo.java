/*
 * Holds a user name, nickname and sex that are set in the constructor and only read afterwards.
 */
package com.bellevo.platform.sdk;

public class PWAccountInfo {
	private String _username; //User name
	private String _sex; //Gender
	private String _nickname;//nickname

	/**
	 * Arguments come in the order name, nickname, sex.
	 */
	public PWAccountInfo(String UserName, String NickName, String Sex)
	{
		_username = UserName;
		_sex = Sex;
		_nickname = NickName;
	}
	public String getUserName(){
		return _username;
	}
	public String getSex(){
		return _sex;
	}
	public String getNickName(){
		return _nickname;
	}
}
