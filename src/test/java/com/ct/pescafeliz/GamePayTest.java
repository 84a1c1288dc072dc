/*
 * Drives the game's three payment routes by handing JSON to its bridge, where the type number
 * picks the payment and "data" carries the order, then runs the app through AppDriver until the
 * expected alixPayCallBack string shows up in the JS log. Each test gets its own driver, and
 * startGame launches AppActivity first, so every bridge call lands on a running game. The UnionPay
 * test compares what the plugin received with the order numbers the local PlatformServer handed
 * out. The last test shows that an order missing a key is refused before any screen starts.
 */
package com.ct.pescafeliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellevo.platform.stub.PlatformServer;
import com.ct.pescafeliz.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G2: Alipay (1), UnionPay (2) and WeChat Pay (3) from the game's bridge, answered unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
	/**
	 * Built per test instance, so the platform server is up, the SDK's singletons are cleared and
	 * the manifest permissions are granted before startGame launches the game.
	 */
	private final AppDriver driver = new AppDriver();

	@Before
	public void startGame() {
		driver.launch(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
	}

	private static boolean call(int type, JSONObject data) throws Exception {
		// The type goes under the empty key, so type 2 with {"mode":"00","order":"…"} becomes
		// {"":2,"data":{"mode":"00","order":"…"}}. The boolean the bridge returns tells whether
		// the game accepted the call.
		return AppDriver.bridge(new JSONObject().put("", type).put("data", data).toString());
	}

	private static JSONObject alipayOrder() throws Exception {
		JSONObject o = new JSONObject();
		// Each required key gets its own name plus "-1", e.g. "sign" → "sign-1", so the order is
		// complete until a test removes a key.
		for (String key : new String[] { "sign", "body", "order_id", "partner", "subject", "service", "seller_id", "sign_type",
				"total_fee", "out_trade_no", "payment_type", "_input_charset" })
			o.put(key, key + "-1");
		return o.put("notify_url", "http://127.0.0.1:18321/notify");
	}

	private static JSONObject wxOrder() throws Exception {
		return new JSONObject().put("prepayid", "wx201").put("noncestr", "n1").put("timestamp", "1700000000")
				.put("packageValue", "Sign=WXPay").put("sign", "S1");
	}

	/**
	 * Reads the "tn" extra of each recorded intent that started the UnionPay PayActivity, in start
	 * order; intents that name no component are skipped.
	 */
	private List<String> tnsSentToPlugin() {
		List<String> tns = new ArrayList<>();
		for (Intent intent : driver.intents)
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PayActivity.class.getName()))
				tns.add(intent.getStringExtra("tn"));
		return tns;
	}

	@Test
	public void alipayAnswersCancelled() throws Exception {
		assertTrue(call(1, alipayOrder()));
		assertTrue(AppDriver.js().toString(), driver.until(() -> AppDriver.jsHas("alixPayCallBack(\"0026001\")"), 10000));
	}

	@Test
	public void unionPayPassesOrFetchesTheOrderAndAnswersCancel() throws Exception {
		// The order numbers the server has issued so far, so that removeAll below leaves only the
		// one created during this test.
		List<String> serverTns = PlatformServer.start(PlatformServer.PORT).unionPayTns();
		assertTrue(call(2, new JSONObject().put("mode", "00").put("order", "201701011200000000001")));
		assertTrue(driver.until(() -> AppDriver.jsHas("alixPayCallBack(\"001cancel\")"), 10000));
		// An empty order makes the game fetch an order number from the server instead of passing
		// one through.
		assertTrue(call(2, new JSONObject().put("mode", "01").put("order", "")));
		// Waits both for the second plugin start and for the game to be back on top, so the second
		// PayActivity has finished.
		assertTrue(driver.until(() -> tnsSentToPlugin().size() == 2 && driver.top() instanceof AppActivity, 10000));
		List<String> newTns = PlatformServer.start(PlatformServer.PORT).unionPayTns();
		newTns.removeAll(serverTns);
		// The first tn is the one passed in unchanged; the second must be the single new
		// server-issued number.
		assertEquals(List.of("201701011200000000001", newTns.get(0)), tnsSentToPlugin());
		// Quiet time lets any late callback arrive, so a count of exactly 2 means each payment
		// answered cancel once.
		driver.settle(300, 5000);
		assertEquals(2, AppDriver.js().stream().filter(js -> js.contains("alixPayCallBack(\"001cancel\")")).count());
	}

	@Test
	public void weChatPayAnswersCancelledThroughTheEntryActivity() throws Exception {
		assertTrue(call(3, wxOrder()));
		assertTrue(driver.until(() -> AppDriver.jsHas("alixPayCallBack(\"003-2\")"), 10000));
		assertTrue(driver.started.contains(WXPayEntryActivity.class.getName()));
		assertTrue(driver.top() instanceof AppActivity);
	}

	@Test
	public void aMissingOrderKeySendsNothing() throws Exception {
		JSONObject alipay = alipayOrder();
		alipay.remove("total_fee");
		JSONObject wx = wxOrder();
		wx.remove("sign");
		assertFalse(call(1, alipay));
		assertFalse(call(2, new JSONObject().put("mode", "00")));
		assertFalse(call(3, wx));
		driver.settle(500, 5000);
		assertFalse(AppDriver.jsHas("alixPayCallBack"));
		// Only the game itself was ever started, so none of the three refused orders opened a
		// payment screen.
		assertEquals(List.of(AppActivity.class.getName()), driver.started);
	}
}
