/*
 * Groups Android helpers for the SDK: error-code text, screen and telephony details, launching
 * activities and apps, decoding image resources, roaming state, file existence and number-string
 * trimming. Most wrap their work in a try block and return a fallback value (an empty string,
 * "0*0", false or null) instead of throwing. The only shared state is errdecs, filled once under
 * the class lock.
 */
package com.bellevo.platform.sdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bellevo.platform.sdk.PWErrCode;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class Utils {
	/**
	 * Maps error codes to string resource names; several codes share one name.
	 */
	private static HashMap<Integer, String> errdecs = null;

	/**
	 * Resolves a code to a resource name by checking explicit map entries first, then ranges, then
	 * a default, and appends the code in parentheses. Example: an unmapped 1500 falls in
	 * 1001..2000 and yields the login-fault text followed by " (1500)". If the resource cannot be
	 * loaded, the result is "Error (1500)".
	 */
	public static String getErrorMessageByErrorCode(int ErrCode, Context Ctx) {
		synchronized (Utils.class) {
			if (errdecs == null) {
				errdecs = new HashMap<Integer, String>();
				errdecs.put(PWErrCode.SDK_NO_NETWORK, "sdk_no_network");
				errdecs.put(PWErrCode.SDK_NETWORK_ERROR, "sdk_network_error");
				errdecs.put(PWErrCode.SDK_LOGIN_PASSWORD_ERROR, "sdk_password_error");
				errdecs.put(PWErrCode.SDK_LOGIN_FAULT, "sdk_login_fault");

				
				errdecs.put(PWErrCode.SDK_LOGIN_USER_NOT_EXISTS, "sdk_account_not_exist");
				errdecs.put(PWErrCode.SDK_LOGIN_USER_ERROR, "sdk_login_fault");
				errdecs.put(PWErrCode.SDK_LOGIN_USER_OR_PASSWORD_ERROR, "sdk_user_or_password_error");
				errdecs.put(PWErrCode.SDK_REGISTER_FAULT, "sdk_register_fault");
				errdecs.put(PWErrCode.SDK_REG_FAIL, "sdk_register_fault");
				errdecs.put(PWErrCode.SDK_REG_USER_EXISTS, "sdk_register_user_exists");
				errdecs.put(PWErrCode.SDK_FORGET_PASSWORD_FAIL, "sdk_find_back_password_fault");
				errdecs.put(PWErrCode.SDK_REG_EMAIL_EXISTS, "sdk_reg_email_exists");
				errdecs.put(PWErrCode.SDK_REG_USER_LENGTH_ERROR, "sdk_reg_user_length_error");
				
				errdecs.put(PWErrCode.MG_BIND_MOBILE_EXISTS, "sdk_bind_mobile_exists");
				errdecs.put(PWErrCode.SDK_VERIFICATION_CODE_EXPIRED, "sdk_verification_code_expired");
				errdecs.put(PWErrCode.MG_ACCOUNT_BIND_MOBILE, "sdk_account_has_been_bind_mobile");
				errdecs.put(PWErrCode.MG_PW_NICKNAME_EXISTS, "sdkNickNameHaveUsed");
			}
		}
		String resname = "sdk_error_default";
		if (errdecs.containsKey(ErrCode))
			resname = errdecs.get(ErrCode);
		else if (ErrCode >= 1001 && ErrCode < 2001)
			resname = "sdk_login_fault";
		else if (ErrCode >= 2001 && ErrCode < 3001)
			resname = "sdk_register_fault";
		String retmsg = "Error";
		try {
			retmsg = Ctx.getString(ResHelper
					.getStringResIDByName(Ctx, resname));
		} catch (Exception e) {
		}
		return retmsg + " (" + ErrCode + ")";
	}

	/**
	 * Works only when Ctx is an Activity; any other Context fails the cast and the method returns
	 * "0*0".
	 */
	public static String getResolution(Context Ctx) {
		String s = "0*0";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			Activity act = (Activity) Ctx;
			// 获取屏幕信息
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			s = dm.widthPixels + "*" + dm.heightPixels;

		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Returns the empty string if the lookup throws, otherwise the manager's value unchanged.
	 */
	public static String getImei(Context context) {
		String s = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getDeviceId(); // 取出IMEI
		} catch (Exception e) {
		}
		return s;
	}

	public static String getImsi(Context context) {
		String s = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getSubscriberId(); // 取出IMSI
		} catch (Exception e) {
		}

		return s;
	}
	
	/**
	 * 返回Sim卡是否存在。无卡或出错返回false
	 */
	public static boolean isSimExist(Context context){
		boolean rs = true;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_ABSENT counts as missing; other states such as unknown or locked
			// leave the result true.
			int simstate = tm.getSimState();
			if(simstate == TelephonyManager.SIM_STATE_ABSENT)
				rs = false;
		} catch (Exception e) {
			rs = false;
		}
		return rs;
	}

	public static String getPhoneNumber(Context context) {
		String s = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getLine1Number(); // 取出手机号码
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * True means startActivity accepted the explicit component intent without throwing; a missing
	 * package or activity lands in the catch and yields false.
	 */
	public static boolean openActivity(String pageName, String activity,
			Context context) {
		boolean rs = false;
		try {
			ComponentName componetName = new ComponentName(
					pageName,
					activity);
			Intent intent = new Intent();
			intent.setComponent(componetName);
			context.startActivity(intent);
			rs = true;
		} catch (Exception e) {
		}
		return rs;
	}

	public static Bitmap getBitMap(Context context, int resId) {
		Bitmap rs = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and drops alpha, halving memory compared with
		// ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		// openRawResource sits outside the try, so an invalid resId throws to the caller; the
		// stream is closed only after decoding.
		rs = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return rs;
	}

	public static boolean isRoaming(Context context) {
		boolean rs = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取代表联网状态的NetWorkInfo 对象
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Reports false when there is no active network or it is not yet connected.
			if (info != null) {
				if (info.isConnected()) {
					// 检查网络是否在漫游
					rs = info.isRoaming();
				}
			}

		} catch (Exception ex) {

		}
		return rs;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filePath
	 *            文件路径
	 * @return TRUE/FALSE
	 */
	public static boolean isFileExists(String filePath) {
		boolean rs = false;
		try {
			File file = new File(filePath);
			rs = file.exists();
		} catch (Exception e) {
			Log.e("onFill", e.toString());
		}
		return rs;
	}
	
	/**
	 * 去掉末尾多余的0
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
		try {
			s = s.replaceAll(",", ".");
			// Trimming runs only when a dot follows at least one character, so integers like "100"
			// keep their zeros. Example: "12,500" becomes "12.500", then "12.5"; "3,00" becomes
			// "3.", then "3".
			if(s.indexOf(".") > 0){
				// Although the quantifier is lazy, the pattern is anchored at the end, so every
				// trailing zero is removed.
				s = s.replaceAll("0+?$", "");//去掉多余的0
				s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
			}
		} catch (Exception e) {
			// A null input throws here and is returned unchanged as null.
			e.printStackTrace();
		}
        return s;
    }
	
	/**
	 * 启动App
	 */
	public static void startAPP(String appPackageName, Context context){
		try{
			 // If the package has no launch intent, the failed start is swallowed.
			 Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
			 context.startActivity(intent);
		}catch(Exception e){
		}
	}
}
