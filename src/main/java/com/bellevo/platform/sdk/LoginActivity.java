/*
 * Drives a phone-number login screen. The user types a mobile number, can ask for an SMS
 * verification code, and then sends the number with the code field's text to the login service.
 * Both requests go through TaskManager.execQuery with a TaskCallBack, which stores reply data in
 * UserConfig and forwards the return code and JSON body as a Message to LoginActivityHandler. That
 * handler is created in onCreate, so it runs on the main thread, where it dismisses the waiting
 * dialog and either shows an error or, after a successful login, closes the screen and reports the
 * account to PWPlatform. Registration runs in RegisterActivity and reports back through
 * onActivityResult.
 */
package com.bellevo.platform.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";
	/**
	 * Makes onResume call enterLogin only once per instance, not again after returning from
	 * RegisterActivity or the background.
	 */
	private boolean _isfirstin = true;
	private EditText userEditText;
	private EditText passwordEditText;
	private TextView msgTextView;
	private String password;
	private String mobile;
	private Handler _activity_handler = null; //登录界面的handler
	/**
	 * Set once in onCreate; both the login and code requests send this field.
	 */
	private String countryCodeOfTel;


	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A failed resource lookup anywhere below is only logged, so the screen may be left partly
		// wired.
		try{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResHelper.getLayoutResIDByName(this, "sdk_login_activity"));
			// Created here, on the thread running onCreate, before any button can start a request;
			// every callback posts its result to it.
			_activity_handler = new LoginActivityHandler();
			TextView textView = (TextView)this.findViewById(ResHelper.getIdResIDByName(this, "nav_title"));
			String title = this.getString(ResHelper.getStringResIDByName(this, "sdkLoginTitleText"));
			textView.setText(title);
			userEditText = (EditText)findViewById(ResHelper.getIdResIDByName(this, "userEditText"));
			userEditText.requestFocus();
			passwordEditText = (EditText)findViewById(ResHelper.getIdResIDByName(this, "sdkIdentifyingCodeEditText"));
			Button loginbtn = (Button)this.findViewById(ResHelper.getIdResIDByName(this, "sdkLoginButton"));
			loginbtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					login();
				}
			});
			Button registerbtn = (Button)this.findViewById(ResHelper.getIdResIDByName(this, "sdkRegisterButton"));
			registerbtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					register();
				}
			});
			// The same view is stored in both _msgview and msgTextView.
			_msgview = msgTextView = (TextView)this.findViewById(ResHelper.getIdResIDByName(this, "msgTextView"));

			Button identifyingCodeButton = (Button) this.findViewById(ResHelper.getIdResIDByName(this, "sdkIdentifyingCodeButton"));
			identifyingCodeButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					getIdentifyingCode();
				}
			});
			UserConfig userConfig = UserConfig.getInstance(this);
			countryCodeOfTel = userConfig.getCountryCodeOfTel();
			// Falls back to the SDK default when no code is saved or the saved one is empty.
			if(countryCodeOfTel == null || countryCodeOfTel.length() < 1)
				countryCodeOfTel = SDKPropertiesUtils.getDefaultCountryCodeOfTel(getApplicationContext());
			EditText countryCodeOfTelEditText = (EditText) this.findViewById(ResHelper.getIdResIDByName(this, "sdkCountryCodeOfTelEditText"));
			countryCodeOfTelEditText.setText(countryCodeOfTel);

		}
		catch(Exception ex){
			LogUtils.error(ex.getStackTrace()[1].getMethodName(), ex);
		}
	}

	protected void onResume()
	{
		super.onResume();
		if(_isfirstin)
		{
			_isfirstin = false;
			PWPlatform.getInstance().enterLogin();
		}
	}

	void register() {
		try{
			Intent registerView = new Intent(LoginActivity.this, RegisterActivity.class);  //Activity跳转
			// Uses request code 1, but onActivityResult checks only resultCode.
			startActivityForResult(registerView,1);//回调

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Needs a number of at least 3 characters and a non-empty code field; for example, "12" shows
	 * userNameIsNullNotify and sends nothing. Otherwise it shows the waiting dialog and posts the
	 * login query.
	 */
	public void login(){
		try{
			mobile = userEditText.getText().toString();
			password = passwordEditText.getText().toString();
			if (mobile == null || mobile.length() < 3) {
				showMessageByResName("userNameIsNullNotify");
			} else if(password == null || password.length() < 1 ){
				showMessageByResName("passwordIsNullNotify");
			}else{
				String msg = this.getString(ResHelper.getStringResIDByName(this, "sdkLoginingNotify"));
				this.showWaitingDialog(msg);
				JSONObject params = JsonUtils.getLoginJson(mobile, password,countryCodeOfTel, this);
				TaskManager.execQuery(params, UrlUtils.login_url, this, new TaskCallBack() {
					public void onTaskFinish(Object Param, int RetCode,
							String ErrMsg, JSONObject RetBody, String OriginalStr) {
						try{
							// On success the reply's data fields are saved before the handler is
							// notified. The user name defaults to the typed number, uid and login
							// time to 0, and nickname and token to "".
							if(RetCode == PWErrCode.SDK_OPERATE_SUCCESS){
								JSONObject data = RetBody.optJSONObject("data");
								UserConfig userConfig = UserConfig.getInstance(LoginActivity.this);
								userConfig.setUserName(data.optString("username",mobile));
								userConfig.setPassword(password);
								userConfig.setUId(data.optInt("uid",0));
								userConfig.setNickname(data.optString("nickname", ""));
								userConfig.setToken(data.optString("token", ""));
								userConfig.setLoginTime(data.optLong("logintime", 0L));
								userConfig.saveConfig();
							}
							// Posted for success and failure alike, so the handler can dismiss the
							// dialog either way.
							Message msg = new Message();
							msg.what = LoginActivityHandler.MSG_LOGIN;
							msg.arg1 = RetCode;
							msg.obj = RetBody;
							_activity_handler.sendMessage(msg);

						}catch(Exception ex){
							ex.printStackTrace();
						}
					}

				}, null);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Receives request results on the main thread. msg.what picks the branch, arg1 carries the
	 * return code and obj the reply JSON.
	 */
	final class LoginActivityHandler extends Handler {
		public static final int MSG_LOGIN = 1;
		public static final int MSG_GETVERIFYCODE = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case MSG_LOGIN: this.handleLoginReturn(msg.arg1, (JSONObject)msg.obj, LoginActivity.this); break;
				case MSG_GETVERIFYCODE: this.handleGetVerifyCode(msg.arg1, (JSONObject) msg.obj, LoginActivity.this); break;
			}
		}
		private void handleGetVerifyCode(int RetCode, JSONObject RetBody, LoginActivity Act){
			try{
				//dismiss the dialog
				LoginActivity.this.dismissWaitingDialog();

				// On success, shows the success text in msgTextView; debug builds also copy
				// sms_code from the reply into the code field.
				if(RetCode == PWErrCode.SDK_OPERATE_SUCCESS){
					if(PWPlatform.isDebug){
						//自动填写密码
						String verifycode = RetBody.optJSONObject("data").optString("sms_code");
						LoginActivity.this.passwordEditText.setText(verifycode);
					}
					String errorMessage = Act.getString(ResHelper.getStringResIDByName(Act, "get_identify_code_succes"));
					LoginActivity.this.msgTextView.setText(errorMessage);
				}
				else{
					// Uses the mapped text for the code, or the generic failure text if none is
					// mapped, plus the code. For example, 1014 with no mapping gives the fault
					// text followed by " (code:1014)".
					String errorMessage = Utils.getErrorMessageByErrorCode(RetCode, Act);
					if(errorMessage == null) errorMessage = Act.getString(ResHelper.getStringResIDByName(Act, "get_identify_code_fault"));
					errorMessage += " (code:"+RetCode+")";
					Act.showMessage(errorMessage);
					LogUtils.error(TAG, errorMessage);
				}
			}
			catch(Exception ex){
				LogUtils.error(TAG, ex);
			}
		}
		private void handleLoginReturn(int RetCode, JSONObject RetBody, LoginActivity Act){
			//dismiss the dialog
			LoginActivity.this.dismissWaitingDialog();

			// The account is built from the reply data; the screen is finished before
			// onFinishLogin is reported.
			if(RetCode == PWErrCode.SDK_OPERATE_SUCCESS){
				PWPlatformAccountInfo accountinfo = new PWPlatformAccountInfo();
				JSONObject data = RetBody.optJSONObject("data");
				accountinfo.init(data);
				LoginActivity.this.finish();
				PWPlatform.getInstance().onFinishLogin(PWErrCode.SDK_OPERATE_SUCCESS, accountinfo);
			}
			else{
				// For a user the server does not know, stored user info is removed before the
				// error is shown.
				if(RetCode == PWErrCode.SDK_LOGIN_USER_NOT_EXISTS) //user is dropped
				{
					PWPlatform.getInstance().removeUseInfo();
				}
				String errmsg = Utils.getErrorMessageByErrorCode(RetCode, Act);

				if(errmsg == null) errmsg = Act.getString(ResHelper.getStringResIDByName(Act, "sdk_login_fault"));
				errmsg += " (code:"+RetCode+")";
				Act.showMessage(errmsg);
			}



		}

	}

	/**
	 * Any request code with RESULT_OK is treated as a finished registration, and the "accountInfo"
	 * extra is passed on as a successful login.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode==RESULT_OK){
			PWPlatformAccountInfo accountinfo = (PWPlatformAccountInfo)data.getSerializableExtra("accountInfo");
			LoginActivity.this.finish();
			PWPlatform.getInstance().onFinishLogin(PWErrCode.SDK_OPERATE_SUCCESS, accountinfo);
		}
	}

	/**
	 * Checks that the number has at least 2 characters, that a SIM is present and that the IMSI
	 * has at least 5 characters; each failure shows its own message. The first five IMSI
	 * characters are sent as mcc_mnc with the number and country code.
	 */
	private void getIdentifyingCode() { //获取验证码
		try {
			msgTextView.setText("");
			mobile = userEditText.getText().toString();

			LogUtils.debug(TAG, "getting Identifingcode");
			if (mobile == null || mobile.length() < 2) {
				showMessageByResName("userNameIsNullNotify");
			} else if (!Utils.isSimExist(this)) {
				showMessageByResName("sdk_without_sim_can_not_send_code");
			} else {
                String imsi = Utils.getImsi(this);
				if (imsi == null || imsi.length() < 5)
                {

                    showMessageByResName("sdk_open_authority_to_send_code_notify");
                }else
                {
                    String mcc_mnc = imsi.substring(0 ,5);
                    String msg = getString(ResHelper.getStringResIDByName(this, "sdkWaitingNotify"));
                    showWaitingDialog(msg);

                    JSONObject params = JsonUtils.getIdentifyCodeJson(mobile, 2,countryCodeOfTel,mcc_mnc, LoginActivity.this);

                    TaskManager.execQuery(params, UrlUtils.sms_code_url, this, new TaskCallBack() {
                        public void onTaskFinish(Object Param, int RetCode,
                                                 String ErrMsg, JSONObject RetBody, String OriginalStr) {

                            // The verify_token from a successful reply is kept in UserConfig.
                            if(RetCode == PWErrCode.SDK_OPERATE_SUCCESS){
                                try{
                                    String verify_token = RetBody.optJSONObject("data").optString("verify_token");
                                    UserConfig userConfig = UserConfig.getInstance(LoginActivity.this);
                                    userConfig.setVerifyToken(verify_token);

                                }catch(Exception ex){
                                    LogUtils.error("LoginActivity::getIdentifyCode", ex);
                                }
                            }

                            //send message to login activity
                            Message msg = new Message();
                            // Posted whatever the return code, so the waiting dialog is always
                            // dismissed.
                            msg.what = LoginActivityHandler.MSG_GETVERIFYCODE;
                            msg.arg1 = RetCode;
                            msg.obj = RetBody;
                            _activity_handler.sendMessage(msg);
                        }
                    }, null);
                }




			}
		} catch (Exception e) {
			// Logs under the method name taken from stack frame 1 of the exception.
			LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
		}
	}
	protected void onDestroy(){
		super.onDestroy();
	}
}
