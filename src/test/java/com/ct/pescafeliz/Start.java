package com.ct.pescafeliz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.bellevo.platform.sdk.demo.TestSDKActivity;
import com.bellevo.platform.stub.PlatformServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The two programs' starts, run in Robolectric (see README):
 * mvn -q test -Dtest=Start#game -Dcalls=examples/game-calls.txt
 * mvn -q test -Dtest=Start#demo -Dcalls=examples/demo-calls.txt
 * Each line of the calls file is a bridge call as the JS game hands it to
 * BoxUtils.doJavaFunction, "click TEXT" (press the view showing TEXT on the top screen),
 * "type HINT=VALUE" (type VALUE into the field whose hint or text is HINT; {sms} is the code in
 * the last SMS the platform sent) or "back". Prints the activities started, every JS call and
 * toast, the top screen's texts, and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final AppDriver driver = new AppDriver();
	private int shownActivities, shownJs, shownToasts;

	/** The device has a SIM in (Costa Rica, as the channel), so the login screen can send its code. */
	public Start() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId("712011234567890");
	}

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
			} else if (line.startsWith("type ")) {
				String[] field = line.substring(5).split("=", 2);
				// {sms}: the code the user reads in the last SMS the platform sent to the phone
				String sms = PlatformServer.start(PlatformServer.PORT).lastSms();
				if (!driver.type(field[0], field[1].replace("{sms}", sms == null ? "" : sms.replaceAll("\\D", ""))))
					System.out.println("  (no field shows " + field[0] + ")");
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
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; shownToasts < toasts.size(); shownToasts++)
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(shownToasts)), "text"));
	}
}
