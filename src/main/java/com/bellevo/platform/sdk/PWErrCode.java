package com.bellevo.platform.sdk;

public class PWErrCode //Error code definition
{
	public static final int SDK_REQUIRE_LOGIN = -3;
	public static final int SDK_GET_REQUEST_JSON_FAULT = -4;
	public static final int SDK_PLATFORM_JSON_FAULT = -5;
	public static final int SDK_FAULT = -2;
	public static final int SDK_CAN_NOT_BING_PHONE_NUMBER = -6;
	public static final int SDK_SYSTEM_EXCEPTION = -7;
	public static final int SDK_SUCCESS = 0;
	public static final int SDK_NO_NETWORK = 2;
	public static final int SDK_OPERATE_SUCCESS = 0;//Opertion is successful.

	public static final int SDK_NETWORK_ERROR = 4;//Opertion is network error.

	//the Login related error code
	public static final int SDK_LOGIN_FAULT = 3;//Login with the error
	public static final int SDK_LOGIN_USER_EMPTY = 1001; // Username is empty
	public static final int SDK_LOGIN_PASSWORD_EMPTY = 1002; //Password is empty
	public static final int SDK_LOGIN_USER_ERROR = 1003; //The user name input error
	public static final int SDK_LOGIN_USER_OR_PASSWORD_ERROR = 1004; //having the user name or password error
	public static final int SDK_LOGIN_TOKEN_ERROR = 1005; //token is error
	public static final int SDK_LOGIN_OVERTIME = 1006; //login time out
	public static final int SDK_LOGIN_ONLY_ALLOW_MOBILE = 1007; //some odd tokens only allow to login with cellphone number.
	public static final int SDK_VERIFYKEY_ERROR = 1008; // verify key is error
	public static final int SDK_LOGIN_USER_NOT_EXISTS = 1009; // the login user not exists
	public static final int SDK_LOGIN_PASSWORD_ERROR = 1010; // the password is error
	public static final int SDK_LOGIN_TOKEN_INVALID = 1011; //the session has been invalid
	public static final int SDK_LOGIN_TOKEN_EXPIRE = 1012; //the session has been expired.
	public static final int SDK_VERIFICATION_CODE_EXPIRED = 1014; //verify code is expired


	///----registration information---///
	public static final int SDK_REGISTER_FAULT = 5;           //The internal error of registration
	public static final int SDK_REG_FAIL = 2001;              // The registration failure
	public static final int SDK_REG_TWO_PASSWORD_DIFFERENT = 2002;//Two passwords are not the same
	public static final int SDK_REG_USER_EMPTY = 2003;        // user name is empty
	public static final int SDK_REG_USER_LENGTH_ERROR = 2004; //The user name length error
	public static final int SDK_REG_USER_FORMAT_ERROR = 2005; //the user name does not confirm to the specification
	public static final int SDK_REG_USER_EXISTS  = 2006;      //The user name already exists
	public static final int SDK_REG_PW_EMPTY = 2007;           // password  is null.
	public static final int SDK_REG_PW_FORMAT_ERROR = 2008;   // password format error
	public static final int SDK_REG_PW_LENGTH_ERROR = 2009; //The wrong length of password

	public static final int SDK_REG_EMAIL_EMPTY = 2010;
	public static final int SDK_REG_EMAIL_FORMAT_ERROR = 2011;
	public static final int SDK_REG_EMAIL_EXISTS = 2012;

	///Change the password error
	public static final int SDK_CHANGE_PASSWORD_FAIL = 3001;//Change the PW mistake
	public static final int SDK_MT_CHAGE_ERROR = 3005;//Authentication of error message is sent when successfully changed

	//Forgot to send a message password error
	public static final int SDK_FORGET_PASSWORD_FAIL = 4001;

	//payment related errors
	public static final int SDK_ORDER_HAVE_BEEN_DEALWITH_FAIL = 4002; // the payment order has been processed for failure.
	public static final int SDK_PAY_EXCEED_AMOUNT = 5001;	      //The payment amount exceeds the maximum amount.



	///mgame关联其他帐号使用
	public static final int MG_BIND_MOBILE_EXISTS = 7006; //手机号码已经绑定
	public static final int MG_ACCOUNT_BIND_MOBILE = 7007; //帐号已经绑定了手机号码
	public static final int MG_PW_NICKNAME_EXISTS = 7008; //你填写的昵称已经在PW平台内存在，请重新填写


}
