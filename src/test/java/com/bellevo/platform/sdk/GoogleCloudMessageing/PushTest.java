/*
 * Robolectric tests that deliver GCM intents to GCMIntentService in a freshly started demo app.
 * Message intents carry a JSON data extra. The tests expect one notification per message id,
 * nothing for an id delivered again after the user cleared it, and a content intent carrying that
 * message's own open_url. A registration intent is checked against the stat/registeDevice records
 * on the local PlatformServer after a login. Each delivery builds and starts a new service
 * instance and waits for it to stop itself, so every assertion runs after the worker has finished
 * with the intent.
 */
package com.bellevo.platform.sdk.GoogleCloudMessageing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellevo.platform.sdk.demo.DemoTest;
import com.bellevo.platform.sdk.demo.GCMIntentService;
import com.bellevo.platform.stub.PlatformServer;
import com.ct.pescafeliz.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** GCM intents delivered to the demo's push service: messages notify, registration ids reach the platform. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AppDriver driver;

	@Before
	public void runTheApp() {
		driver = DemoTest.freshDemo(); // the SDK has run once on the device
	}

	@Test
	public void messagePostsOneNotificationPerId() {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class)
				.putExtra("data", "{\"id\":\"m1\",\"title\":\"Fish\",\"content\":\"Come back\",\"package_name\":\"com.example.none\",\"open_url\":\"http://127.0.0.1:18321/ad/app\"}");
		assertNotNull(app.getPackageManager().resolveService(message, 0)); // declared in the manifest
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		deliver(message);
		assertEquals(1, notifications.size());
		assertEquals("Fish", notifications.getAllNotifications().get(0).extras.getString("android.title"));
		manager.cancelAll(); // the user opens it
		// Redelivering m1 after cancelAll must post nothing. deliver builds a new service object
		// each time, so the handled id has to be remembered outside the service instance.
		deliver(message);
		assertEquals(0, notifications.size());
	}

	@Test
	public void laterMessagesOpenTheirOwnLinkAndNotifyOnce() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// Each message here names the app's own package, where the first test named another
		// package.
		String game = ",\"package_name\":\"" + app.getPackageName() + "\"";
		deliver(push("{\"id\":\"m1\",\"title\":\"Fish\",\"content\":\"One\"" + game + ",\"open_url\":\"http://127.0.0.1:18321/ad/one\"}"));
		Intent two = push("{\"id\":\"m2\",\"title\":\"Fish\",\"content\":\"Two\"" + game + ",\"open_url\":\"http://127.0.0.1:18321/ad/two\"}");
		deliver(two);
		// After m1 and m2, the first notification listed must already carry m2's open_url, so the
		// later message's link is the one shown.
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("http://127.0.0.1:18321/ad/two", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("open_url"));
		manager.cancelAll();
		deliver(two); // delivered again
		assertEquals(0, notifications.size());
		// A new id with no open_url still posts exactly one notification after the cancel.
		deliver(push("{\"id\":\"m3\",\"title\":\"Fish\",\"content\":\"No link\"" + game + "}"));
		assertEquals(1, notifications.size());
	}

	/**
	 * Targets GCMIntentService directly with the given JSON as the data extra, as in the first
	 * test.
	 */
	private Intent push(String data) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class).putExtra("data", data);
	}

	@Test
	public void registrationIdReachesThePlatform() throws Exception {
		// Signs in through the demo's login screen before the registration intent arrives.
		driver.click("Login");
		driver.settle(500, 10000);
		DemoTest.logIn(driver);
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").setClass(app, GCMIntentService.class)
				.putExtra("registration_id", "reg-42"));
		// Polls the server's registeDevice records for up to 5000 ms until one of them mentions
		// reg-42.
		assertTrue(driver.until(() -> PlatformServer.start(PlatformServer.PORT).records("stat/registeDevice").stream()
				.anyMatch(r -> r.toString().contains("reg-42")), 5000));
	}

	/** As GCM does: starts the service with the intent, until its worker thread is done with it. */
	private void deliver(Intent intent) {
		// startCommand(0, 1) passes the intent as start id 1. The poll then allows up to 10 s for
		// the service to call stopSelf.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		assertTrue(driver.until(() -> shadowOf(service).isStoppedBySelf(), 10000));
	}
}
