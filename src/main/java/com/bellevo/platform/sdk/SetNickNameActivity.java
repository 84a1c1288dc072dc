/*
 * Lets the user change their nickname. The commit button reads the text field, shows a waiting
 * dialog, and sends the account's user name, token and new nickname through TaskManager to the
 * set-user-info URL. The task callback forwards only the return code, as a Message, to
 * SetNickNameHandler. On success the handler stores the nickname in UserConfig and the platform
 * account info, returns it to the caller under the "nickName" extra with RESULT_OK, and finishes.
 * On any other code it shows a toast with the code appended and also puts that text in
 * msgTextView.
 */
package com.bellevo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import org.json.JSONObject;

public class SetNickNameActivity extends BaseActivity {
	private Context context;
	private TextView msgTextView;
    Button sdkIsOpenSMSPaymentLimitButton;
    EditText sdkNickNameEditText;
    /**
     * Captured when the request is sent and read later by the handler, so the saved value is the
     * text at commit time even if the field is edited while waiting.
     */
    String nickName;
    /**
     * Built on the UI thread inside the click path, so it is tied to the main looper and its
     * handleMessage can touch views wherever the task callback runs.
     */
    SetNickNameHandler setNickNameHandler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(ResHelper.getLayoutResIDByName(context, "sdk_set_nickname_activity"));
		
		TextView title = (TextView)findViewById(ResHelper.getIdResIDByName(context, "nav_title"));
		String titleText = context.getString(ResHelper.getStringResIDByName(context, "sdkSettingTitleText"));
		title.setText(titleText);
		msgTextView = (TextView)findViewById(ResHelper.getIdResIDByName(context, "msgTextView"));
		sdkNickNameEditText = (EditText)findViewById(ResHelper.getIdResIDByName(context, "sdkNickNameEditText"));
		
		View nav_right_view = findViewById(ResHelper.getIdResIDByName(context, "nav_right_view"));
		// Closing this way finishes with no setResult call, so the caller sees the default
		// canceled result.
		nav_right_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		nav_right_view.setVisibility(View.VISIBLE);

		
		View sdkCommitButton = findViewById(ResHelper.getIdResIDByName(context, "sdkCommitButton"));
		sdkCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					changeNickName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	
	public void changeNickName(){
		try {
			setNickNameHandler = new SetNickNameHandler();

			// No check is made here, so an empty field is sent as an empty nickname.
			nickName = sdkNickNameEditText.getText().toString();
			String msg = context.getString(ResHelper.getStringResIDByName(
					context, "sdkWaitingNotify"));
			showWaitingDialog(msg);
			
			JSONObject params = JsonUtils.getSetNickNameJson(PWPlatform
					.getInstance().getAccountInfo().getUserName(), PWPlatform
					.getInstance().getAccountInfo().getToken(), this.nickName ,this);
			
			TaskManager.execQuery(params, UrlUtils.set_user_info_url, this,
					new TaskCallBack() {
						@Override
						public void onTaskFinish(Object Param, int RetCode,
								String ErrMsg, JSONObject RetBody,
								String OriginalStr) {
							// Only RetCode reaches the handler; ErrMsg and RetBody are dropped, so
							// any failure text comes from the code alone.
							Message msg = new Message();
							msg.what = RetCode;
							setNickNameHandler.sendMessage(msg);
						}
					}, null);
		} catch (Exception e) {
			LogUtils.error("SetNickName", e);
		}
	}
    
	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}

	final class SetNickNameHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				dismissWaitingDialog();
				if (msg.what == PWErrCode.SDK_OPERATE_SUCCESS) {
					// The activity itself, as context is null once it is destroyed.
					String toastMsg = SetNickNameActivity.this
							.getString(ResHelper.getStringResIDByName(SetNickNameActivity.this,
									"sdkSetNickNameSuccessNotify"));

					Toast toast = Toast.makeText(SetNickNameActivity.this, toastMsg,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					
					// Both the persisted UserConfig and the in-memory account info get the new
					// nickname, so later reads from either agree.
					UserConfig userConfig = UserConfig.getInstance(SetNickNameActivity.this);
					userConfig.setNickname(nickName);
					
					PWPlatform platform = PWPlatform.getInstance();
					PWPlatformAccountInfo info = platform.getAccountInfo();
					info.setNickname(nickName);
					
					//1. create an Intent 
	                //2. set the data you want to return into the Intent 
	                //3. setResult() and set it for successfull operation 
					//4. finish() the current activity
					Intent intent = new Intent();
	                Bundle bundle = new Bundle();
					bundle.putString("nickName", nickName);
					intent.putExtras(bundle);
					SetNickNameActivity.this.setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// A code with no mapped message falls back to the generic failure string; for
					// example, a code of 5 with no mapping shows that string followed by "
					// (code:5)".
					String toastMsg = Utils.getErrorMessageByErrorCode(
							msg.what, context);
					if (toastMsg == null) {
						toastMsg = context
								.getString(ResHelper.getStringResIDByName(
										context, "sdkSetNickNameFailNotify"));
					}

					toastMsg += " (code:" + msg.what + ")";
					Toast toast = Toast.makeText(context, toastMsg,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,0);
					toast.show();

					// The same text stays visible in msgTextView after the toast fades.
					msgTextView.setVisibility(View.VISIBLE);
					msgTextView.setText(toastMsg);
				} 
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
