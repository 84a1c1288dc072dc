/*
 * Checks that both entry points come up under Robolectric. The package's launcher intent must
 * bring AppActivity to the top within the driver's 20000 wait. The texts of the TestSDKActivity
 * screen, lowercased, must contain login, share, pay and settings.
 */
package com.ct.pescafeliz;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellevo.platform.sdk.demo.TestSDKActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both programs start: the launcher reaches the game, the demo screen shows its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void launcherOpensTheGame() {
		driver.launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		assertTrue(driver.until(() -> driver.top() instanceof AppActivity, 20000));
	}

	@Test
	public void demoShowsItsButtons() {
		driver.launch(new Intent(RuntimeEnvironment.getApplication(), TestSDKActivity.class));
		String texts = driver.texts();
		for (String button : new String[] { "login", "share", "pay", "settings" })
			assertTrue(texts, texts.toLowerCase().contains(button));
	}
}
