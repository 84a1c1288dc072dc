/*
 * Runs the two-step phone binding: a code request to the SMS-code URL, then a bind request to the
 * bind-mobile URL, each started from its own button. Both requests first pass readInput, which
 * fills the shared mobile and countryCodeOfTel fields, then show the waiting dialog and post their
 * result code and body to BindPhoneHandler. The handler runs on the thread that ran onCreate, so
 * only it touches the views after a reply. A successful code request also stores the returned
 * verify token in UserConfig.
 */
package com.bellevo.platform.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import org.json.JSONObject;

/**
 * Bind phone screen opened by pwBindPhoneNumber: the user asks for an SMS code for country code
 * plus number, then binds the number with that code. Each bind result goes to the bind listener
 * through PWPlatform.onFinishBindPhoneNumber; a failure keeps the screen open.
 */
public class BindPhoneNumberActivity extends BaseActivity {
	private static final String TAG = "BindPhoneNumberActivity";
	/**
	 * Set to this in onCreate and cleared in onDestroy; every resource lookup and UserConfig
	 * access goes through it.
	 */
	private Context context;
	private EditText countryCodeOfTelEditText;
	private EditText mobileEditText;
	private EditText identifyingCodeEditText;
	private TextView msgTextView;
	/**
	 * Both are refilled by readInput on every button press, and the handler reports whatever they
	 * hold when a reply arrives, so a second press before a reply changes what is reported.
	 */
	private String mobile;
	private String countryCodeOfTel;
	/**
	 * Created in onCreate, so its messages are handled on that thread; the request callbacks post
	 * here instead of touching views themselves.
	 */
	private BindPhoneHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			// Android requires window features to be requested before setContentView adds the
			// content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResHelper.getLayoutResIDByName(context, "sdk_bind_phone_number_activity"));
			handler = new BindPhoneHandler();

			TextView textView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "nav_title"));
			String title = context.getString(ResHelper.getStringResIDByName(context, "sdkBindPhoneNumberTitleText"));
			textView.setText(title);

			View nav_right_view = findViewById(ResHelper.getIdResIDByName(context, "nav_right_view"));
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

			// Both names refer to the same view: through _msgview, showMessage also writes each
			// toast text on screen, and msgTextView is used for direct writes and clearing.
			_msgview = msgTextView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "msgTextView"));
			mobileEditText = (EditText) findViewById(ResHelper.getIdResIDByName(context, "mobileEditText"));
			identifyingCodeEditText = (EditText) findViewById(ResHelper.getIdResIDByName(context, "sdkIdentifyingCodeEditText"));

			// A null or empty saved code falls back to the SDK default.
			String savedCode = UserConfig.getInstance(context).getCountryCodeOfTel();
			if (savedCode == null || savedCode.length() < 1) {
				savedCode = SDKPropertiesUtils.getDefaultCountryCodeOfTel(getApplicationContext());
			}
			countryCodeOfTelEditText = (EditText) findViewById(ResHelper.getIdResIDByName(context, "sdkCountryCodeOfTelEditText"));
			countryCodeOfTelEditText.setText(savedCode);

			View codeButton = findViewById(ResHelper.getIdResIDByName(context, "sdkIdentifyingCodeButton"));
			codeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getIdentifyingCode();
				}
			});

			View bindButton = findViewById(ResHelper.getIdResIDByName(context, "sdkBindPhoneButton"));
			bindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bindPhoneNumber();
				}
			});
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	/**
	 * Reads country code and number from the screen. Returns false, after telling the user, when
	 * the number is missing.
	 */
	private boolean readInput() {
		// Clears the previous message so an old error does not stay next to a new attempt.
		msgTextView.setText("");
		countryCodeOfTel = countryCodeOfTelEditText.getText().toString().trim();
		mobile = mobileEditText.getText().toString().trim();
		// A trimmed number shorter than two characters counts as missing: "  7 " becomes "7",
		// length 1, and is rejected.
		if (mobile.length() < 2) {
			showMessageByResName("sdkPhoneNumberIsNullNotify");
			return false;
		}
		return true;
	}

	private void getIdentifyingCode() {
		try {
			if (!readInput()) {
				return;
			}
			// The SIM check comes first; the IMSI must then be readable and have at least five
			// characters, since its first five are sent with the request.
			if (!Utils.isSimExist(context)) {
				showMessageByResName("sdk_without_sim_can_not_send_code");
				return;
			}
			String imsi = Utils.getImsi(context);
			if (imsi == null || imsi.length() < 5) {
				showMessageByResName("sdk_open_authority_to_send_code_notify");
				return;
			}
			// Shorter IMSIs were rejected above, so this substring cannot throw.
			String mcc_mnc = imsi.substring(0, 5);
			showWaitingDialog(context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify")));

			// Type 3 is the bind-phone code, as in PWPlatform.pwSendVerifyCode.
			JSONObject params = JsonUtils.getIdentifyCodeJson(mobile, 3, countryCodeOfTel, mcc_mnc, context);
			TaskManager.execQuery(params, UrlUtils.sms_code_url, context, new TaskCallBack() {
				@Override
				public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
						JSONObject RetBody, String OriginalStr) {
					// The body is read only on success; a body without data makes optJSONObject
					// return null, and the exception is logged, but the message below is still
					// sent, so the dialog is still dismissed.
					if (RetCode == PWErrCode.SDK_OPERATE_SUCCESS) {
						try {
							// The verify token is kept for the bind request.
							UserConfig.getInstance(context).setVerifyToken(RetBody.optJSONObject("data").optString("verify_token"));
						} catch (Exception e) {
							LogUtils.error(TAG, e);
						}
					}
					// The result code goes in arg1 and the body in obj; what tells the handler
					// which of the two requests answered.
					Message msg = new Message();
					msg.what = BindPhoneHandler.MSG_GETVERIFYCODE;
					msg.arg1 = RetCode;
					msg.obj = RetBody;
					handler.sendMessage(msg);
				}
			}, null);
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	private void bindPhoneNumber() {
		try {
			if (!readInput()) {
				return;
			}
			String verifyCode = identifyingCodeEditText.getText().toString().trim();
			// The code is checked only after readInput, so a missing number is reported first and
			// nothing is sent.
			if (verifyCode.length() < 1) {
				showMessageByResName("sdkIdentifyCodeIsNullNotify");
				return;
			}
			showWaitingDialog(context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify")));

			String userName = PWPlatform.getInstance().getAccountInfo().getUserName();
			JSONObject params = JsonUtils.getBindPhoneNumberJson(userName, mobile, verifyCode, countryCodeOfTel, context);
			TaskManager.execQuery(params, UrlUtils.bind_mobile_url, context, new TaskCallBack() {
				@Override
				public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
						JSONObject RetBody, String OriginalStr) {
					Message msg = new Message();
					msg.what = BindPhoneHandler.MSG_BIND;
					msg.arg1 = RetCode;
					msg.obj = RetBody;
					handler.sendMessage(msg);
				}
			}, null);
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	final class BindPhoneHandler extends Handler {
		static final int MSG_GETVERIFYCODE = 1;
		static final int MSG_BIND = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Every reply, success or not, closes the waiting dialog before anything else.
				dismissWaitingDialog();
				int retCode = msg.arg1;
				if (msg.what == MSG_GETVERIFYCODE) {
					if (retCode == PWErrCode.SDK_OPERATE_SUCCESS) {
						if (PWPlatform.isDebug) {
							// fill in the code in debug mode
							String verifycode = ((JSONObject) msg.obj).optJSONObject("data").optString("sms_code");
							identifyingCodeEditText.setText(verifycode);
						}
						msgTextView.setText(context.getString(ResHelper.getStringResIDByName(context, "get_identify_code_succes")));
					} else {
						showError(retCode, "get_identify_code_fault");
					}
				} else if (msg.what == MSG_BIND) {
					if (retCode == PWErrCode.SDK_OPERATE_SUCCESS) {
						showMessageByResName("sdkBindPhoneNumberSuccess");
						// On success the screen closes and the listener then receives the number
						// and country code read by the last press.
						finish();
						PWPlatform.getInstance().onFinishBindPhoneNumber(retCode, mobile, countryCodeOfTel);
					} else {
						// 7006 (number bound to another account) and 7007 (account already bound)
						// get their own texts from Utils.
						showError(retCode, "sdkBindPhoneNumberFail");
						// A failure also reaches the listener with its code, but the screen stays
						// open for another try.
						PWPlatform.getInstance().onFinishBindPhoneNumber(retCode, mobile, countryCodeOfTel);
					}
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}
	}

	/**
	 * Shows e.g. "<message> (code:7006)" as a toast and in msgTextView.
	 */
	void showError(int retCode, String fallbackResName) {
		// A null text for the code falls back to the named resource; either way the code is
		// appended.
		String errorMessage = Utils.getErrorMessageByErrorCode(retCode, context);
		if (errorMessage == null) {
			errorMessage = context.getString(ResHelper.getStringResIDByName(context, fallbackResName));
		}
		errorMessage += " (code:" + retCode + ")";
		showMessage(errorMessage);
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}
}
