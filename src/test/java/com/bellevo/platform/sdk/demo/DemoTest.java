/*
 * Robolectric tests of TestSDKActivity, the SDK demo screen, against the local PlatformServer.
 * Helpers press a view by its text and let the app settle. They then check either that a new
 * record appears on a server route or that an activity was started, counting from the driver's
 * started list as it stood before the press. freshDemo and logIn are public static so PushTest can
 * reuse them. logIn asks the server's sendCode route for a code itself and types it in. One server
 * instance serves the whole class.
 */
package com.bellevo.platform.sdk.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bellevo.platform.sdk.LoginActivity;
import com.bellevo.platform.sdk.PaymentActivity;
import com.bellevo.platform.sdk.RankingListActivity;
import com.bellevo.platform.sdk.UserSettingActivity;
import com.bellevo.platform.sdk.share.FacebookLikeActivity;
import com.bellevo.platform.sdk.share.FacebookShareActivity;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.stub.PlatformServer;
import com.ct.pescafeliz.AppDriver;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK demo screen: each button reaches its SDK call; pay and ranking list log in first. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	private static final PlatformServer server = PlatformServer.start(PlatformServer.PORT);
	private AppDriver driver;

	@Before
	public void openDemo() {
		driver = freshDemo();
	}

	/** The demo screen, freshly started. */
	public static AppDriver freshDemo() {
		AppDriver driver = new AppDriver();
		driver.launch(new Intent(RuntimeEnvironment.getApplication(), TestSDKActivity.class));
		driver.settle(500, 10000);
		return driver;
	}

	@Test
	public void eachButtonReachesItsSdkCall() throws Exception {
		pressReaches("Upload crash log", "stat/crash");
		pressOpens("Login", LoginActivity.class);
		assertTrue(driver.top() instanceof TestSDKActivity);
		pressOpens("Share", FacebookShareActivity.class);
		pressOpens("Like", FacebookLikeActivity.class);
		pressOpens("Settings", UserSettingActivity.class);
		// Pay and Ranking list open the login screen first here, and pressOpens signs in there.
		pressOpens("Pay", PaymentActivity.class);
		pressOpens("Ranking list", RankingListActivity.class);
		pressReaches("Enter game", "stat/enterGame");
		pressReaches("Upload rank", "stat/gameRankStat");
		// a SIM of the channel's operator, so binding is offered
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("712010000000001");
		pressReaches("Bind phone number", "stat/bindMobileLog");
	}

	@Test
	public void payWithoutLoginLogsInThenPays() throws Exception {
		// Pay with no signed-in user must open the login screen, since logIn asserts it is on top.
		// The payment screen follows the sign-in.
		press("Pay");
		logIn(driver);
		assertTrue(driver.until(() -> driver.top() instanceof PaymentActivity, 10000));
	}

	@Test
	public void rankingListWithoutLoginLogsInThenShowsIt() throws Exception {
		press("Ranking list");
		logIn(driver);
		assertTrue(driver.until(() -> driver.top() instanceof RankingListActivity, 10000));
	}

	@Test
	public void backShowsTheExitDialogAndQuitCloses() {
		// Only the ACTION_DOWN of back is dispatched, and the exit dialog must appear from that
		// alone.
		driver.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.settle(300, 5000);
		assertTrue(driver.texts(), driver.texts().contains("Quit"));
		press("Quit");
		// Quit must leave either no activity or a finishing one on top.
		assertTrue(driver.top() == null || driver.top().isFinishing());
	}

	@Test
	public void mainActivityShowsItsLayout() {
		driver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertTrue(driver.texts(), driver.texts().contains("Turn off the SMS payment limit"));
	}

	/** Presses what shows the text and runs the app until it is quiet. */
	private void press(String text) {
		assertTrue(text, driver.click(text));
		driver.settle(500, 10000);
	}

	/** Presses the demo button and sees its screen open; closes it if still open (logs in on the login screen). */
	private void pressOpens(String button, Class<? extends Activity> screen) throws Exception {
		// Records how many activities had started, so only those started by this press are
		// searched.
		int before = driver.started.size();
		press(button);
		assertTrue(button, driver.until(() -> driver.started.subList(before, driver.started.size()).contains(screen.getName()), 10000));
		// A login screen is closed by signing in. Any other opened screen is finished, so the next
		// press starts from the demo.
		if (driver.top() instanceof LoginActivity)
			logIn(driver);
		else if (screen.isInstance(driver.top())) {
			driver.top().finish();
			driver.settle(300, 5000);
		}
	}

	/** Presses the demo button and sees its request reach the server. */
	private void pressReaches(String button, String route) {
		// Counts the route's records first, because the static server keeps earlier tests'
		// requests.
		int before = server.records(route).size();
		press(button);
		assertTrue(button, driver.until(() -> server.records(route).size() > before, 10000));
	}

	/** On the login screen: a phone number and the code the server sends it, then Login. */
	public static void logIn(AppDriver driver) throws Exception {
		Activity login = driver.top();
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		String phone = "50670001234";
		// Calls sendCode over HTTP for the same number and types back the sms_code from the
		// response's data object.
		JSONObject sent = new JSONObject(new String(new URL("http://127.0.0.1:" + PlatformServer.PORT
				+ "/index.php?r=sms/sendCode&mobile=" + phone).openStream().readAllBytes(), StandardCharsets.UTF_8));
		((EditText) login.findViewById(ResHelper.getIdResIDByName(login, "userEditText"))).setText(phone);
		((EditText) login.findViewById(ResHelper.getIdResIDByName(login, "sdkIdentifyingCodeEditText")))
				.setText(sent.getJSONObject("data").getString("sms_code"));
		driver.click("Login");
		// The login activity must finish within 10 s, then the app settles before the caller
		// continues.
		assertTrue(driver.until(login::isFinishing, 10000));
		driver.settle(500, 10000);
	}
}
