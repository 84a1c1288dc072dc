package com.ct.pescafeliz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.UserConfig;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.stub.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Runs the app under Robolectric as a device would: activities that are started get created on
 * top, a finished one hands its result back to the one that started it, main-thread messages,
 * timers and background tasks get time to run, and what reached JS is read from the engine
 * stand-in's log. The starts and the tests share it.
 */
public class AppDriver {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Deque<Integer> requestCodes = new ArrayDeque<>();
	public final List<String> started = new ArrayList<>();
	/** Every intent the app started, activities and others (an install, a browser). */
	public final List<Intent> intents = new ArrayList<>();

	public AppDriver() {
		PlatformServer.start(PlatformServer.PORT);
		// A device with its SD card in, so the app keeps its files in the test's own storage.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		newProcess();
		try {
			// The permissions the manifest asks for, granted as at install.
			android.app.Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's process ends and a new one starts: the SDK's singletons go, its files stay. */
	public static void newProcess() {
		PWPlatform platform = ReflectionHelpers.getStaticField(PWPlatform.class, "gPWPlatform");
		if (platform != null)
			ReflectionHelpers.callInstanceMethod(platform, "finish");
		ReflectionHelpers.setStaticField(PWPlatform.class, "gPWPlatform", null);
		ReflectionHelpers.setStaticField(UserConfig.class, "gUserConfig", null);
		ReflectionHelpers.setStaticField(SDKPropertiesUtils.class, "_properties", null);
		ReflectionHelpers.setStaticField(SDKPropertiesUtils.class, "_channel_config", null);
	}

	/** Creates, starts and resumes the activity the intent names, on top of the current one. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) {
		return (T) launch(intent, -1);
	}

	private Activity launch(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty() && !top().isFinishing())
				stack.peek().pause();
			started.add(cls.getName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.push(controller);
			requestCodes.push(requestCode);
			controller.setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Runs the app until the condition holds; false when it still does not after maxMs. */
	public boolean until(BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean())
				return true;
		}
		return false;
	}

	/**
	 * Runs the app until no activity has come or gone and no JS call has come for quietMs (at
	 * most maxMs). Looper traffic alone does not count: spinners and timers never stop.
	 */
	public void settle(long quietMs, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		long quietSince = System.currentTimeMillis();
		int seen = js().size();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMs) {
			if (step() || js().size() != seen)
				quietSince = System.currentTimeMillis();
			seen = js().size();
		}
	}

	/** One turn: due main-thread messages, 100 ms of app time, started and finished activities. */
	private boolean step() {
		boolean busy = false;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			intents.add(next);
			busy = true;
			int requestCode = -1;
			ShadowActivity.IntentForResult forResult = top() == null ? null : shadowOf(top()).peekNextStartedActivityForResult();
			if (forResult != null && forResult.intent.filterEquals(next)) {
				shadowOf(top()).getNextStartedActivityForResult();
				requestCode = forResult.requestCode;
			}
			// Other apps' screens (a browser, an installer) are only recorded.
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
				launch(next, requestCode);
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			int requestCode = requestCodes.pop();
			done.pause().stop().destroy();
			busy = true;
			if (stack.isEmpty())
				break;
			if (requestCode >= 0) {
				ShadowActivity shadow = shadowOf(done.get());
				ReflectionHelpers.callInstanceMethod(top(), "onActivityResult",
						ClassParameter.from(int.class, requestCode),
						ClassParameter.from(int.class, shadow.getResultCode()),
						ClassParameter.from(Intent.class, shadow.getResultIntent()));
			}
			stack.peek().resume();
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return busy;
	}

	/** Hands a call to the game as the JS engine does, through BoxUtils.doJavaFunction. */
	public static boolean bridge(String json) {
		try {
			return ReflectionHelpers.callStaticMethod(Class.forName("com.norlanor.game.util.BoxUtils"), "doJavaFunction",
					ClassParameter.from(String.class, json));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every JS call that reached the engine stand-in, in order. */
	public static List<String> js() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalString"))
			calls.add(item.msg);
		return calls;
	}

	public static boolean jsHas(String part) {
		for (String call : js())
			if (call.contains(part))
				return true;
		return false;
	}

	/** The view on top: a showing dialog's, else the top activity's. */
	public View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return top() == null ? null : top().getWindow().getDecorView();
	}

	/** The texts shown on the top screen, one a line. */
	public String texts() {
		StringBuilder out = new StringBuilder();
		collect(screen(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Presses the visible view on the top screen that shows the text; false when none does. */
	public boolean click(String text) {
		// a view showing the text that takes no press (a title) lets the search go on
		return find(screen(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.performClick()) != null;
	}

	/** Types value into the visible field on the top screen whose hint or text is hint; false when none is. */
	public boolean type(String hint, String value) {
		View field = find(screen(), v -> v instanceof EditText && (hint.equals(String.valueOf(((EditText) v).getHint()))
				|| hint.contentEquals(((EditText) v).getText())));
		if (field != null)
			((EditText) field).setText(value);
		return field != null;
	}

	/** The first visible view, depth first, that matches; null when none does. */
	private static View find(View view, Predicate<View> matches) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return null;
		if (matches.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), matches);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Draws the top screen into a PNG file. */
	public void png(File file) throws Exception {
		View view = screen();
		int width = view.getWidth() > 0 ? view.getWidth() : 480, height = view.getHeight() > 0 ? view.getHeight() : 800;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
