/*
 * Settings screen whose commit button toggles the SMS payment limit status kept in UserConfig,
 * then closes with RESULT_OK; the back view just finishes. A stored status of 0 becomes 1, and a
 * change request is also sent for the current account. Any other status becomes 0 without a
 * request.
 */
package com.bellevo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.ResHelper;

import org.json.JSONObject;

public class SMSPaymentSettingActivity extends BaseActivity {
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResHelper.getLayoutResIDByName(context,
				"sdk_sms_payment_setting_activity"));

		// 初始化标题
		TextView textView = (TextView) findViewById(ResHelper
				.getIdResIDByName(context, "nav_title"));
		String title = context.getString(ResHelper.getStringResIDByName(
				context, "sdkSettingTitleText"));
		textView.setText(title);
		// 绑定返回事件
		View nav_right_view = findViewById(ResHelper.getIdResIDByName(context,
				"nav_right_view"));
		nav_right_view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					SMSPaymentSettingActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		nav_right_view.setVisibility(View.VISIBLE);

		View sdkCommitButton = findViewById(ResHelper
				.getIdResIDByName(context, "sdkCommitButton"));
		sdkCommitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					SMSPaymentSettingActivity.this.changeSMSPaymentLimitStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void changeSMSPaymentLimitStatus() {
		UserConfig loginConfig = UserConfig.getInstance(this);
		int currStatus = loginConfig.getSMSPaymentLimitStatus();
		// Defaults to 0, so every non-zero current status is reset to 0.
		int status = 0;
		
		// Toggle the limit status; switching from 0 to 1 also notifies the server
		if (currStatus == 0) {
			status = 1;
			PWPlatformAccountInfo accountinfo =  PWPlatform.getInstance()
					.getAccountInfo();

			 JSONObject params = JsonUtils.getChangeSmspaymentLimitStateJson(accountinfo.getUserName(), accountinfo.getToken(),
					0, this);

			// The query has no callback, so the local status is saved and the screen finishes
			// without waiting for or checking the server's reply.
			TaskManager.execQuery(params, 24, this,
					null, null);
		}  
		loginConfig.setSMSPaymentLimitStatus(status);
		// Returns no data intent; the caller only learns that the status changed.
		setResult(Activity.RESULT_OK, null); 
		finish();
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}
}
