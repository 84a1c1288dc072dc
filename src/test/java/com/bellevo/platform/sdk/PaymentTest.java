/*
 * Robolectric tests for the SDK's payment flow, driven by bridge messages from AppActivity and
 * answered by the local PlatformServer. Each test starts with no SIM, launches the game, waits
 * until payment is usable and auto-registers a user. sim() then sets the IMSI, operator and SIM
 * state, which together with the stored SMS payments decides which screen the tests expect.
 * Results are read from three places: the server's request records, the JS callbacks the SDK sends
 * to the game, and the screen texts. The static isChargeDebug is reset after each test.
 */
package com.bellevo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bellevo.platform.stub.PlatformServer;
import com.ct.pescafeliz.AppDriver;

import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * P3 pay: pwPay (bridge type 300) through doPay to the Google and SMS payment screens, with every
 * billing stand-in answering unpaid; the SMS limit rules and the game's pay queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private final AppDriver driver = new AppDriver();
	private final PlatformServer server = PlatformServer.start(PlatformServer.PORT);
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A fresh app process on a phone with its storage mounted (the SDK's singletons would keep an
	 * earlier test's Application, and unmounted storage falls back to the host's /sdcard); the game
	 * runs and a user signs in through the SDK's auto-register against the stand-in server.
	 */
	@Before
	public void signIn() {
		sim(null);
		AppActivity game = driver.launch(new Intent(app, AppActivity.class));
		// autoRegister is called only once payment is usable. The wait on getAccountInfo makes
		// every test start signed in.
		assertTrue(driver.until(() -> PWPlatform.getInstance().pwIsCanUsePayment(), 10000));
		PWPlatform.getInstance().autoRegister(game);
		assertTrue(driver.until(() -> PWPlatform.getInstance().getAccountInfo() != null, 10000));
	}

	@After
	public void chargeDebugOff() {
		PWPlatform.isChargeDebug = false;
	}

	@Test
	public void googleOrderShownAndBillingAnswersUnpaid() {
		// The server quotes 4.99 for gold1. The screen shows it as "4.99  USD", with two spaces.
		server.setPrice("gold1", 4.99);
		AppDriver.bridge("{\"\":\"300\",\"data\":{\"productId\":\"gold1\",\"productName\":\"Gold pack\",\"cpOrderId\":\"cp1\"}}");
		assertTrue(driver.until(() -> driver.top() instanceof PaymentActivity && driver.texts().contains("4.99  USD"), 10000));
		assertTrue(driver.texts().contains("Gold pack"));
		assertEquals("1", last("currency/recharge").get("role_id"));
		// Verify requests are counted before paying, so the check afterwards compares counts and
		// ignores records left by other tests.
		int verifies = server.records("currency/verifyGooglePayment").size();
		assertTrue(driver.click("Pay with Google Play"));
		driver.settle(500, 5000);
		// cancelled by the billing stand-in: no purchase, nothing verified, nothing to the game
		assertTrue(driver.top() instanceof PaymentActivity);
		assertEquals(verifies, server.records("currency/verifyGooglePayment").size());
		assertFalse(AppDriver.jsHas("type|300"));
		assertTrue(driver.texts(), driver.texts().contains("4.99  USD")); // waiting dialog gone
	}

	@Test
	public void googlePayBranches() {
		server.setPrice("penny", 0.05);
		AppDriver.bridge("{\"\":\"300\",\"data\":{\"productId\":\"penny\"}}");
		assertTrue(driver.until(() -> driver.top() instanceof PaymentActivity && driver.texts().contains("0.05  USD"), 10000));
		driver.click("Pay with Google Play");
		// Without charge debug, the first press on the 0.05 product only shows the not-supported
		// notice.
		assertTrue(driver.texts().contains("Google Play payment is not supported"));

		PWPlatform.isChargeDebug = true;
		driver.click("Pay with Google Play");
		// With isChargeDebug on, the same press produces a verifyDebugPayment request and shows
		// the server's UNPAID code.
		assertTrue(driver.until(() -> driver.texts().contains("(code:" + PlatformServer.UNPAID + ")"), 10000));
		assertFalse(last("currency/verifyDebugPayment").get("orderid").isEmpty());

		// an order the server has already dealt with closes the screen
		PaymentActivity payment = (PaymentActivity) driver.top();
		// Sends SDK_ORDER_HAVE_BEEN_DEALWITH_FAIL straight to the activity's Google payment
		// handler, the way an already settled order would be reported.
		Message dealtWith = Message.obtain(payment._googlepaymenthandler, PWErrCode.SDK_ORDER_HAVE_BEEN_DEALWITH_FAIL);
		dealtWith.sendToTarget();
		assertTrue(driver.until(() -> !(driver.top() instanceof PaymentActivity), 5000));
		assertFalse(AppDriver.jsHas("type|300"));
	}

	@Test
	public void smsPaymentSendsTheOrderAndReportsUnpaid() throws Exception {
		sim("712020000000001");
		AppDriver.bridge("{\"\":\"300\",\"data\":{\"productId\":\"gold1\",\"productName\":\"Gold pack\"}}");
		assertTrue(driver.until(() -> driver.top() instanceof SMSPaymentActivity && driver.texts().contains("USD"), 10000));
		assertTrue(driver.click("Pay by SMS"));
		// Reads the last text the shadow SmsManager recorded. Its destination must be the server's
		// SMS port.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(server.smsPort, sms.getDestinationAddress());
		// The order id is the message text after its first three characters.
		String orderid = sms.getText().substring(3);
		// Until the send is reported, the stored order stays in SMS_ORDER_WAIT_SEND.
		assertEquals(SMSPaymentActivity.SMS_ORDER_WAIT_SEND, UserConfig.getInstance(app).getSmsOrderInfo(orderid).getInt("paymentStatus"));

		sms.getSentIntent().send(app, Activity.RESULT_OK, null); // the radio sent it
		// The sent callback produces verifySmsPayment and a 300 callback to JS carrying UNPAID,
		// the order id and gold1.
		assertTrue(driver.until(() -> AppDriver.jsHas("type|300|result|" + PlatformServer.UNPAID), 10000));
		assertTrue(AppDriver.js().toString(), AppDriver.jsHas("|OrderId|" + orderid + "|ProductId|gold1|"));
		assertEquals(orderid, last("currency/verifySmsPayment").get("orderid"));
		assertEquals(SMSPaymentActivity.SMS_ORDER_SENT, UserConfig.getInstance(app).getSmsOrderInfo(orderid).getInt("paymentStatus"));
		assertTrue(driver.texts().contains("(code:" + PlatformServer.UNPAID + ")"));
	}

	@Test
	public void overTheSmsLimitAnIceUserIsStoppedOthersPayByGoogle() throws Exception {
		// SMS payments of 150 this month, over channel 1's limit of 100
		JSONObject pastSmsPayment = new JSONObject().put("orderId", "past").put("amount", 150).put("dateTime", System.currentTimeMillis());
		// Stored as a successful SMS order dated now, so it counts toward this month's total.
		UserConfig.getInstance(app).addSmsPaySucessfullyOrderInfo(pastSmsPayment);
		sim("712010000000001"); // iceMCC_MNC
		AppDriver.bridge("{\"\":\"300\",\"data\":{\"productId\":\"gold1\"}}");
		// An ice SIM over the limit gets SDK_PAY_EXCEED_AMOUNT in JS and a toast, and the game
		// stays on top.
		assertTrue(driver.until(() -> AppDriver.jsHas("type|300|result|" + PWErrCode.SDK_PAY_EXCEED_AMOUNT), 10000));
		assertEquals("SMS payment limit reached", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.top() instanceof AppActivity);

		// The same history on another operator's SIM opens the Google screen instead of refusing.
		sim("712020000000001");
		AppDriver.bridge("{\"\":\"300\",\"data\":{\"productId\":\"gold1\"}}");
		assertTrue(driver.until(() -> driver.top() instanceof PaymentActivity, 10000));
	}

	@Test
	public void payQueriesAnswerTheGameAndTheLimitRulesHold() {
		sim("712020000000001");
		AppDriver.bridge("{\"\":\"309\",\"data\":{}}");
		AppDriver.bridge("{\"\":\"316\",\"data\":{}}");
		AppDriver.bridge("{\"\":\"323\",\"data\":{}}");
		// 319 compares currentPay with the limit: 99 answers false and 101 answers true, in that
		// order.
		AppDriver.bridge("{\"\":\"319\",\"data\":{\"currentPay\":99}}");
		AppDriver.bridge("{\"\":\"319\",\"data\":{\"currentPay\":101}}");
		driver.settle(300, 5000);
		List<String> js = AppDriver.js();
		assertTrue(js.toString(), js.contains("handlePWCallback(\"type|309|canUsePayment|true\")"));
		assertTrue(js.contains("handlePWCallback(\"type|316|bFlag|true\")"));
		assertTrue(js.contains("handlePWCallback(\"type|323|bFlag|false\")"));
		assertEquals("[false, true]", flags(js, "type|319|"));

		AppDriver.bridge("{\"\":\"320\",\"data\":{\"status\":false}}"); // limit off
		// With the limit off, 101 must answer false as well, and sms/changeCeiling receives status
		// 0.
		AppDriver.bridge("{\"\":\"319\",\"data\":{\"currentPay\":101}}");
		driver.settle(300, 5000);
		assertEquals("[false, true, false]", flags(AppDriver.js(), "type|319|"));
		assertEquals("0", last("sms/changeCeiling").get("status"));

		AppDriver.bridge("{\"\":\"320\",\"data\":{\"status\":true}}"); // on again; the setting screen turns it off
		driver.settle(300, 5000);
		assertEquals("1", last("sms/changeCeiling").get("status"));
		driver.launch(new Intent(app, SMSPaymentSettingActivity.class));
		// The setting screen's button sends status 0 and closes the screen, and 101 then answers
		// false again.
		assertTrue(driver.click("Turn off limit"));
		driver.settle(300, 5000);
		assertFalse(driver.top() instanceof SMSPaymentSettingActivity);
		assertEquals("0", last("sms/changeCeiling").get("status"));
		AppDriver.bridge("{\"\":\"319\",\"data\":{\"currentPay\":101}}");
		driver.settle(300, 5000);
		assertEquals("[false, true, false, false]", flags(AppDriver.js(), "type|319|"));
	}

	/**
	 * Collects, in call order, the text between "bFlag|" and the last quote of each matching call.
	 * The +6 skips the six characters of "bFlag|", so handlePWCallback("type|319|bFlag|true") adds
	 * true. A separator is added only after the first entry.
	 */
	private static String flags(List<String> js, String type) {
		StringBuilder out = new StringBuilder("[");
		for (String call : js)
			if (call.contains(type))
				out.append(out.length() > 1 ? ", " : "").append(call.substring(call.indexOf("bFlag|") + 6, call.lastIndexOf("\"")));
		return out.append("]").toString();
	}

	/** A SIM with this IMSI, or none. */
	private void sim(String imsi) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		// The operator is the IMSI's first five characters. With no IMSI the operator is empty and
		// the SIM absent.
		shadowOf(tm).setSimOperator(imsi == null ? "" : imsi.substring(0, 5));
		shadowOf(tm).setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
	}

	/**
	 * Reads every install's records, unfiltered, and returns the final one.
	 */
	private Map<String, String> last(String route) {
		List<Map<String, String>> records = server.records(route);
		assertFalse(route, records.isEmpty());
		return records.get(records.size() - 1);
	}

}
