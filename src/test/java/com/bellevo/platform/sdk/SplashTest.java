package com.bellevo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bellevo.platform.sdk.util.ResHelper;
import com.ct.pescafeliz.AppDriver;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows its configured image on its colour, then opens the main activity and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void showsTheImageThenOpensTheGameAndFinishes() {
		AppDriver driver = new AppDriver();
		Application app = RuntimeEnvironment.getApplication();
		SplashScreenActivity splash = driver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ImageView image = splash.findViewById(ResHelper.getIdResIDByName(splash, "splashScreenImageView"));
		assertTrue(driver.until(() -> image.getDrawable() != null, 2000));
		ColorDrawable background = (ColorDrawable) splash.findViewById(ResHelper.getIdResIDByName(splash, "splashCreenRelativeLayout")).getBackground();
		assertNotNull(background);
		assertEquals(-16777216, background.getColor()); // the config's bgcolor
		assertTrue(driver.until(() -> driver.top() instanceof AppActivity, 5000));
		assertTrue(driver.until(splash::isFinishing, 5000));
	}
}
