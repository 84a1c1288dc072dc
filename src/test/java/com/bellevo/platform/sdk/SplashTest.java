/*
 * Robolectric tests of SplashScreenActivity as the package's launcher. With the build's splash
 * config it shows an image on a coloured background, then AppActivity comes to the top and the
 * splash finishes. The WithoutConfig subclass returns the system's assets, so no splash config can
 * be read, and the test checks that the hand-over still happens. Because that subclass exists only
 * in the tests, it is added to the package manager at run time with main_activity metadata naming
 * AppActivity.
 */
package com.bellevo.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
		// Launching through the package's launch intent makes the manifest's launcher the activity
		// that starts.
		SplashScreenActivity splash = driver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ImageView image = splash.findViewById(ResHelper.getIdResIDByName(splash, "splashScreenImageView"));
		// The drawable may be set after launch, so the test allows it up to 2 s.
		assertTrue(driver.until(() -> image.getDrawable() != null, 2000));
		ColorDrawable background = (ColorDrawable) splash.findViewById(ResHelper.getIdResIDByName(splash, "splashCreenRelativeLayout")).getBackground();
		assertNotNull(background);
		assertEquals(-16777216, background.getColor()); // the config's bgcolor
		assertTrue(driver.until(() -> driver.top() instanceof AppActivity, 5000));
		assertTrue(driver.until(splash::isFinishing, 5000));
	}

	/** The launcher of a build whose assets hold no splash config. */
	public static class WithoutConfig extends SplashScreenActivity {
		@Override
		public AssetManager getAssets() {
			// System assets hold none of the app's files, so the splash config is not found.
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void withoutImagesItStillOpensTheGame() {
		AppDriver driver = new AppDriver();
		Application app = RuntimeEnvironment.getApplication();
		// Built by hand because the subclass lives only in the tests. Without the main_activity
		// entry, the splash would have no target named in its metadata.
		ActivityInfo launcher = new ActivityInfo();
		launcher.packageName = app.getPackageName();
		launcher.name = WithoutConfig.class.getName();
		launcher.metaData = new Bundle();
		launcher.metaData.putString("main_activity", AppActivity.class.getName());
		shadowOf(app.getPackageManager()).addOrUpdateActivity(launcher);
		SplashScreenActivity splash = driver.launch(new Intent(app, WithoutConfig.class));
		// With no images, the hand-over to AppActivity must still happen within 5 s.
		assertTrue(driver.until(() -> driver.top() instanceof AppActivity, 5000));
		assertTrue(driver.until(splash::isFinishing, 5000));
	}
}
