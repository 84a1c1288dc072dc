/*
 * Holds static helpers for the cocos2d-x AppActivity. One group overlays a WebView on the top part
 * of the activity's mFrameLayout and adds a back button that removes the overlay and tells the
 * game handler. Another group checks external storage, network type, the phone number and the
 * navigation bar. The WebView and button live in static fields, so there is at most one of each,
 * and addPartialWebView closes any earlier WebView first. Each Activity passed in is cast to
 * AppActivity and must be one. The methods that add or remove views touch the view tree, so
 * Android requires them to run on the UI thread.
 */
package com.norlanor.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class GameUtils {
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * The single overlay WebView. It is null when none is shown.
	 */
	private static WebView wv = null;
	private static ImageButton wvBackBtn = null;
	/**
	 * True from the start of a load until the page first reports 100% progress. It records that
	 * image blocking still has to be lifted.
	 */
	private static boolean wvBlockLoadingNetworkImage = false; // 阻止图片加载

	private static FollowDialog pd = null;

	public static void addPartialWebView(final Activity act, final String url,
			float heightRate, boolean isHiden) {

		// Nothing happens when act or its mFrameLayout is null.
		if (act != null) {
			AppActivity app = (AppActivity) act;
			if (app.mFrameLayout != null) {

				safeClosePartialWebView(act);

				wv = new WebView(act);

				DisplayMetrics dm = new DisplayMetrics();
				act.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Uses the full screen width and a fraction of its height. Example: a
				// 1920-pixel-high screen with heightRate 0.5 gives 960 pixels.
				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(dm.widthPixels,
						(int) (dm.heightPixels * heightRate));
				fl.gravity = Gravity.TOP;

				app.mFrameLayout.addView(wv, fl);

				wv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null); // 相当于重置
																				// webview
				wvBlockLoadingNetworkImage = true; // 当使用wv.getSettings()
													// .setBlockNetworkImage(true);
													// 时，只有当loadUrl(url)
													// 成功后才设置为
													// false,否则，WebView
													// 将一直使用旧内容
				wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
				// Network images are held back until the page finishes, so text and layout can
				// render first.
				wv.getSettings().setBlockNetworkImage(true); // 阻塞加载网络图片

				// Uses cached content when any exists, even if it is stale, and otherwise goes to
				// the network.
				wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
				wv.getSettings().setDomStorageEnabled(true);
				wv.getSettings().setDatabaseEnabled(true);
				wv.getSettings().setAppCacheEnabled(true);
				wv.getSettings().setAllowFileAccess(true); // 设置可以访问文件

				// The database and app cache both go to a "/webcache" folder under the app's
				// private files directory.
				String cacheDirPath = act.getFilesDir().getAbsolutePath()
						+ APP_CACAHE_DIRNAME;
				wv.getSettings().setDatabasePath(cacheDirPath); // 数据库缓存路径
				wv.getSettings().setAppCachePath(cacheDirPath); // 存储数据缓存路径

				System.out.println("getDatabasePath:"
						+ wv.getSettings().getDatabasePath());

				wv.getSettings().setJavaScriptEnabled(true);
				wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				wv.getSettings().setSupportZoom(false);
				wv.getSettings().setBuiltInZoomControls(false);
				wv.getSettings().setUseWideViewPort(true);
				wv.getSettings().setLoadWithOverviewMode(true);
				wv.setFocusable(false);
				wv.setFocusableInTouchMode(false);
				wv.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						System.out
								.println("-------- shouldOverrideUrlLoading--url:"
										+ url);

						// Loads every clicked link in the same WebView. Returning true tells the
						// WebView the load is already handled.
						view.loadUrl(url);
						return true;
					}
				});
				wv.setWebChromeClient(new WebChromeClient() {
					// 页面加载完成后解除网络图片阻塞
					@Override
					public void onProgressChanged(WebView view, int progress) {
						// Lifts image blocking once. The flag stops later 100% reports from
						// repeating it, and the null check covers a WebView that was closed during
						// loading.
						if (progress == 100) {
							if (wvBlockLoadingNetworkImage) {
								if (wv != null)
									wv.getSettings().setBlockNetworkImage(false);
								wvBlockLoadingNetworkImage = false;
							}
						}
						super.onProgressChanged(view, progress);
					}
				});
				// A hidden WebView still loads its page. GONE only removes it from the layout.
				if (isHiden) {
					wv.setVisibility(View.GONE);
				}
				wv.loadUrl(url);

				System.out.println("-------- url:" + url);
				System.out.println("wv.getSettings().getCacheMode():"
						+ wv.getSettings().getCacheMode());

				// The WebView was just added on top, so the existing back button is raised again
				// to stay clickable above it.
				if (wvBackBtn != null) {
					// wvBackBtn提到front
					app.mFrameLayout.bringChildToFront(wvBackBtn);
				}
			}
		}

	}

	public static void safeClosePartialWebView(Activity act) {

		// wv close
		if (act != null) {
			AppActivity app = (AppActivity) act;
			if (app.mFrameLayout != null) {
				if (wv != null) {
					app.mFrameLayout.removeView(wv);
					wv.destroy();
				}
			}
		}
		// The reference is cleared in every case, including when act is null and the view was not
		// removed.
		wv = null;
	}

	public static void safeAddBackBtn(final Activity act) {
		System.out.println("safeAddBackBtn1");
		// The button is created once. Later calls only log while it exists.
		if (wvBackBtn == null && act != null) {
			AppActivity app = (AppActivity) act;
			if (app.mFrameLayout == null) {
				System.out.println("safeAddBackBtn3");
				return;
			} else {
				System.out.println("safeAddBackBtn3");
			}
			wvBackBtn = new ImageButton(act);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels and position the button at the top left of the parent.
			lp.setMargins(10, 15, 10, 15);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			wvBackBtn.setLayoutParams(lp);
			// The icon is looked up by resource name at run time. If no drawable with that name
			// exists, getIdentifier returns 0.
			wvBackBtn.setImageResource(act
					.getResources()
					.getIdentifier("back_btn", "drawable", act.getPackageName()));
			// The background is made fully transparent, so only the icon shows.
			wvBackBtn.getBackground().setAlpha(0);
			wvBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					safeClosePartialWebViewKeyBack();

				}
			});

			app.mFrameLayout.addView(wvBackBtn);

		} else {
			System.out.println("safeAddBackBtn2");
		}

	}

	// 处理web view 关闭
	public static void safeClosePartialWebViewKeyBack() {
		Cocos2dxActivity act = AppActivity.getActivity();
		if (act != null) {
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}

			// Removing the button also closes the WebView. After that, the game is told to close
			// its web scene.
			safeRemoveBackBtn(act);
			AppActivity.getGameHandler().closeWebActivityScene();
		}

	}

	public static void safeRemoveBackBtn(Activity act) {

		// Even with no button, the WebView is still closed below.
		if (wvBackBtn != null) {
			if (act != null) {
				AppActivity app = (AppActivity) act;
				if (app.mFrameLayout != null) {
					app.mFrameLayout.removeView(wvBackBtn);
				}
			}
			wvBackBtn = null;
		}
		// 同时移除wvBackButton与wv
		safeClosePartialWebView(act);
	}

	/**
	 * 取sdcard路径
	 * 
	 * @return
	 */
	public static String getSdcardPicCache() {
		File sd = Environment.getExternalStorageDirectory();
		String path = sd.getPath();
		Log.d("----getSdcardPicCache\u951b\ufffd\u6769\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd---path------------", path);
		return path + "/";
	}

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return boolean
	 */
	public static boolean ExistSDCard() {
		// Only a writable mount counts. A read-only mounted card returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 获取网络状态，wifi,wap,net,lte.
	 * 
	 * @return int 网络状态 {@link Const#NETTYPE_CMNET}; {@link Const#NETTYPE_CMWAP};
	 *         {@link Const#NETTYPE_WIFI}; {@link Const#NETTYPE_LTE}
	 */
	public static int getNetworkType() {
		// Stays 0 when there is no active network or its type matches no branch.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) AppActivity
				.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}

		int nType = networkInfo.getType();
		// Non-LTE mobile: an extra info of "cmnet" in any case gives CMNET, other non-empty text
		// gives CMWAP, and empty or null leaves 0. LTE mobile falls through to the last branch.
		if (nType == ConnectivityManager.TYPE_MOBILE && networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (!isEmpty(extraInfo)) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = Const.NETTYPE_CMNET;
				} else {
					netType = Const.NETTYPE_CMWAP;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = Const.NETTYPE_WIFI;
		} else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
			netType = Const.NETTYPE_LTE;
		}
		return netType;
	}

	/**
	 * 判断字符串是否为null、空串或只含空白字符（空格、制表符、回车、换行）
	 * 
	 * @param input
	 *            要检查的字符串，可为null
	 * @return <code>true</code> 若字符串为null、空或全为空白字符
	 */
	public static boolean isEmpty(String input) {
		// Only space, tab, CR and LF count as blank. For example, "  \n" is empty, but a string
		// holding any other character, including other Unicode whitespace, is not.
		if (input == null || "".equals(input))
			return true;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 取得自己的电话号码
	 * 
	 * @return 电话号码
	 */
	public static String doGetMyTelNo() {
		String _strMyTelNo = "";
		TelephonyManager mTelephonyMgr = (TelephonyManager) AppActivity
				.getActivity().getSystemService(
						AppActivity.getActivity().TELEPHONY_SERVICE);

		System.out.println("mTelephonyMgr.getLine1Number()="
				+ mTelephonyMgr.getLine1Number());

		if ((mTelephonyMgr.getLine1Number() != null)
				&& (!mTelephonyMgr.getLine1Number().equals(""))) {
			// 验字符串有效性，排除输入"1111111111111"这样无效的手机号码的情况
			String value = "+8613800000000";
			if ((value != null) && (value.length() >= 13)) {
				value = value.substring(3);
				System.out.println("doGetMyTelNo  value=" + value);

				// Matches exactly 11 digits that start with 1 followed by 3 to 8. For example,
				// "+8613800000000" minus its first three characters gives "13800000000", which
				// matches.
				String regExp = "^[1][3-8][0-9]{9}$";
				Pattern p = Pattern.compile(regExp);
				Matcher m = p.matcher(value);

				if (m.find()) {
					System.out.println("doGetMyTelNo---------------m.find()=true");
					_strMyTelNo = mTelephonyMgr.getLine1Number();
				} else {
					_strMyTelNo = "";
				}
			} else {
				_strMyTelNo = "";
			}
		}
		return _strMyTelNo;
	}

	// 无实体菜单键且无实体返回键时认为有虚拟导航栏
	@SuppressLint("NewApi")
	public static boolean checkDeviceHasNavigationBar(Context activity) {
		boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// True only when the device has neither a permanent menu key nor a back key.
		return !hasMenuKey && !hasBackKey;
	}

	public static boolean isFull(Context activity) {
		boolean isf = false;
		String BRAND = Build.BRAND;
		BRAND = BRAND.toUpperCase();
		boolean hasNavigationBar = GameUtils.checkDeviceHasNavigationBar(activity);
		// The brand is compared in upper case, so the match ignores case. A matching brand counts
		// as full regardless of the navigation bar. Other brands count only when there is no
		// navigation bar.
		if (BRAND.indexOf("HUAWEI") != -1) {
			isf = true;
		} else {
			if (!hasNavigationBar) {
				isf = true;
			}
		}
		boolean hasBackKey = KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// A back key overrides everything else. The result is therefore true only with no back key
		// and either a matching brand or a permanent menu key.
		if (hasBackKey) {
			isf = false;
		}
		return isf;
	}
}
