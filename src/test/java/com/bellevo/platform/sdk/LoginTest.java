/*
 * Robolectric tests that drive the game's AppActivity and the SDK's login and register screens
 * against the local PlatformServer. They check what this install sends and which
 * ThirdPartLoginCallBack reaches the JS side. Every test gets a new AppDriver. startGame waits for
 * the platform's server time to be set, and restart starts a new process, so later checks see only
 * what the earlier run saved. Server records are filtered by this install's UUID. The server's
 * registType and the static PWPlatform.isDebug outlive a test, so both are reset after each one.
 */
package com.bellevo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellevo.platform.sdk.demo.GCMIntentService;
import com.bellevo.platform.sdk.demo.TestSDKActivity;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.Utils;
import com.bellevo.platform.stub.PlatformServer;
import com.ct.pescafeliz.AppDriver;
import com.ct.pescafeliz.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Start-up statistics and sign-in (P1, P2), from the game's bridge call to what reaches JS. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Bridge login request. Its login_id 5 comes back as the second field of the thirdPart
	 * callback that loggedIn matches.
	 */
	private static final String PW_LOGIN = "{\"\":\"10000\",\"data\":{\"login_id\":\"5\"}}";
	private final PlatformServer server = PlatformServer.start(PlatformServer.PORT);
	private final Application app = RuntimeEnvironment.getApplication();
	private AppDriver driver;

	@Before
	public void freshInstall() {
		driver = new AppDriver();
	}

	/**
	 * Puts back registType 1 and isDebug false, so a test that changed them does not affect the
	 * next test.
	 */
	@After
	public void serverDefaults() {
		server.registType = 1;
		PWPlatform.isDebug = false;
	}

	/** Opens the game and waits until the platform has taken the server's settings. */
	private void startGame() {
		driver.launch(new Intent(app, AppActivity.class));
		assertTrue(driver.until(() -> PWPlatform.getInstance().getCurrentTime() != 0, 10000));
	}

	private void restart() {
		// is_first_start and the saved user must then come only from what the earlier process
		// stored.
		AppDriver.newProcess();
		startGame();
	}


	/** The requests this install sent on the route. */
	private List<Map<String, String>> sent(String route) {
		// Keeps only requests whose device_id equals this install's UUID, in the server's list
		// order, so last returns the final matching entry.
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> request : server.records(route))
			if (UserConfig.getInstance(app).getUuid().equals(request.get("device_id")))
				mine.add(request);
		return mine;
	}

	private Map<String, String> last(String route) {
		List<Map<String, String>> all = sent(route);
		// An empty list fails with the route as the message instead of an index error.
		assertFalse(route, all.isEmpty());
		return all.get(all.size() - 1);
	}

	private void loggedIn(String userName) {
		// The callback must begin with login_id 5, the given user name and nickname player. On
		// failure the message lists every JS call seen.
		assertTrue(AppDriver.js().toString(), driver.until(() -> AppDriver.jsHas("ThirdPartLoginCallBack(\"thirdPart|5|userName|" + userName + "|nickname|player"), 10000));
	}

	private TextView view(String name) {
		// Looks up by resource name on whichever activity is on top, so the helpers work on both
		// the login and the register screen.
		return (TextView) driver.top().findViewById(ResHelper.getIdResIDByName(app, name));
	}

	/** The game's login call with no saved user: the login screen, on a phone with the channel's SIM. */
	private LoginActivity openLoginScreen() {
		AppDriver.bridge(PW_LOGIN);
		assertTrue(driver.until(() -> driver.top() instanceof LoginActivity, 10000));
		// The subscriber id is set on the login activity's own TelephonyManager once that screen
		// is on top, before any button is pressed.
		shadowOf((TelephonyManager) driver.top().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("712011234567890");
		return (LoginActivity) driver.top();
	}

	/** Asks for a code; the SDK's debug mode types in the code the server sent. */
	private void getCode(String phone) {
		view("userEditText").setText(phone);
		// Debug mode is on only while the code request runs. It is switched off again before the
		// caller presses Login.
		PWPlatform.isDebug = true;
		assertTrue(driver.click("Get code"));
		// The code counts as arrived once the code field holds any text.
		assertTrue(driver.until(() -> view("sdkIdentifyingCodeEditText").length() > 0, 5000));
		PWPlatform.isDebug = false;
	}

	@Test
	public void startUpReportsToTheServer() {
		server.registType = 2; // the server turns auto-register on
		startGame();
		assertEquals("1", last("sdk/init").get("is_first_start"));
		restart();
		// The restarted process must report 0, so the first start is remembered across processes.
		assertEquals("0", last("sdk/init").get("is_first_start"));
		AppDriver.bridge(PW_LOGIN);
		assertTrue(driver.until(() -> AppDriver.jsHas("ThirdPartLoginCallBack"), 10000));
		// The uid is read after auto-register, so enterGame and the heartbeat can be matched
		// against it.
		String uid = String.valueOf(UserConfig.getInstance(app).getUId());
		AppDriver.bridge("{\"\":\"312\",\"data\":{}}");
		// The productId, payType and funcId sent here are expected back on monitorPayflow as
		// 3|2|4.
		AppDriver.bridge("{\"\":\"315\",\"data\":{\"productId\":\"3\",\"payType\":\"2\",\"funcId\":\"4\"}}");
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42");
		// Calls onHandleIntent directly on a created service, so the registration is handled on
		// the test thread and not through a service start.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
		driver.launch(new Intent(app, TestSDKActivity.class));
		assertTrue(driver.click("Upload crash log"));
		// A total of 4 across the four routes means exactly one request each, because the last()
		// calls below fail on any route with none.
		assertTrue(driver.until(() -> sent("stat/crash").size() + sent("stat/registeDevice").size()
				+ sent("stat/enterGame").size() + sent("stat/monitorPayflow").size() == 4, 5000));
		assertEquals(uid, last("stat/enterGame").get("uid"));
		Map<String, String> flow = last("stat/monitorPayflow");
		assertEquals("3|2|4", flow.get("product_id") + "|" + flow.get("pay_type") + "|" + flow.get("function"));
		assertEquals("reg-42", last("stat/registeDevice").get("registration_id"));
		assertEquals("1", last("stat/crash").get("mark"));
		// the heartbeat's first beat comes 30 s after start
		assertTrue(driver.until(() -> sent("stat/heartbeat").size() > 0, 40000));
		assertEquals(uid, last("stat/heartbeat").get("uid"));
	}

	@Test
	public void loginScreenReachesTheGame() {
		startGame();
		openLoginScreen();
		// The user name saved afterwards must be the phone number typed here.
		getCode("83310001");
		assertTrue(driver.click("Login"));
		loggedIn("83310001");
		assertTrue(driver.top() instanceof AppActivity);
		assertEquals("506", last("user/smsLogin").get("country_code"));
		assertEquals("83310001", UserConfig.getInstance(app).getUserName());
	}

	@Test
	public void loginScreenShowsNoticesAndErrors() {
		startGame();
		LoginActivity login = openLoginScreen();
		driver.click("Get code");
		// With both fields empty, Get code shows the empty-name notice. With only the number
		// filled in, Login then shows the empty-password notice.
		assertEquals(login.getString(R.string.userNameIsNullNotify), view("msgTextView").getText().toString());
		view("userEditText").setText("83310002");
		driver.click("Login");
		assertEquals(login.getString(R.string.passwordIsNullNotify), view("msgTextView").getText().toString());
		driver.settle(500, 2000);
		// After up to 2 s of settling, neither press may have sent a code or a login request.
		assertTrue(sent("sms/sendCode").isEmpty() && sent("user/smsLogin").isEmpty());
		view("sdkIdentifyingCodeEditText").setText("1"); // not the code the server sent
		driver.click("Login");
		// A wrong code goes to the server and comes back as error 1014. Its localized message must
		// show while the login screen stays on top.
		assertTrue(driver.until(() -> view("msgTextView").getText().toString().contains(Utils.getErrorMessageByErrorCode(1014, login)), 5000));
		assertTrue(driver.top() instanceof LoginActivity);
	}

	@Test
	public void registerScreenFinishesTheLogin() {
		startGame();
		openLoginScreen();
		assertTrue(driver.click("Register"));
		assertTrue(driver.until(() -> driver.top() instanceof RegisterActivity, 5000));
		getCode("83310003");
		view("sdkEmailEditText").setText("fish@example.com");
		driver.click("Register");
		// Register is refused with the terms notice until agreeRelativeLayout has been clicked.
		// The second press follows that click.
		assertEquals(app.getString(ResHelper.getStringResIDByName(app, "sdkNeedToAgreeParallelWorldTermsOfServiceAgreementNotify")),
				view("msgTextView").getText().toString());
		driver.top().findViewById(ResHelper.getIdResIDByName(app, "agreeRelativeLayout")).performClick();
		driver.click("Register");
		loggedIn("83310003");
		assertTrue(driver.top() instanceof AppActivity);
		assertEquals("fish@example.com", last("user/smsregist").get("email"));
	}

	@Test
	public void savedUserLogsInAfterARestart() throws Exception {
		server.registType = 2;
		startGame();
		// With registType 2 the first login auto-registers, and the stored user name is then
		// expected in the callback.
		AppDriver.bridge(PW_LOGIN);
		assertTrue(driver.until(() -> AppDriver.jsHas("ThirdPartLoginCallBack"), 10000));
		String user = UserConfig.getInstance(app).getUserName();
		loggedIn(user);
		server.registType = 1;
		restart();
		AppDriver.bridge(PW_LOGIN);
		// Waits until the JS call list holds two entries, then checks that the second login names
		// the same user.
		assertTrue(driver.until(() -> AppDriver.js().size() == 2, 10000));
		loggedIn(user);
		assertEquals(user, last("user/autoLogin").get("username"));
		// autoLogin answered from the saved user, so only the first run's autoRegist exists.
		assertEquals(1, sent("user/autoRegist").size());
		String file = new String(Files.readAllBytes(new File(app.getFilesDir(), "sdkproductconfig").toPath()), "UTF-8");
		// The app's own config file must not contain the user name as plain text.
		assertFalse(file.contains(user));
		// the copy on shared storage, read when the app's own file is gone, keeps no token
		new File(app.getFilesDir(), "sdkproductconfig").delete();
		AppDriver.newProcess();
		assertEquals(user, UserConfig.getInstance(app).getUserName());
		assertEquals("", UserConfig.getInstance(app).getToken());
	}

	@Test
	public void expiredSessionRegistersAnewOrForgetsTheUser() throws Exception {
		server.registType = 2;
		UserConfig config = UserConfig.getInstance(app);
		// Saves a user with an expired token before the game starts.
		config.setUserName("83310004");
		config.setToken("expired");
		config.saveConfig();
		startGame();
		AppDriver.bridge(PW_LOGIN);
		assertTrue(driver.until(() -> AppDriver.jsHas("ThirdPartLoginCallBack"), 10000));
		assertEquals("83310004", last("user/autoLogin").get("username"));
		// autoLogin is tried with the saved name, then the server's auto-register supplies the
		// account that reaches JS.
		assertEquals(1, sent("user/autoRegist").size());
		loggedIn(UserConfig.getInstance(app).getUserName());

		server.registType = 1;
		restart();
		// With auto-register off, the test expects an expired token to clear the saved user name.
		UserConfig.getInstance(app).setToken("expired");
		AppDriver.bridge(PW_LOGIN);
		assertTrue(driver.until(() -> UserConfig.getInstance(app).getUserName().isEmpty(), 10000));
		driver.settle(500, 3000);
		// After a 3 s settle the JS call list still holds one entry, and no second autoRegist was
		// sent.
		assertEquals(1, AppDriver.js().size());
		assertEquals(1, sent("user/autoRegist").size());
	}

	@Test
	public void noticePageOpensAfterLoginAndClosesOnItsButton() {
		server.registType = 2;
		startGame();
		AppDriver.bridge(PW_LOGIN);
		assertTrue(driver.until(() -> AppDriver.jsHas("ThirdPartLoginCallBack"), 10000));
		View popup = null;
		// Scans every window view for one containing the close button. If several match, the last
		// one wins.
		for (View view : windowViews())
			if (view.findViewById(R.id.closebutton) != null)
				popup = view;
		// The notice's web view is taken as the second child of the title frame's parent.
		ViewGroup panel = (ViewGroup) popup.findViewById(R.id.titleframe).getParent();
		String url = shadowOf((WebView) panel.getChildAt(1)).getLastLoadedUrl();
		assertTrue(url, url.contains("r=sdk/notice&gameid=1001&channelid=1&merchantid=2001"));
		assertTrue(popup.findViewById(R.id.closebutton).performClick());
		// Clicking close must remove that view from the window manager.
		assertFalse(windowViews().contains(popup));
	}

	private List<View> windowViews() {
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}
}
