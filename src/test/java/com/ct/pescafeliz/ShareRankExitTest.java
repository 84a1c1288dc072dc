/*
 * Exercises the SDK features the game reaches over its bridge (share, like, ranking, exit dialog,
 * promo code, gift packs and country code) against the local PlatformServer at BASE. signIn
 * launches the game, waits for the SDK to switch to auto-register, logs in and waits for
 * ThirdPartLoginCallBack. Tests then make a bridge call and either poll the JS log for a
 * handlePWCallback reply through jsGets, or inspect the intents and screens the driver recorded.
 * Some tests set up what they check by changing the SDK's loaded properties, its UserConfig
 * singleton or the Robolectric package manager, and post() talks to the server directly as another
 * client would.
 */
package com.ct.pescafeliz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.RankingListActivity;
import com.bellevo.platform.sdk.UserConfig;
import com.bellevo.platform.sdk.share.FacebookLikeActivity;
import com.bellevo.platform.sdk.share.FacebookShareActivity;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.stub.PlatformServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** P4 from the game's bridge: share, like, ranking, exit dialog, promo code, gift packs, country code. */
@RunWith(RobolectricTestRunner.class)
public class ShareRankExitTest {
	private static final String BASE = "http://127.0.0.1:" + PlatformServer.PORT;
	/**
	 * Built before the server field and before signIn, so the SDK's singletons are cleared and the
	 * permissions granted first.
	 */
	private final AppDriver driver = new AppDriver();
	private final PlatformServer server = PlatformServer.start(PlatformServer.PORT);
	private final Application app = RuntimeEnvironment.getApplication();

	/** The game started, and a user signed in by auto-register. */
	@Before
	public void signIn() {
		server.registType = 2;
		driver.launch(new Intent(app, AppActivity.class));
		// The private isAutoRegister flag is read by reflection and becomes true once the SDK has
		// taken up the server's registType 2.
		assertTrue(driver.until(() -> (Boolean) ReflectionHelpers.getField(PWPlatform.getInstance(), "isAutoRegister"), 10000));
		call("10000", "{\"login_id\":\"5\"}");
		assertTrue(driver.until(() -> AppDriver.jsHas("ThirdPartLoginCallBack"), 10000));
	}

	@After
	public void tearDown() {
		// Puts the server back to registType 1 after each test.
		server.registType = 1;
	}

	private void call(String type, String data) {
		AppDriver.bridge("{\"\":\"" + type + "\",\"data\":" + data + "}");
	}

	private boolean jsGets(String part) {
		// Polls for up to 10 s; with part "type|302|result|0|", a log entry containing
		// handlePWCallback("type|302|result|0|…") matches.
		return driver.until(() -> AppDriver.jsHas("handlePWCallback(\"" + part), 10000);
	}

	/**
	 * Returns the first recorded intent whose component is cls, and fails the test with the class
	 * name when none was started.
	 */
	private Intent startedIntent(Class<?> cls) {
		for (Intent intent : driver.intents)
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()))
				return intent;
		throw new AssertionError(cls.getName() + " not started");
	}

	@Test
	public void shareTakesTheServersImageAndLinkAndReportsToJs() {
		Properties props = ReflectionHelpers.callStaticMethod(SDKPropertiesUtils.class, "getProperties",
				ClassParameter.from(Context.class, app));
		// The local property points at own.png, yet the assertions below expect /ad/app.png, the
		// image the share takes from the server.
		props.setProperty("appImageUrl", BASE + "/ad/own.png");
		call("301", "{\"title\":\"Fish\",\"content\":\"Play it\"}");
		assertTrue(jsGets("type|301|result|0|message|"));
		Intent share = startedIntent(FacebookShareActivity.class);
		assertEquals("Fish", share.getStringExtra("shareTitle"));
		assertEquals("Play it", share.getStringExtra("content"));
		assertEquals(BASE + "/ad/app.png", share.getStringExtra("imageUrl"));
		assertEquals(BASE + "/ad/app", share.getStringExtra("contentUrl"));
	}

	@Test
	public void likePressesTheLikeViewAndReportsToJs() {
		call("302", "{}");
		assertTrue(jsGets("type|302|result|0|"));
		assertEquals(BASE + "/ad/like", startedIntent(FacebookLikeActivity.class).getStringExtra("likeUrl"));
	}

	@Test
	public void likeWithoutLikeUrlLogsAndStays() {
		// Started directly, with no likeUrl extra.
		FacebookLikeActivity like = driver.launch(new Intent(app, FacebookLikeActivity.class));
		driver.settle(1500, 5000);
		assertTrue(driver.top() == like && !like.isFinishing());
		boolean logged = false;
		// The missing URL is expected to leave an ERROR entry under the PWSDK tag that mentions
		// NullPointerException, while the activity stays open.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PWSDK"))
			logged |= item.type == Log.ERROR && item.msg.contains("NullPointerException");
		assertTrue(logged);
	}

	@Test
	public void rankUploadReachesTheServer() {
		// The number of records before the call, which is also the index of the new record read
		// with get(before) below.
		int before = server.records("stat/gameRankStat").size();
		call("304", "{}");
		assertTrue(driver.until(() -> server.records("stat/gameRankStat").size() > before, 10000));
		Map<String, String> sent = server.records("stat/gameRankStat").get(before);
		// The five fields are compared as one joined string, e.g. "u1|2|10|20|10001", so one
		// failure shows all of them.
		assertEquals(me() + "|2|10|20|10001", sent.get("username") + "|" + sent.get("rank_type") + "|" + sent.get("stage")
				+ "|" + sent.get("star") + "|" + sent.get("score"));
	}

	@Test
	public void rankListShowsTheServersRanks() throws Exception {
		// a player from Brazil ahead of everyone; the signed-in one has no country, so flag 506
		String code = post("sms/sendCode", "mobile=5511999").getJSONObject("data").getString("sms_code");
		post("user/smsLogin", "mobile=5511999&code=" + code + "&country_code=55");
		post("stat/gameRankStat", "username=5511999&rank_type=2&stage=50&star=1&score=99");
		call("304", "{}");
		call("307", "{}");
		// The list shows the signed-in name only after the upload from 304 and the list request
		// from 307 have both been answered.
		assertTrue(driver.until(() -> driver.texts().contains(me()), 10000));
		assertEquals(View.GONE, driver.top().findViewById(R.id.stageTextView).getVisibility());
		ListView list = driver.top().findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
			View row = list.getChildAt(i);
			// Rows alternate: odd indexes get 0xffd8eeca, even ones white.
			assertEquals(i % 2 == 1 ? 0xffd8eeca : 0xffffffff, ((ColorDrawable) row.getBackground()).getColor());
			assertEquals(View.GONE, row.findViewById(R.id.item_stage).getVisibility());
			if (i == 0)
				assertEquals("1|5511999|99|" + R.drawable.sdk_tel_55, item.get("item_rank") + "|" + item.get("item_user") + "|"
						+ item.get("item_score") + "|" + item.get("item_country_icon"));
			if (me().equals(item.get("item_user"))) {
				assertEquals(R.drawable.sdk_tel_506, item.get("item_country_icon"));
				// The displayed rank is the 1-based position of this user's row.
				assertTrue(driver.texts().contains("Your rank: " + (i + 1)));
			}
		}
	}

	/**
	 * Wraps the checked exceptions so that lambdas and assertions can call it directly.
	 */
	private static String me() {
		try {
			return PWPlatform.getInstance().getPWAccountInfo().getUserName();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void rankListErrorReplyShowsItsMessage() {
		// An unknown user name makes the server answer with an error, whose message the list
		// screen shows.
		driver.launch(new Intent(app, RankingListActivity.class).putExtra("userName", "nobody").putExtra("rankType", 2));
		assertTrue(driver.until(() -> driver.texts().contains("Account does not exist"), 10000));
	}

	@Test
	public void exitDialogLoadsTheAdAndReportsCancelAndExit() {
		call("303", "{}");
		assertTrue(driver.until(() -> driver.texts().contains("Quit"), 10000));
		View ad = driver.screen().findViewById(R.id.sdkQuitAdRelativeLayout);
		// The ad image arrives later than the dialog text, so this polls until the background is a
		// bitmap.
		assertTrue(driver.until(() -> ad.getBackground() instanceof BitmapDrawable, 10000));
		Bitmap image = ((BitmapDrawable) ad.getBackground()).getBitmap(); // the server's 320 x 200 ad
		assertEquals("320x200", image.getWidth() + "x" + image.getHeight());
		// With activity checks on, an intent that nothing resolves fails to start, so the ad's
		// link works only through the browser registered here.
		shadowOf(app).checkActivities(true); // no stock browser on this device, another one
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BASE + "/ad/quit")), browser);
		ad.performClick();
		assertTrue(driver.until(() -> !driver.intents.isEmpty(), 5000));
		// The browser's package is not the app's, so the driver only records the intent and
		// nothing is launched.
		Intent open = driver.intents.get(driver.intents.size() - 1); // the browser
		assertEquals(Intent.ACTION_VIEW + " " + BASE + "/ad/quit", open.getAction() + " " + open.getDataString());
		assertTrue(driver.click("Cancel"));
		assertTrue(jsGets("type|303|isExit|false"));
		call("303", "{}");
		// Pressing Quit is retried each turn until the button is on screen and takes the press.
		assertTrue(driver.until(() -> driver.click("Quit"), 10000));
		assertTrue(jsGets("type|303|isExit|true"));
	}

	@Test
	public void promoCodeSwitchesAndSavesTheChannel() {
		call("305", "{\"promoCode\":\"NOPE\"}");
		assertTrue(jsGets("type|305|isPromoValid|false"));
		call("305", "{\"promoCode\":\"PESCA2\"}");
		assertTrue(jsGets("type|305|isPromoValid|true"));
		// Dropping the singleton makes getInstance read the saved config again, so channel 2 shows
		// the switch was saved and not only held in memory.
		ReflectionHelpers.setStaticField(UserConfig.class, "gUserConfig", null);
		assertEquals(2, UserConfig.getInstance(app).getChannelId());
		call("318", "{}");
		// After the promo code switched the channel, 318 answers country code 55.
		assertTrue(jsGets("type|318|countryCode|55"));
	}

	@Test
	public void giftPacksAndCountryCodeAnswerFromChannelAndSim() {
		call("306", "{}");
		// With no subscriber id set, gift packs are refused; with one, they are allowed and the
		// country code becomes 506.
		assertTrue(jsGets("type|306|canUseGameGiftPack|false"));
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("712011234567890");
		call("306", "{}");
		assertTrue(jsGets("type|306|canUseGameGiftPack|true"));
		call("318", "{}");
		assertTrue(jsGets("type|318|countryCode|506"));
	}

	private static JSONObject post(String route, String form) throws Exception {
		// The route is URL-encoded into the r parameter and the form goes as the request body; the
		// reply body is parsed as JSON, and an error status makes getInputStream throw.
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE + "/index.php?r=" + URLEncoder.encode(route, "UTF-8")).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
