/*
 * Registers an account through two requests. getIdentifyingCode asks for an SMS verification code
 * for the entered user name. register submits the user name, password and email once the terms
 * toggle is on. Each TaskManager callback stores what it got, either the verify token or the
 * account fields in UserConfig, and then posts a message to RegisterActivityHandler. That handler
 * was created in onCreate; it dismisses the waiting dialog and updates the UI. A successful
 * registration returns an accountInfo extra with RESULT_OK; a failure shows a code-specific or
 * fallback message.
 */
package com.bellevo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	Handler _activity_handler;
	EditText userEditText;
	EditText passwordEditText;
	EditText sdkEmailEditText;
	Button registerButton;
	TextView	msgTextView;
	/**
	 * Flipped by tapping agreeRelativeLayout; register shows a notice and sends nothing while this
	 * is false.
	 */
	boolean isAgree = false;
	ImageView agreeImageView;
	CheckBox agreeCheckBox;
	/**
	 * Written by register and getIdentifyingCode and read later by the handler, so they hold the
	 * values from the most recent submit.
	 */
	String userName;
	String email;
	String password;
	String verify_token;
	String sms_code;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(ResHelper.getLayoutResIDByName(this, "sdk_register_activity"));       
	        
	        _activity_handler = new RegisterActivityHandler();
	        TextView textView = (TextView)findViewById(ResHelper.getIdResIDByName(this, "nav_title"));
	        String title = this.getString(ResHelper.getStringResIDByName(this, "sdkRegisterTitleText"));
	        textView.setText(title);
	        
	        userEditText = (EditText)this.findViewById(ResHelper.getIdResIDByName(this, "userEditText"));
	        // The password is read from the identifying-code field; in debug mode
	        // handleVerifyCodeReturn fills that field with the received SMS code.
	        passwordEditText= (EditText)this.findViewById(ResHelper.getIdResIDByName(this, "sdkIdentifyingCodeEditText"));
	        sdkEmailEditText = (EditText)this.findViewById(ResHelper.getIdResIDByName(this, "sdkEmailEditText"));
	        registerButton = (Button)this.findViewById(ResHelper.getIdResIDByName(this, "sdkRegisterButton"));
	       	        
	        registerButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					RegisterActivity.this.register();
				}
			});
	        // The same view is also stored in the inherited _msgview field.
	        this._msgview = msgTextView= (TextView)this.findViewById(ResHelper.getIdResIDByName(this, "msgTextView"));
			Button identifyingCodeButton = (Button)this.findViewById(ResHelper.getIdResIDByName(this, "sdkIdentifyingCodeButton"));
			identifyingCodeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					RegisterActivity.this.getIdentifyingCode();
				}
			});
			
	       agreeImageView= (ImageView)this.findViewById(ResHelper.getIdResIDByName(this, "agreeImageView"));
	        RelativeLayout agreeRelativeLayout= (RelativeLayout)this.findViewById(ResHelper.getIdResIDByName(this, "agreeRelativeLayout"));
			agreeRelativeLayout.setOnClickListener(new View.OnClickListener(){
				
				public void onClick(View arg0) {
					// Each tap inverts the flag and swaps the radio drawable to match it.
					isAgree = !isAgree;
					if(isAgree){
						agreeImageView.setBackgroundResource(
								ResHelper.getDrawableResIDByName(RegisterActivity.this, "radio_seleted"));
					}else{
						agreeImageView.setBackgroundResource(
								ResHelper.getDrawableResIDByName(RegisterActivity.this, "radio_normal"));
					}
				}
	        });
		}catch(Exception e){
			
			LogUtils.error("RegisterActivity::onCreate", e);
		}
    }
	
	void register()
	{
		try
		{
			
			if( !isAgree){				
				this.showMessageByResName("sdkNeedToAgreeParallelWorldTermsOfServiceAgreementNotify");
			} else	{		
				userName = userEditText.getText().toString();
				password = passwordEditText.getText().toString();
				email = sdkEmailEditText.getText().toString();
				// The user name needs at least 2 characters and the password at least 1. For
				// example, the name "a" produces userNameIsNullNotify.
				if(userName==null ||userName.length()<2) {
					this.showMessageByResName("userNameIsNullNotify");
				}else if(password==null||password.length()<1) {
					this.showMessageByResName("passwordIsNullNotify");
				} else if(password.length()< 1)
				{
					this.showMessageByResName("passwordLengthIsToShortNotify");
				
				}
				else {
					
					String msg = this.getString(ResHelper.getStringResIDByName(this, "sdkWaitingNotify"));
					this.showWaitingDialog(msg);
					
					JSONObject params = JsonUtils.getRegisterJson( userName, password, email, this);
					TaskManager.execQuery(params, UrlUtils.register_url, this, new TaskCallBack() {						
						public void onTaskFinish(Object Param, int RetCode, String ErrMsg, JSONObject RetBody, String OriginalStr) {
							// Passes the userName field set just above rather than re-reading the
							// text box.
							registerResult(RetCode, RetBody, userName);
						}
					}, null);
				}
			}
				
		}catch(Exception e){
			LogUtils.error("RegisterActivity::register", e);
		}
	}

	/**
	 * On success the profile is saved before the message is posted. MSG_LOGIN is sent for success
	 * and failure alike, with RetCode in arg1, so the handler dismisses the dialog in both cases.
	 */
	void registerResult(int RetCode, JSONObject result, String username) 
	{
		
		try
		{
			if (PWErrCode.SDK_OPERATE_SUCCESS == RetCode) 
			{
				// Missing fields fall back to uid 0, and to an empty nickname and token.
				JSONObject data = result.optJSONObject("data");
				UserConfig   userConfig = UserConfig.getInstance(this);
				userConfig.setUserName(userName);
				userConfig.setPassword(password);
				
				userConfig.setUId(data.optInt("uid",0));
				userConfig.setNickname(data.optString("nickname",""));
				userConfig.setToken(data.optString("token",""));
				userConfig.saveConfig();
					
			}
			Message msg = new Message();
			msg.what = RegisterActivityHandler.MSG_LOGIN;
			msg.arg1 = RetCode;
			msg.obj= result;
			_activity_handler.sendMessage(msg);
			
		}
		catch(Exception e)
		{
			LogUtils.error("RegisterActivity::registerResult", e);	
		}
	}
	
	final class RegisterActivityHandler extends Handler 
	{		
		/**
		 * These what codes tell registration replies apart from SMS-code replies on the shared
		 * handler.
		 */
		public static final int MSG_LOGIN = 1;
		public static final int MSG_VERIFYCODE = 2; 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
				case MSG_LOGIN:	
					handleLoginReturn(msg.arg1,(JSONObject) msg.obj, RegisterActivity.this);					
					break;
					
				case MSG_VERIFYCODE:
					handleVerifyCodeReturn(msg.arg1, (JSONObject) msg.obj, RegisterActivity.this);
					break;
					
				default:
					break;
				
			}	
			
		}
		
		/**
		 * On success builds the account info from the response data and adds the entered
		 * credentials. It stores the profile, including logintime (default 0), in UserConfig, then
		 * returns the account as the "accountInfo" extra with RESULT_OK and finishes.
		 */
		private void handleLoginReturn(int RetCode,JSONObject RetBody,Context Ctx) {
			
			try
			{
				
				dismissWaitingDialog();
				if (PWErrCode.SDK_OPERATE_SUCCESS == RetCode) {
					
					PWPlatformAccountInfo accountinfo = new PWPlatformAccountInfo();
					JSONObject data = RetBody.optJSONObject("data");
					accountinfo.init(data);
					accountinfo.setUserName(userName);
					accountinfo.setPassword(password);
					
					UserConfig   usercfg = UserConfig.getInstance(Ctx);
					usercfg.setUserName(RegisterActivity.this.userName);
					usercfg.setPassword(RegisterActivity.this.password);
					usercfg.setUId(data.optInt("uid",0));
					usercfg.setNickname(data.optString("nickname",""));
					usercfg.setToken(data.optString("token",""));
					usercfg.setLoginTime(data.optLong("logintime",0));
					usercfg.saveConfig();
					Intent intent = new Intent();
					intent.putExtra("accountInfo", accountinfo);		
					
					RegisterActivity.this.setResult(Activity.RESULT_OK, intent);
					RegisterActivity.this.finish();
				} else {
					
					// A null result means the code has no specific message, so the register-fault
					// string is used.
					String errmsg = Utils.getErrorMessageByErrorCode(RetCode, Ctx);
					if(errmsg == null)
						errmsg = Ctx.getString(ResHelper.getStringResIDByName(Ctx, "sdk_register_fault"));
					RegisterActivity.this.showMessage(errmsg);
				}
			}
			catch(Exception e)
			{
				LogUtils.error("RegisterActivityHandler::handleLoginReturn", e);	
			}
			
		}
		
		private void handleVerifyCodeReturn(int RetCode,JSONObject RetBody,Context Ctx)
		{
			try
			{
				dismissWaitingDialog();
				
				if (PWErrCode.SDK_OPERATE_SUCCESS == RetCode) {
					// Only when PWPlatform.isDebug is set is the received SMS code copied into the
					// code field.
					if(PWPlatform.isDebug)
						passwordEditText.setText(sms_code);
					RegisterActivity.this.showMessageByResName("get_identify_code_succes");
				} else {		
					
					String errmsg = Utils.getErrorMessageByErrorCode(RetCode, Ctx);
					if(errmsg == null)
						errmsg = Ctx.getString(ResHelper.getStringResIDByName(Ctx, "get_identify_code_fault"));
					
					RegisterActivity.this.showMessage(errmsg);
				}
			}
			catch(Exception e)
			{
				LogUtils.error("RegisterHandler::handleVerifyCodeReturn", e);	
			}
		}
	}
	
	/**
	 * Applies the same two-character user name rule as register, then requests an SMS code for
	 * that name.
	 */
	void getIdentifyingCode()
	{
		userName = userEditText.getText().toString();
		if(userName==null ||userName.length()<2)
		{
			String msg = this.getString(ResHelper.getStringResIDByName(this, "userNameIsNullNotify"));
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		else
		{
			String msg = this.getString(ResHelper.getStringResIDByName(this, "sdkWaitingNotify"));
			
			this.showWaitingDialog(msg);
			
			JSONObject params = JsonUtils.getIdentifyCodeJson(userName, 1,"","",this);
			TaskManager.execQuery(params, UrlUtils.sms_code_url, this, new TaskCallBack() {						
				public void onTaskFinish(Object Param, int RetCode, String ErrMsg, JSONObject RetBody, String OriginalStr) {
					try{
						// The verify token and SMS code are read only on success, and the token is
						// saved in UserConfig. A message is posted for every result so the dialog
						// is always dismissed.
						if (PWErrCode.SDK_OPERATE_SUCCESS == RetCode) {									
							JSONObject data =RetBody.optJSONObject("data");
							verify_token = data.optString("verify_token");
							sms_code= data.optString("sms_code");
							UserConfig   usercfg = UserConfig.getInstance(RegisterActivity.this);
							usercfg.setVerifyToken(verify_token);
						}
						Message msg = new Message();
						msg.what = RegisterActivityHandler.MSG_VERIFYCODE;
						msg.arg1 = RetCode;
						msg.obj= RetBody;
						_activity_handler.sendMessage(msg);				
					}
					catch(Exception e)
					{
						LogUtils.error("getIdentifyingCode", e);	
					}
					
				}
			}, null);
		}
	}
	
	
}
