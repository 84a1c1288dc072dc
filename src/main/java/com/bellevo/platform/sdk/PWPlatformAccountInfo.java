/*
 * Holds the fields of a platform account, filled from a JSON object by init and read back through
 * getters. getAccountInfo hands out a smaller PWAccountInfo carrying only username, nickname and
 * sex.
 */
package com.bellevo.platform.sdk;

import java.io.Serializable;

import org.json.JSONObject;

class PWPlatformAccountInfo implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 112L;

	/**
	 * Stays -1 after init when the JSON has no "uid" key.
	 */
	private				long		_uuid;
	private				String		_username;
	private				String		_password;
	private				String		_nickname;
	private				String		_sex;
	private				String		_token;
	private				String		_sign;
	private				long		_logintime;
	private				String		_mobileno;
	/**
	 * Has no setter; init is the only writer, from the "cur_mobile" key.
	 */
	private				String		_feemobileno;
	private				String		_country;
	
	public PWPlatformAccountInfo()
	{
		
	}
	
	public long getLoginTime()
	{
		return _logintime;
	}
	
	public void setLoginTime(long time)
	{
		_logintime = time;
	}
	
	public String getUserName()
	{
		return _username;
	}
	

	public void setUserName(String username)
	{
		_username = username;
	}

	public String getPassword()
	{
		return _password;
	}
	

	public void setPassword(String password)
	{
		_password = password;
	}
	

	
	public String getNickname()
	{
		return _nickname;
	}
	

	public void setNickname(String nickname)
	{
		_nickname = nickname;
	}
	
	public String getSex()
	{
		return _sex;
	}

	public void setSex(String sex)
	{
		_sex = sex;
	}

	public long getUId()
	{
		return _uuid;
	}

	public void setUId(long uid)
	{
		_uuid = uid;
	}

	public String getToken()
	{
		return _token;
	}

	public void setToken(String token)
	{
		_token = token;
	}

	public String getSign()
	{
		return _sign;
	}

	public void setSign(String sign)
	{
		_sign = sign;
	}
	

	public void setMobileNo(String mobileno)
	{
		_mobileno = mobileno;
	}

	public String getMobileNo()
	{
		return _mobileno;
	}
	
	public String getFeeMobileNo()
	{
		return _feemobileno;
	}

	
	public void setCountry(String country)
	{
		_country = country;
	}
	
	public String getCountry()
	{
		return _country;
	}

     
	public PWAccountInfo getAccountInfo()
	{
		return new PWAccountInfo(_username, _nickname, _sex);
	}
		
	/**
	 * Overwrites every field except _password, which keeps its earlier value; absent string keys
	 * become "", absent "logintime" becomes 0.
	 */
	public void init(JSONObject data)
	{
		setUId(data.optLong("uid", -1));
		setUserName(data.optString("username", ""));
		setNickname(data.optString("nickname", ""));
		setToken(data.optString("token", ""));
		setSex(data.optString("sex", ""));
		setSign(data.optString("sign", ""));
		setLoginTime(data.optLong("logintime", 0));
		
		setMobileNo(data.optString("mobile", ""));
		setCountry(data.optString("country", ""));
		// Assigned directly because there is no setFeeMobileNo.
		_feemobileno = data.optString("cur_mobile", "");
	}
	

}
