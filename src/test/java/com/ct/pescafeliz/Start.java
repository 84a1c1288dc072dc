package com.ct.pescafeliz;

import android.content.Intent;

import com.bellevo.platform.sdk.demo.TestSDKActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The two programs' starts, run in Robolectric (see README):
 * mvn -q test -Dtest=Start#game -Dcalls=examples/game-calls.txt
 * mvn -q test -Dtest=Start#demo -Dcalls=examples/demo-calls.txt
 * Each line of the calls file is a bridge call as the JS game hands it to
 * BoxUtils.doJavaFunction, "click TEXT" (press the view showing TEXT on the top screen) or
 * "back". Prints the activities started, every JS call, the top screen's texts, and saves a PNG
 * of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final AppDriver driver = new AppDriver();
	private int shownActivities, shownJs;

	@Test
	public void game() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		driver.launch(launcher);
		driver.until(() -> driver.top() instanceof AppActivity, 20000);
		run("game");
	}

	@Test
	public void demo() throws Exception {
		driver.launch(new Intent(RuntimeEnvironment.getApplication(), TestSDKActivity.class));
		run("demo");
	}

	private void run(String name) throws Exception {
		driver.settle(1000, 10000);
		report();
		String calls = System.getProperty("calls");
		List<String> lines = calls == null ? List.of() : Files.readAllLines(new File(calls).toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.isBlank())
				continue;
			System.out.println("> " + line);
			if (line.equals("back"))
				driver.top().onBackPressed();
			else if (line.startsWith("click ")) {
				if (!driver.click(line.substring(6)))
					System.out.println("  (nothing shows " + line.substring(6) + ")");
			} else
				AppDriver.bridge(line);
			driver.settle(1000, 20000);
			report();
		}
		System.out.println("top screen: " + (driver.top() == null ? "none" : driver.top().getClass().getName()));
		System.out.print(driver.texts());
		File png = new File("target/start-" + name + ".png");
		driver.png(png);
		System.out.println("png: " + png.getPath());
	}

	private void report() {
		for (; shownActivities < driver.started.size(); shownActivities++)
			System.out.println("activity: " + driver.started.get(shownActivities));
		List<String> js = AppDriver.js();
		for (; shownJs < js.size(); shownJs++)
			System.out.println("js: " + js.get(shownJs));
	}
}
