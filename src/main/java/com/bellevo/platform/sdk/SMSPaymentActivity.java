/*
 * Sells one order by SMS. On the first onResume the order is fetched from the recharge URL and
 * GetOrderInfoHandler keeps it in _orderinfo. payBySms checks the device and limits, stores the
 * order in UserConfig, registers one receiver and sends the SMS with a sent-status PendingIntent.
 * The receiver calls onSmsSent, which either finishes at once or sends a verify request whose
 * reply SmsPaymentHandler handles. Network replies reach views only through the two handlers, and
 * monitorPay marks open (1), each attempt (3) and close (2).
 */
package com.bellevo.platform.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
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

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 短信支付页面Activity. Opened by PWPlatform's pay flow when the SIM matches the channel. The order
 * comes from the server; paying sends its pay_sms text to its sms_port, keeps the order in
 * UserConfig's SMS order list, asks the server to verify it and reports the server's answer to
 * onFinishPay.
 */
public class SMSPaymentActivity extends BaseActivity {

	private static final String TAG = "SMSPaymentActivity";

	/**
	 * Saved through UserConfig once an SMS payment has succeeded.
	 */
	public static final int PAYMENT_TYPE_SMS = 1;

	/**
	 * Broadcast action of the sent-status PendingIntent handed to SmsManager.
	 */
	private static final String ACTION_SMS_SENT = "com.bellevo.platform.sdk.SMS_PAYMENT_SENT";

	// paymentStatus values kept in UserConfig's SMS order list
	static final int SMS_ORDER_WAIT_SEND = 0;
	/**
	 * onSmsSent sets SENT after a send reported as successful and SEND_FAIL otherwise; a confirmed
	 * payment removes the stored order entirely.
	 */
	static final int SMS_ORDER_SENT = 1;
	static final int SMS_ORDER_SEND_FAIL = 2;

	private Context context;
	private String userName;

	/**
	 * Read from the launching intent's extras and sent unchanged in the order request;
	 * Bundle.getInt and getLong give 0 for a missing key.
	 */
	private int alone;
	private String cporderId;
	private long serverId;
	private int roleId;
	private String roleName;
	private int directcharge;
	private String extraInfo;
	private String productId;
	/**
	 * Sent in the order request as the payment platform and never changed.
	 */
	private int payplatform = PAYMENT_TYPE_SMS;
	/**
	 * Stays empty when no IMSI of at least five characters can be read.
	 */
	private String paychannel = "";

	private TextView sdkOrderInfoValueTextView;
	private EditText amountEditText;
	private TextView msgTextView;

	/**
	 * Always gives four decimals and at least one integer digit.
	 */
	DecimalFormat AmountFormat = new DecimalFormat("#0.0000");

	private OrderInfoData _orderinfo;
	/**
	 * Set per order from pay_verify; onSmsSent uses it to choose between waiting for the server
	 * and finishing at once.
	 */
	boolean isMustWaitPayVerify;
	/**
	 * Defaults to true when the launching extras lack the key.
	 */
	boolean isShowOtherPaymentButton;
	/**
	 * Makes onResume fetch the order only once, not again each time the screen returns to the
	 * front.
	 */
	boolean isFirstIn;

	private GetOrderInfoHandler getOrderInfoHandler;
	private SmsPaymentHandler smsPaymentHandler;
	/**
	 * Registered on the first send attempt and unregistered in onDestroy; one receiver serves
	 * every retry.
	 */
	private BroadcastReceiver smsSentReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResHelper.getLayoutResIDByName(context, "sdk_sms_payment_activity"));

			Bundle bundle = getIntent().getExtras();
			userName = PWPlatform.getInstance().getAccountInfo().getUserName();
			alone = bundle.getInt("alone");
			cporderId = bundle.getString("cporderId");
			serverId = bundle.getLong("serverId");
			roleId = bundle.getInt("roleid");
			roleName = bundle.getString("roleName");
			directcharge = bundle.getInt("directcharge");
			productId = bundle.getString("productId");
			extraInfo = bundle.getString("extraInfo");
			isShowOtherPaymentButton = bundle.getBoolean("isShowOtherPaymentButton", true);
			isFirstIn = true;

			// The order request tells the server which carrier the SMS goes through.
			String imsi = Utils.getImsi(context);
			if (imsi != null && imsi.length() >= 5) {
				paychannel = imsi.substring(0, 5);
			}

			// Paired with monitorPay(1, 2) in onDestroy and monitorPay(1, 3) on each pay attempt.
			PWPlatform.getInstance().monitorPay(PAYMENT_TYPE_SMS, 1);

			getOrderInfoHandler = new GetOrderInfoHandler();
			smsPaymentHandler = new SmsPaymentHandler();

			initSmsPaymentView();
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	void initSmsPaymentView() {
		TextView textView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "nav_title"));
		textView.setText(context.getString(ResHelper.getStringResIDByName(context, "sdkSMSPaymentActivityTitleText")));

		sdkOrderInfoValueTextView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "sdkOrderInfoValueTextView"));
		amountEditText = (EditText) findViewById(ResHelper.getIdResIDByName(context, "sdkAmountEditText"));
		_msgview = msgTextView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "msgTextView"));

		View sdkCommitButton = findViewById(ResHelper.getIdResIDByName(context, "sdkCommitButton"));
		sdkCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					payBySms();
				} catch (Exception e) {
					LogUtils.error("paybysms", e);
				}
			}
		});

		// Switches to the Google payment screen with the same pay arguments.
		View otherPaymentButton = findViewById(ResHelper.getIdResIDByName(context, "otherPaymentButton"));
		otherPaymentButton.setVisibility(isShowOtherPaymentButton ? View.VISIBLE : View.GONE);
		otherPaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, PaymentActivity.class);
					intent.putExtras(getIntent().getExtras());
					startActivity(intent);
					finish();
				} catch (Exception e) {
					LogUtils.error("otherpayment", e);
				}
			}
		});

		View nav_right_view = findViewById(ResHelper.getIdResIDByName(context, "nav_right_view"));
		nav_right_view.setVisibility(View.VISIBLE);
		nav_right_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * SMS payments are charged in the local currency, so amount and currency are shown, e.g.
	 * "500  CRC".
	 */
	void showOrderInfo() {
		sdkOrderInfoValueTextView.setText(_orderinfo.productname);
		// AmountFormat first fixes four decimals, e.g. 500 gives "500.0000", before subZeroAndDot;
		// two spaces separate amount and currency.
		String temp = Utils.subZeroAndDot(AmountFormat.format(_orderinfo.amount));
		amountEditText.setText(temp + "  " + _orderinfo.currency);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before fetching, so a later resume does not create a second order.
		if (isFirstIn) {
			isFirstIn = false;
			getOrderInfo();
		}
	}

	void getOrderInfo() {
		try {
			String msg = context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify"));
			// The dialog stays up until GetOrderInfoHandler handles the reply.
			showWaitingDialog(msg);

			PWPlatformAccountInfo accountinfo = PWPlatform.getInstance().getAccountInfo();
			JSONObject params = JsonUtils.getOrderInfoJson(accountinfo.getUserName(), accountinfo.getToken(),
					accountinfo.getLoginTime(), alone, serverId, roleId, roleName,
					directcharge, productId, extraInfo, cporderId, payplatform, paychannel, this);

			TaskManager.execQuery(params, UrlUtils.recharge_url, this, new TaskCallBack() {
				@Override
				public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
						JSONObject RetBody, String OriginalStr) {
					Message msg = new Message();
					msg.what = RetCode;
					msg.obj = RetBody;
					getOrderInfoHandler.sendMessage(msg);
				}
			}, null);
		} catch (Exception e) {
			LogUtils.error("getorder", e);
		}
	}

	final class GetOrderInfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				dismissWaitingDialog();
				// Code 0 means the order was created; its data object fills a new _orderinfo,
				// replacing any earlier one.
				if (msg.what == 0) {
					JSONObject json = ((JSONObject) msg.obj).optJSONObject("data");
					_orderinfo = new OrderInfoData();
					_orderinfo.init(json);
					// Only a pay_verify of exactly 1 makes the payment wait for the server.
					isMustWaitPayVerify = (_orderinfo.pay_verify == 1);
					showOrderInfo();
					// With auto-pay on, the SMS is sent at once without a tap.
					if (PWPlatform.getInstance().isAutoPay()) {
						payBySms();
					}
				} else {
					// On any other code _orderinfo stays as it was, so if no order was ever
					// loaded, a later tap on pay reports the order fault without a code.
					showError(msg.what, "sdkGetOrderFault");
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}
	}

	/**
	 * Sends the order's SMS. The order is stored in UserConfig before sending; the sent-status
	 * broadcast then marks it sent (and starts verification) or failed.
	 */
	public void payBySms() {
		try {
			// Every attempt is reported as state 3, even one stopped by the checks below.
			PWPlatform.getInstance().monitorPay(PAYMENT_TYPE_SMS, 3);
			msgTextView.setText("");
			// Each check stops with its own message before anything is stored or sent.
			if (_orderinfo == null) {
				showError(-1, "sdkGetOrderFault");
				return;
			}
			if (!Utils.isSimExist(context)) {
				showMessageByResName("sdkCanNotFindSimNotify");
				return;
			}
			if (Utils.isRoaming(context)) {
				showMessageByResName("sdkIsRoamingNotify");
				return;
			}
			if (_orderinfo.sms_content == null || _orderinfo.sms_content.length() < 1
					|| _orderinfo.sms_port == null || _orderinfo.sms_port.length() < 1) {
				showMessageByResName("sdkCanNotUseSmsPaymentNotify");
				return;
			}
			if (SDKPropertiesUtils.isExceedSmsPaymentLimit(_orderinfo.amount, context)) {
				showMessageByResName("sdkSmsPaymentLimitNotify");
				return;
			}
			String imsi = Utils.getImsi(context);
			// The per-IMSI transaction limit is checked only when an IMSI of at least five
			// characters can be read; otherwise this check is skipped.
			if (imsi != null && imsi.length() >= 5
					&& SDKPropertiesUtils.isExceedSmsTransactionLimit(context, imsi, _orderinfo.amount)) {
				showMessageByResName("sdkExceedSmsTransactionLimit");
				return;
			}

			UserConfig userConfig = UserConfig.getInstance(context);
			// An order is stored once per order id, so a retry after a failed send reuses the
			// stored entry instead of adding a duplicate.
			if (userConfig.getSmsOrderInfo(_orderinfo.orderid) == null) {
				JSONObject order = new JSONObject();
				order.put("orderId", _orderinfo.orderid);
				order.put("userName", userName);
				order.put("productId", productId);
				order.put("amount", _orderinfo.amount);
				order.put("currency", _orderinfo.currency);
				order.put("usdAmount", _orderinfo.usd_amount);
				order.put("extraInfo", extraInfo);
				order.put("smsContent", _orderinfo.sms_content);
				order.put("smsPort", _orderinfo.sms_port);
				order.put("paymentStatus", SMS_ORDER_WAIT_SEND);
				order.put("dateTime", System.currentTimeMillis());
				userConfig.addSmsOrderInfo(order);
			}

			if (smsSentReceiver == null) {
				smsSentReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context ctx, Intent intent) {
						// SmsManager sets RESULT_OK when the send succeeded; the order id comes
						// from the broadcast's extra, not from _orderinfo.
						onSmsSent(getResultCode() == Activity.RESULT_OK, intent.getStringExtra("orderId"));
					}
				};
				registerReceiver(smsSentReceiver, new IntentFilter(ACTION_SMS_SENT));
			}

			String msg = context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify"));
			showWaitingDialog(msg);

			Intent sent = new Intent(ACTION_SMS_SENT);
			// Limiting the broadcast to this package means only this app can receive it.
			sent.setPackage(getPackageName());
			sent.putExtra("orderId", _orderinfo.orderid);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras, so the latest order id is delivered; newer Android versions require a
			// mutability flag such as FLAG_IMMUTABLE.
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			LogUtils.debug(TAG, "send sms to " + _orderinfo.sms_port);
			// No delivery intent is passed, so only the sent status is observed; the waiting
			// dialog stays up until onSmsSent or the verify reply.
			SmsManager.getDefault().sendTextMessage(_orderinfo.sms_port, null, _orderinfo.sms_content, sentIntent, null);
		} catch (Exception e) {
			// Any exception, including one from the send itself, is treated as a failed send.
			LogUtils.error(TAG, e);
			dismissWaitingDialog();
			onSmsSent(false, _orderinfo == null ? null : _orderinfo.orderid);
		}
	}

	void onSmsSent(boolean isSucessful, String orderId) {
		try {
			UserConfig userConfig = UserConfig.getInstance(context);
			// The outcome of this send is recorded first, whether it succeeded or failed.
			userConfig.setLastTimeSendSmsStaus(isSucessful);
			if (!isSucessful) {
				dismissWaitingDialog();
				// The order stays stored with SEND_FAIL; code -1 makes showError print the
				// fallback text with no code suffix.
				userConfig.setSmsOrderPaymentStatus(orderId, SMS_ORDER_SEND_FAIL, null);
				showError(-1, "sdkSMSPayFailNotify");
				return;
			}
			userConfig.setSmsOrderPaymentStatus(orderId, SMS_ORDER_SENT, null);
			// With pay_verify 1 the dialog stays open until the verify reply; otherwise the send
			// alone counts as a paid order.
			if (isMustWaitPayVerify) {
				verifySmsPayment(orderId);
			} else {
				dismissWaitingDialog();
				onSmsPaymentSuccess();
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	void verifySmsPayment(String orderId) {
		JSONObject params = JsonUtils.getVerifySmsPaymentJson(userName, orderId, this);
		// The reply is posted to smsPaymentHandler, which dismisses the dialog left open by
		// payBySms.
		TaskManager.execQuery(params, UrlUtils.verify_sms_payment_url, this, new TaskCallBack() {
			@Override
			public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
					JSONObject RetBody, String OriginalStr) {
				Message msg = new Message();
				msg.what = RetCode;
				msg.obj = RetBody;
				smsPaymentHandler.sendMessage(msg);
			}
		}, null);
	}

	final class SmsPaymentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtils.debug(TAG, "sms payment handler handle message " + msg.what);
			try {
				dismissWaitingDialog();
				// Code 0 confirms the payment.
				if (msg.what == 0) {
					onSmsPaymentSuccess();
				} else if (msg.what == PWErrCode.SDK_ORDER_HAVE_BEEN_DEALWITH_FAIL) {
					// An order the server has already dealt with is dropped from the stored list
					// and the screen closes without calling onFinishPay.
					UserConfig.getInstance(context).removeSmsOrderInfo(_orderinfo.orderid);
					finish();
				} else {
					// The order stays in the SMS order list, since the SMS has been sent.
					UserConfig.getInstance(context).setLastTimeSmsPaymentStaus(false);
					showError(msg.what, "sdkSMSPayFailNotify");
					// The game still gets onFinishPay, with the failing code and this order's
					// data.
					PWPlatform.getInstance().onFinishPay(msg.what, getPaymentInfo());
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}
	}

	/**
	 * Moves the order from the pending SMS list to the successful list (counted against the
	 * monthly SMS limit), then closes and tells the game through onFinishPay.
	 */
	void onSmsPaymentSuccess() throws Exception {
		// Its exceptions are caught by both callers, onSmsSent and SmsPaymentHandler, which log
		// them.
		UserConfig userConfig = UserConfig.getInstance(context);
		userConfig.removeSmsOrderInfo(_orderinfo.orderid);
		JSONObject success = new JSONObject();
		success.put("orderId", _orderinfo.orderid);
		success.put("amount", _orderinfo.amount);
		success.put("dateTime", System.currentTimeMillis());
		userConfig.addSmsPaySucessfullyOrderInfo(success);
		userConfig.setLastTimeSmsPaymentStaus(true);
		userConfig.setPaymentType(PAYMENT_TYPE_SMS);

		showMessageByResName("sdkPaymentSuccessNotify");
		// The screen closes before onFinishPay is called with code 0.
		finish();
		PWPlatform.getInstance().onFinishPay(0, getPaymentInfo());
	}

	PaymentInfo getPaymentInfo() {
		// billNo is not set here, so it is null in the result.
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setOrderId(_orderinfo.orderid);
		paymentInfo.setAmount(_orderinfo.amount);
		paymentInfo.setCurrency(_orderinfo.currency);
		paymentInfo.setExtraInfo(extraInfo);
		paymentInfo.setUserName(userName);
		paymentInfo.setUsdAmount(_orderinfo.usd_amount);
		paymentInfo.setProductId(productId);
		return paymentInfo;
	}

	/**
	 * Shows e.g. "<message> (code:1003)" for a server code, or the fallback text alone for a
	 * negative code.
	 */
	void showError(int code, String fallbackResName) {
		String errorMessage;
		// Code 0 counts as a server code: showError(0, ...) goes through the lookup and ends with
		// " (code:0)", while showError(-1, "sdkSMSPayFailNotify") shows only that resource text.
		if (code >= 0) {
			errorMessage = Utils.getErrorMessageByErrorCode(code, context);
			if (errorMessage == null) {
				errorMessage = context.getString(ResHelper.getStringResIDByName(context, fallbackResName));
			}
			errorMessage += " (code:" + code + ")";
		} else {
			errorMessage = context.getString(ResHelper.getStringResIDByName(context, fallbackResName));
		}
		showMessage(errorMessage);
	}

	@Override
	public void onDestroy() {
		try {
			// State 2 is reported on every close, including when the user leaves without paying.
			PWPlatform.getInstance().monitorPay(PAYMENT_TYPE_SMS, 2);
			if (smsSentReceiver != null) {
				// The receiver was registered on this activity, so it is unregistered here;
				// nulling the field stops a second unregister.
				unregisterReceiver(smsSentReceiver);
				smsSentReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		context = null;
	}
}
