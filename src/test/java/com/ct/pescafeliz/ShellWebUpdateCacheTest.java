/*
 * Drives the game shell's JS bridge jobs under Robolectric and checks what each one visibly does.
 * Each test launches AppActivity, sends JSON calls through AppDriver.bridge, and waits with
 * driver.until for an effect: a started activity, a view added to the game's mFrameLayout, a file
 * on external storage, a started intent, or JS calls recorded by AppDriver. Web-page jobs load
 * PlatformServer's /ad/news page. The version update instead uses a throwaway local HttpServer for
 * each call. callUntil and over are the shared steps; most tests first send a call and then
 * inspect the screen it left.
 */
package com.ct.pescafeliz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellevo.platform.stub.PlatformServer;
import com.norlanor.game.activity.FollowDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Game shell bridge jobs G3–G5: web pages, back button, version update, ids, caches, photos. */
@RunWith(RobolectricTestRunner.class)
public class ShellWebUpdateCacheTest {
	/**
	 * The news page from PlatformServer's /ad route, on its fixed port; web-page tests compare the
	 * WebView's last loaded URL against it.
	 */
	private static final String PAGE = "http://127.0.0.1:" + PlatformServer.PORT + "/ad/news";
	/**
	 * JUnit builds a new instance for each test, so each test gets its own driver and launches its
	 * own game.
	 */
	private final AppDriver driver = new AppDriver();
	private AppActivity game;

	@Before
	public void startGame() {
		game = driver.launch(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
	}

	private void call(String json) throws Exception {
		AppDriver.bridge(json);
	}

	/**
	 * Fails with the JSON as the assertion message when done does not hold within the 10000 limit
	 * given to driver.until.
	 */
	private void callUntil(String json, BooleanSupplier done) throws Exception {
		call(json);
		assertTrue(json, driver.until(done, 10000));
	}

	/** Asks for version update 60 of the APK that a local server answers with status and body. */
	private void updateFrom(int status, byte[] body, String version, BooleanSupplier done) throws Exception {
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort() when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every request under /game.apk with the given status and body. A 404 body is
		// therefore just text, not an APK.
		server.createContext("/game.apk", ex -> {
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			callUntil("{\"\":\"60\",\"data\":{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort()
					+ "/game.apk\",\"version\":\"" + version + "\"}}", done);
		} finally {
			// Stopped in finally, so the port is released even when callUntil's assertion fails.
			server.stop(0);
		}
	}

	/**
	 * Looks only at direct children of mFrameLayout and returns the first instance of type. It
	 * returns null when there is none, which is how the tests detect removal.
	 */
	private <T extends View> T over(Class<T> type) {
		for (int i = 0; i < game.mFrameLayout.getChildCount(); i++)
			if (type.isInstance(game.mFrameLayout.getChildAt(i)))
				return type.cast(game.mFrameLayout.getChildAt(i));
		return null;
	}

	@Test
	public void webPageRefreshesAndReturnTellsJs() throws Exception {
		callUntil("{\"\":\"50\",\"data\":{\"url\":\"" + PAGE + "\",\"title\":\"News\",\"portrait\":\"false\"}}",
				() -> driver.top() instanceof MyAppActivity);
		MyAppActivity page = (MyAppActivity) driver.top();
		// The call passed portrait "false", so the page asks for sensor landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
		assertEquals("News", ((TextView) page.findViewById(R.id.test_title)).getText().toString());
		WebView web = page.findViewById(R.id.webView1);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.bt_refresh).performClick();
		// One click on refresh gives exactly one reload of the WebView.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		page.findViewById(R.id.bt_return).performClick();
		// Return must both bring the game back on top and send WebviewCallback("") to JS.
		assertTrue(driver.until(() -> driver.top() == game && AppDriver.jsHas("WebviewCallback(\"\")"), 5000));
	}

	@Test
	public void webPageClosedWithTheBackKeyTellsJs() throws Exception {
		callUntil("{\"\":\"50\",\"data\":{\"url\":\"" + PAGE + "\",\"title\":\"News\",\"portrait\":\"true\"}}",
				() -> driver.top() instanceof MyAppActivity);
		driver.top().onBackPressed();
		assertTrue(driver.until(() -> driver.top() == game && AppDriver.jsHas("WebviewCallback(\"\")"), 5000));
	}

	@Test
	public void partialWebViewTakesItsShareOfTheHeightAndHides() throws Exception {
		callUntil("{\"\":\"51\",\"data\":{\"url\":\"" + PAGE + "\",\"heightRate\":\"0.5\",\"isHidden\":\"true\"}}",
				() -> over(WebView.class) != null);
		WebView web = over(WebView.class);
		DisplayMetrics dm = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// heightRate 0.5 gives (int)(heightPixels * 0.5f). For example, 1920 px gives a height of
		// 960.
		assertEquals((int) (dm.heightPixels * 0.5f), web.getLayoutParams().height);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// Job 53 must take the hidden WebView off the frame layout.
		callUntil("{\"\":\"53\"}", () -> over(WebView.class) == null);
	}

	@Test
	public void backButtonClickRemovesItAndTheWebViewAndTellsJs() throws Exception {
		call("{\"\":\"51\",\"data\":{\"url\":\"" + PAGE + "\",\"heightRate\":\"0.3\",\"isHidden\":\"false\"}}");
		// The job 51 call was sent without waiting, so this predicate waits for both the back
		// button and the WebView.
		callUntil("{\"\":\"52\"}", () -> over(ImageButton.class) != null && over(WebView.class) != null);
		ImageButton back = over(ImageButton.class);
		assertEquals(R.drawable.back_btn, shadowOf(back.getDrawable()).getCreatedFromResId());
		back.performClick();
		// Clicking the back button reports closeWebActivityScene() to JS. After that report,
		// neither view may remain.
		assertTrue(driver.until(() -> AppDriver.jsHas("closeWebActivityScene()"), 5000));
		assertNull(over(ImageButton.class));
		assertNull(over(WebView.class));
	}

	@Test
	public void removeBackButtonTakesTheWebViewToo() throws Exception {
		call("{\"\":\"51\",\"data\":{\"url\":\"" + PAGE + "\",\"heightRate\":\"0.3\",\"isHidden\":\"false\"}}");
		callUntil("{\"\":\"52\"}", () -> over(ImageButton.class) != null && over(WebView.class) != null);
		callUntil("{\"\":\"53\"}", () -> over(ImageButton.class) == null && over(WebView.class) == null);
		// Removing the button through job 53 also removes the WebView, but unlike a click it must
		// not notify JS.
		assertFalse(AppDriver.jsHas("closeWebActivityScene"));
	}

	@Test
	public void versionUpdateDownloadsShowsProgressAndInstalls() throws Exception {
		// 300 KiB whose bytes repeat 0..255, since (byte) i wraps at 256. A truncated, padded or
		// reordered download then fails the byte comparison.
		byte[] apk = new byte[300 * 1024];
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) i;
		// Done as soon as any intent is recorded; the first one must be the install intent.
		updateFrom(200, apk, "2", () -> !driver.intents.isEmpty());
		Intent install = driver.intents.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		// The file sits under a folder named by the app label and is named game__ plus the
		// version. Version "2" gives game__2.apk.
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				game.getApplicationInfo().loadLabel(game.getPackageManager()) + "/game__2.apk"), file);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		FollowDialog dialog = (FollowDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.isShowing());
		// The dialog is already closed, but its message was left at the final 100% step.
		assertEquals("正在下载新版本...100%", ((TextView) dialog.findViewById(R.id._textVMsg)).getText().toString());
		// the closed dialog's animation timer has stopped
		shadowOf(Looper.getMainLooper()).idle();
		// The main looper is idled, then the test sleeps 300 so that any still-running animation
		// would have posted its next step before the check below.
		Thread.sleep(300);
		// Steps 1 through 8 of the dialog's _handler must have no pending messages.
		Handler animation = ReflectionHelpers.getField(dialog, "_handler");
		for (int step = 1; step <= 8; step++)
			assertFalse(animation.hasMessages(step));
	}

	@Test
	public void versionUpdateThatFailsClosesTheProgressDialog() throws Exception {
		updateFrom(404, "not found".getBytes(StandardCharsets.UTF_8), "3",
				() -> ShadowDialog.getLatestDialog() instanceof FollowDialog && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(driver.intents.isEmpty());
	}

	@Test
	public void uniqueIdIsCreatedOnceAndKept() throws Exception {
		call("{\"\":\"101\"}");
		// Two calls, the first unawaited; the test waits until both answers reached JS.
		callUntil("{\"\":\"101\"}", () -> AppDriver.js().size() == 2);
		List<String> js = AppDriver.js();
		// Both calls return the same id, and it equals the text stored in .guest/unique.txt.
		assertEquals(js.get(0), js.get(1));
		String id = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				"fy/fish/App/.guest/unique.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals("getUniqueStrCallBack(\"" + id + "\")", js.get(0));
	}

	@Test
	public void deviceInfoHasNineFields() throws Exception {
		callUntil("{\"\":\"102\"}", () -> AppDriver.js().size() == 1);
		String js = AppDriver.js().get(0);
		assertTrue(js, js.startsWith("deviceInfoCallback(\"" + android.os.Build.BRAND + "|"));
		// The -1 limit keeps trailing empty fields, so an empty last value still counts. Nine
		// fields means eight separators.
		assertEquals(js, 9, js.split("\\|", -1).length);
	}

	@Test
	public void sdCacheDirReachesJs() throws Exception {
		callUntil("{\"\":\"202\"}", () -> AppDriver.js().size() == 1);
		// The cache path reaches JS with a trailing slash.
		assertEquals("setSdcardPicCache(\"" + Environment.getExternalStorageDirectory().getPath() + "/\")",
				AppDriver.js().get(0));
	}

	@Test
	public void photoCacheDirIsCreated() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "fycache");
		// Job 203 with a dir must create a photo folder inside it.
		callUntil("{\"\":\"203\",\"data\":{\"dir\":\"" + dir.getPath() + "\"}}", () -> new File(dir, "photo").isDirectory());
	}

	@Test
	public void photoQueueSavesEachPictureAndGoesOnAfterAFailure() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "fycache");
		callUntil("{\"\":\"203\",\"data\":{\"dir\":\"" + dir.getPath() + "\"}}", () -> new File(dir, "photo").isDirectory());
		// start returns the server already running on PORT, or starts it. It stores a 4x4 PNG
		// under picture id 7.
		PlatformServer.start(PlatformServer.PORT).putPhoto("7", PlatformServer.png(4, 4, 0x3366cc));
		String photo = "{\"\":\"204\",\"data\":{\"session\":\"s1\",\"\":\"%s\",\"size\":\"64\",\"sizeType\":\"1\","
				+ "\"downloadUrl\":\"http://127.0.0.1:" + PlatformServer.PORT + "/photo\"}}";
		// The %s slot takes the picture id. Id "none" is not stored, so the server answers 404.
		call(String.format(photo, "none"));
		callUntil(String.format(photo, "7"), () -> AppDriver.js().size() == 2);
		// The failure is reported first, and the queue still goes on to save picture 7.
		assertEquals(List.of("downloadFail(\"none\")", "setIconCallBack(\"7\")"), AppDriver.js());
		assertTrue(new File(dir, "photo/7.png").length() > 0);
	}
}
