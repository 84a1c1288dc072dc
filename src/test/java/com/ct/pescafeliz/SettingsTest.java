/*
 * Exercises the platform SDK's account screens and its headless phone-bind calls, all reached from
 * the game's bridge. Each test starts like a new install: start() sets the server to
 * auto-register, launches the game, waits for the SDK to leave its first-start state, and then
 * login() signs in over the bridge and reads the user name and nickname out of the first JS reply.
 * Tests then press views by resource id or by text, let the app settle, and check the top
 * activity, UserConfig, the JS log and the requests the server recorded for this user. end() puts
 * back the server's registType and the static log level for the next test.
 */
package com.ct.pescafeliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellevo.platform.sdk.BindPhoneNumberActivity;
import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.SMSPaymentSettingActivity;
import com.bellevo.platform.sdk.SetCountryActivity;
import com.bellevo.platform.sdk.SetNickNameActivity;
import com.bellevo.platform.sdk.UserConfig;
import com.bellevo.platform.sdk.UserSettingActivity;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.stub.PlatformServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** P5: settings screen (310), nickname, country, SMS limit, bind phone (308) and the headless bind calls (317, 321, 322). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Built before anything else here, so the SDK's singletons are already cleared and the
	 * permissions granted when the server is fetched and start() launches the game.
	 */
	private final AppDriver driver = new AppDriver();
	private final PlatformServer server = PlatformServer.start(PlatformServer.PORT);
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by login() from the JS reply; user also filters the server records in sent().
	 */
	private String user, nickname;

	/**
	 * The game as a fresh process (the SDK's singletons dropped, its saved config on the emulated
	 * card instead of the host's /sdcard), the server asking for auto-register, signed in from JS.
	 */
	@Before
	public void start() throws Exception {
		server.registType = 2;
		driver.launch(new Intent(app, AppActivity.class));
		// Waits for the SDK to mark its first start done before signing in, so login() runs after
		// startup is complete.
		assertTrue(driver.until(() -> !UserConfig.getInstance(app).isFirstStart(), 10000));
		login();
	}

	@After
	public void end() {
		server.registType = 1;
		// The log level is a static field of LogUtils that versionTapsLogLevelAndRemoveUser
		// changes, so it is set back to INFO here.
		LogUtils.setLogLevel(LogUtils.LOG_LEVEL_INFO);
	}

	private void login() throws Exception {
		// The call count before login, so get(calls) below reads exactly the first JS reply that
		// login produced.
		int calls = AppDriver.js().size();
		bridge("10000", "{\"login_id\":\"5\"}");
		assertTrue(driver.until(() -> AppDriver.js().size() > calls, 10000));
		// The reply carries pipe-separated pairs; for "…userName|u12|nickname|n34…" group 1 is
		// "u12" and group 2 is "n34", because \w+ stops at the next pipe.
		Matcher m = Pattern.compile("userName\\|(\\w+)\\|nickname\\|(\\w+)").matcher(AppDriver.js().get(calls));
		assertTrue(m.find());
		user = m.group(1);
		nickname = m.group(2);
	}

	private void bridge(String type, String data) throws Exception {
		// The type goes in as a string under the empty key. The settle that follows means the
		// screens the call opens and the replies it sends have arrived before the test goes on.
		AppDriver.bridge("{\"\":\"" + type + "\",\"data\":" + data + "}");
		driver.settle(300, 10000);
	}

	/**
	 * Resolves the id by resource name on whichever activity is on top, so the intended screen
	 * must already be on top; an unknown name gives id 0.
	 */
	private View view(String id) {
		Activity top = driver.top();
		return top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
	}

	private void type(String id, String text) {
		((EditText) view(id)).setText(text);
	}

	private int drawable(String name) {
		return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
	}

	/**
	 * Gives the device a ready SIM with a subscriber id;
	 * bindWithoutSimWithBoundNumberAndTakenNumber shows that without it, 308 answers result -6.
	 */
	private void sim() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId("712010123456789");
	}

	/** The code the stand-in server texted to the number, as the phone would show it. */
	private String smsCode(String mobile) {
		// Reads the server's private codes map by reflection while holding the server's lock;
		// element 0 of the number's entry is the code. A number that was never sent a code has no
		// entry, and the lookup fails.
		synchronized (server) {
			Map<String, String[]> codes = ReflectionHelpers.getField(server, "codes");
			return codes.get(mobile)[0];
		}
	}

	/** The values of key in this user's requests on route. */
	private List<String> sent(String route, String key) {
		List<String> values = new ArrayList<>();
		// Keeps only this test's user, so requests made by other accounts, such as the second
		// login in some tests, are not counted.
		for (Map<String, String> p : server.records(route))
			if (user.equals(p.get("username")))
				values.add(p.get(key));
		return values;
	}

	@Test
	public void settingsShowsTheUserAndUploadsDebugData() throws Exception {
		// A file in the app's cache directory; the Upload button sends its content, checked below
		// as the data of stat/userPaymentFlow.
		Files.writeString(new File(app.getCacheDir(), "test.txt").toPath(), "flow 42");
		bridge("310", "{}");
		assertTrue(driver.top() instanceof UserSettingActivity);
		String texts = driver.texts();
		assertTrue(texts, texts.contains(user) && texts.contains(nickname) && texts.contains("Client version V1"));
		// Before any country is picked, the settings screen shows the flag drawable for code 506.
		assertEquals(drawable("sdk_tel_506"), shadowOf(((ImageView) view("sdkCountryImageView")).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, view("sdkIsOpenSMSPaymentLimitButton").getVisibility());
		assertTrue(driver.click("Upload"));
		driver.settle(300, 10000);
		assertEquals(List.of("flow 42"), sent("stat/userPaymentFlow", "data"));
		assertEquals("Upload successful", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionTapsLogLevelAndRemoveUser() throws Exception {
		bridge("310", "{}");
		// Ten taps leave the hidden section gone and fifteen show it, which pins the threshold
		// somewhere between eleven and fifteen taps.
		for (int tap = 1; tap <= 10; tap++)
			view("sdkCientVersionRelativeLayout").performClick();
		assertEquals(View.GONE, view("sdkHiddenDataLayout").getVisibility());
		for (int tap = 1; tap <= 5; tap++)
			view("sdkCientVersionRelativeLayout").performClick();
		assertEquals(View.VISIBLE, view("sdkHiddenDataLayout").getVisibility());
		((Spinner) view("sdkDebugLevelValue")).setSelection(3);
		// Spinner position 3 is expected to set the static log level to WARN.
		assertEquals(LogUtils.LOG_LEVEL_WARN, (short) ReflectionHelpers.getStaticField(LogUtils.class, "_loglevel"));
		assertTrue(driver.click("Remove user"));
		assertEquals("", UserConfig.getInstance(app).getUserName());
	}

	@Test
	public void nicknameIsSavedAndShown() throws Exception {
		bridge("310", "{}");
		view("sdkChangeNickNameButton").performClick();
		driver.settle(300, 10000);
		assertTrue(driver.top() instanceof SetNickNameActivity);
		type("sdkNickNameEditText", "fisher" + user);
		assertTrue(driver.click("Submit"));
		assertTrue(driver.until(() -> driver.top() instanceof UserSettingActivity, 10000));
		assertTrue(driver.texts().contains("fisher" + user));
		assertEquals("fisher" + user, UserConfig.getInstance(app).getNickname());
	}

	@Test
	public void nicknameOfAnotherUserAnswers7008() throws Exception {
		String taken = nickname;
		// Drops the signed-in user and signs in again, so an auto-registered second user asks for
		// the first user's nickname.
		PWPlatform.getInstance().removeUseInfo();
		login();
		bridge("310", "{}");
		view("sdkChangeNickNameButton").performClick();
		driver.settle(300, 10000);
		type("sdkNickNameEditText", taken);
		assertTrue(driver.click("Submit"));
		driver.settle(300, 10000);
		// A refused nickname keeps the nickname screen open and shows the server's message rather
		// than going back to settings.
		assertTrue(driver.top() instanceof SetNickNameActivity);
		assertTrue(driver.texts(), driver.texts().contains("Nickname already in use"));
	}

	@Test
	public void countryPickSavesItsCodeAndFlag() throws Exception {
		bridge("310", "{}");
		view("sdkChangeCountryButton").performClick();
		driver.settle(300, 10000);
		assertTrue(driver.top() instanceof SetCountryActivity);
		assertTrue(driver.texts().contains("United Kingdom (+44)"));
		ListView list = (ListView) view("listView");
		// Clicks the row built for position 2, with id 2; the checks below expect that row to be
		// code 44.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertTrue(driver.until(() -> driver.top() instanceof UserSettingActivity, 10000));
		assertEquals("44", UserConfig.getInstance(app).getCountryCodeOfTel());
		assertEquals(drawable("sdk_tel_44"), shadowOf(((ImageView) view("sdkCountryImageView")).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void smsLimitToggleChangesStatusAndTellsServer() throws Exception {
		bridge("310", "{}");
		view("sdkIsOpenSMSPaymentLimitButton").performClick();
		driver.settle(300, 10000);
		assertTrue(driver.top() instanceof SMSPaymentSettingActivity);
		assertTrue(driver.click("Turn off limit"));
		assertTrue(driver.until(() -> driver.top() instanceof UserSettingActivity, 10000));
		assertEquals(1, UserConfig.getInstance(app).getSMSPaymentLimitStatus());
		// The toggle's private toggleOn field is read by reflection to check what the button
		// shows.
		assertEquals(false, ReflectionHelpers.getField(view("sdkIsOpenSMSPaymentLimitButton"), "toggleOn"));
		// A second tap on the settings screen changes the status straight back without opening the
		// limit screen.
		view("sdkIsOpenSMSPaymentLimitButton").performClick();
		driver.settle(300, 10000);
		assertEquals(0, UserConfig.getInstance(app).getSMSPaymentLimitStatus());
		assertEquals(true, ReflectionHelpers.getField(view("sdkIsOpenSMSPaymentLimitButton"), "toggleOn"));
		// The server receives "0" when the limit is turned off and "1" when it is turned back on,
		// the reverse of the saved status values 1 and 0.
		assertEquals(List.of("0", "1"), sent("sms/changeCeiling", "status"));
	}

	@Test
	public void bindPhoneScreenBindsAndTellsJs() throws Exception {
		sim();
		bridge("308", "{}");
		assertTrue(driver.top() instanceof BindPhoneNumberActivity);
		assertEquals("506", ((EditText) view("sdkCountryCodeOfTelEditText")).getText().toString());
		type("mobileEditText", "88001001");
		assertTrue(driver.click("Get code"));
		driver.settle(300, 10000);
		// The code is read from the server's map, as the user would type it from the text message.
		type("sdkIdentifyingCodeEditText", smsCode("88001001"));
		assertTrue(driver.click("Submit"));
		assertTrue(driver.until(() -> driver.top() instanceof AppActivity, 10000));
		// A successful bind answers result 0 with resultDesc "Error (0)", followed by the number
		// and its country code.
		assertTrue(AppDriver.js().toString(), AppDriver.jsHas("handlePWCallback(\"type|321|result|0|resultDesc|Error (0)|phoneNumber|88001001|countryCodeOfTel|506\")"));
	}

	@Test
	public void headlessCodeBindAndBoundNumber() throws Exception {
		sim();
		// Type 317 sends the code; because bridge() settles, the code is in the server's map
		// before smsCode reads it on the next line.
		bridge("317", "{\"countryCode\":\"506\",\"mobileNo\":\"88001002\"}");
		bridge("321", "{\"countryCode\":\"506\",\"mobileNo\":\"88001002\",\"verifyCode\":\"" + smsCode("88001002") + "\"}");
		assertTrue(AppDriver.js().toString(), AppDriver.jsHas("type|321|result|0|resultDesc|Error (0)|phoneNumber|88001002|countryCodeOfTel|506"));
		// Type 322 answers with the number now bound to the account.
		bridge("322", "{}");
		assertTrue(AppDriver.jsHas("handlePWCallback(\"type|322|mobileNo|88001002\")"));
	}

	@Test
	public void bindWithoutSimWithBoundNumberAndTakenNumber() throws Exception {
		bridge("308", "{}");
		// Without a ready SIM, 308 answers result -6 without a bind screen.
		assertTrue(AppDriver.jsHas("type|321|result|-6|"));
		sim();
		bridge("317", "{\"countryCode\":\"506\",\"mobileNo\":\"88001003\"}");
		bridge("321", "{\"countryCode\":\"506\",\"mobileNo\":\"88001003\",\"verifyCode\":\"" + smsCode("88001003") + "\"}");
		// With a number already bound, 308 opens no screen and answers with the bound number
		// again, so the successful 321 string appears twice.
		bridge("308", "{}");
		assertTrue(driver.top() instanceof AppActivity);
		assertEquals(2, AppDriver.js().stream().filter(c -> c.contains("type|321|result|0|resultDesc|Error (0)|phoneNumber|88001003|")).count());
		// Binding a second number to the same account answers 7007, whatever the verify code.
		bridge("321", "{\"countryCode\":\"506\",\"mobileNo\":\"88001004\",\"verifyCode\":\"1\"}");
		assertTrue(AppDriver.jsHas("type|321|result|7007|resultDesc|This account already has a phone number (7007)"));

		// A second auto-registered user now tries the number the first user bound.
		PWPlatform.getInstance().removeUseInfo();
		login();
		bridge("308", "{}");
		type("mobileEditText", "88001003");
		assertTrue(driver.click("Get code"));
		driver.settle(300, 10000);
		type("sdkIdentifyingCodeEditText", smsCode("88001003"));
		assertTrue(driver.click("Submit"));
		driver.settle(300, 10000);
		assertTrue(driver.top() instanceof BindPhoneNumberActivity);
		assertTrue(driver.texts(), driver.texts().contains("This phone number is already bound"));
		// That attempt also reaches JS as result 7006, while the bind screen stays open with the
		// message.
		assertTrue(AppDriver.jsHas("type|321|result|7006|"));
	}
}
