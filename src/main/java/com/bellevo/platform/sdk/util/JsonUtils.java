package com.bellevo.platform.sdk.util;

import android.content.Context;
import android.os.Build;

import com.bellevo.platform.sdk.PWAppInfo;
import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.UserConfig;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Builds the request parameters of each platform call. NewTask posts every key of the returned
 * object as a form field. Every request carries the app fields (gameid, channelid, merchantid,
 * appkey), the device id and the time in seconds, and is signed last with
 * sign = md5("k1=v1&k2=v2..." over the keys in sorted order + appSecret).
 * A builder returns null when it fails, which NewTask reports as SDK_GET_REQUEST_JSON_FAULT.
 */
public class JsonUtils {
	private static final String TAG = "JsonUtils";

	/**
	 * The app info given to the platform. removeUseInfo clears it, so it is then read again from
	 * the SDK properties.
	 */
	private static PWAppInfo getAppInfo(Context Ctx)
	{
		PWAppInfo appinfo = PWPlatform.getInstance().getAppInfo();
		if(appinfo == null)
		{
			appinfo = new PWAppInfo();
			appinfo.init(Ctx);
		}
		return appinfo;
	}

	/**
	 * The IMEI, or when there is none a random id kept in the user config.
	 */
	private static String getDeviceId(Context Ctx)
	{
		String deviceid = Utils.getImei(Ctx);
		if(deviceid == null || deviceid.length() == 0)
		{
			UserConfig usercfg = UserConfig.getInstance(Ctx);
			deviceid = usercfg.getUuid();
			if(deviceid == null || deviceid.length() == 0)
			{
				deviceid = UUID.randomUUID().toString();
				try{
					usercfg.setUuid(deviceid);
				}catch(Exception e){
					LogUtils.error(TAG, e);
				}
			}
		}
		return deviceid;
	}

	private static String getVersion(Context Ctx)
	{
		try{
			return Ctx.getPackageManager().getPackageInfo(Ctx.getPackageName(), 0).versionName;
		}catch(Exception e){
			return "";
		}
	}

	private static JSONObject getBaseJson(Context Ctx) throws Exception
	{
		PWAppInfo appinfo = getAppInfo(Ctx);
		JSONObject json = new JSONObject();
		json.put("gameid", appinfo.getAppId());
		json.put("channelid", appinfo.getChannelId());
		json.put("merchantid", appinfo.getMerchantId());
		json.put("appkey", appinfo.getAppKey() == null ? "" : appinfo.getAppKey());
		json.put("device_id", getDeviceId(Ctx));
		json.put("time", System.currentTimeMillis() / 1000);
		return json;
	}

	/**
	 * Adds what the server keeps about the device: ids, model, system and app version.
	 */
	private static void putDeviceInfo(JSONObject Json, Context Ctx) throws Exception
	{
		String imsi = Utils.getImsi(Ctx);
		Json.put("imei", nz(Utils.getImei(Ctx)));
		Json.put("imsi", nz(imsi));
		Json.put("mcc_mnc", imsi != null && imsi.length() >= 5 ? imsi.substring(0, 5) : "");
		Json.put("model", nz(Build.MODEL));
		Json.put("os_version", nz(Build.VERSION.RELEASE));
		Json.put("resolution", Utils.getResolution(Ctx));
		Json.put("version", nz(getVersion(Ctx)));
		Json.put("package", Ctx.getPackageName());
	}

	private static String nz(String Value)
	{
		return Value == null ? "" : Value;
	}

	private static JSONObject sign(JSONObject Json, Context Ctx) throws Exception
	{
		ArrayList<String> keys = new ArrayList<String>();
		Iterator<String> it = Json.keys();
		while(it.hasNext()){
			keys.add(it.next());
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < keys.size(); i++){
			if(i > 0) sb.append("&");
			sb.append(keys.get(i)).append("=").append(Json.optString(keys.get(i), ""));
		}
		sb.append(nz(getAppInfo(Ctx).getAppSecret()));
		Json.put("sign", md5(sb.toString()));
		return Json;
	}

	public static String md5(String Str) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(Str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for(byte b : digest){
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * The content of the file; "" when the path is null, the file does not exist or can't be read.
	 */
	private static String fileContent(String FilePath)
	{
		if(FilePath == null || !Utils.isFileExists(FilePath))
			return "";
		try{
			File file = new File(FilePath);
			byte[] buffer = new byte[(int)file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			while(read < buffer.length){
				int n = in.read(buffer, read, buffer.length - read);
				if(n < 0) break;
				read += n;
			}
			in.close();
			return new String(buffer, 0, read, "UTF-8");
		}catch(Exception e){
			LogUtils.error(TAG, e);
			return "";
		}
	}

	/**
	 * Every builder: the base fields, then each key with its value in the order given, then the
	 * device info when WithDeviceInfo, and the signature last. A null value (only the String
	 * arguments can be null) is put as "" and numbers stay numbers. Returns null, after logging,
	 * when any step fails.
	 */
	private static JSONObject build(Context Ctx, boolean WithDeviceInfo, Object... KeysAndValues)
	{
		try{
			JSONObject json = getBaseJson(Ctx);
			for(int i = 0; i < KeysAndValues.length; i += 2){
				Object value = KeysAndValues[i + 1];
				json.put((String)KeysAndValues[i], value == null ? "" : value);
			}
			if(WithDeviceInfo)
			{
				putDeviceInfo(json, Ctx);
			}
			return sign(json, Ctx);
		}catch(Exception e){
			LogUtils.error(TAG, e);
			return null;
		}
	}

	// ---- account ----

	public static JSONObject getLoginJson(String Mobile, String Code, String CountryCode, Context Ctx)
	{
		return build(Ctx, false, "mobile", Mobile, "code", Code, "country_code", CountryCode,
				"verify_token", UserConfig.getInstance(Ctx).getVerifyToken());
	}

	public static JSONObject getAutoLoginJson(String UserName, String Token, Context Ctx, long LoginTime)
	{
		return build(Ctx, false, "username", UserName, "token", Token, "logintime", LoginTime);
	}

	/**
	 * The register screen's user name is the mobile number and its password field holds the SMS
	 * code.
	 */
	public static JSONObject getRegisterJson(String UserName, String Code, String Email, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "code", Code, "email", Email,
				"verify_token", UserConfig.getInstance(Ctx).getVerifyToken());
	}

	public static JSONObject getAutoRegisterJson(Context Ctx)
	{
		return build(Ctx, true);
	}

	/**
	 * Type says what the code is for: 1 register, 2 login, 3 bind mobile.
	 */
	public static JSONObject getIdentifyCodeJson(String Mobile, int Type, String CountryCode, String MCC_MNC, Context Ctx)
	{
		return build(Ctx, false, "mobile", Mobile, "type", Type, "country_code", CountryCode, "mcc_mnc", MCC_MNC);
	}

	public static JSONObject getBindPhoneNumberJson(String UserName, String Mobile, String Code, String CountryCode, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "mobile", Mobile, "code", Code, "country_code", CountryCode,
				"verify_token", UserConfig.getInstance(Ctx).getVerifyToken());
	}

	public static JSONObject getSetNickNameJson(String UserName, String Token, String NickName, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "token", Token, "nickname", NickName);
	}

	public static JSONObject getChangeSmspaymentLimitStateJson(String UserName, String Token, int Status, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "token", Token, "status", Status);
	}

	// ---- payment ----

	public static JSONObject getOrderInfoJson(String UserName, String Token, long LoginTime, int Alone,
			long ServerId, int RoleId, String RoleName, int DirectCharge, String ProductId, String ExtraInfo,
			String CpOrderId, int PayPlatform, String PayChannel, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "token", Token, "logintime", LoginTime, "alone", Alone,
				"server_id", ServerId, "role_id", RoleId, "role_name", RoleName, "directcharge", DirectCharge,
				"product_id", ProductId, "extra_info", ExtraInfo, "cp_order_id", CpOrderId,
				"pay_platform", PayPlatform, "pay_channel", PayChannel);
	}

	public static JSONObject getVerifyGooglePaymentJson(String UserName, String OrderId, String GoogleOrderId,
			String PurchaseData, String Signature, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "orderid", OrderId, "google_orderid", GoogleOrderId,
				"purchase_data", PurchaseData, "signature", Signature);
	}

	public static JSONObject getVerifyPaypalPaymentJson(String UserName, String OrderId, String BillNo, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "orderid", OrderId, "bill_no", BillNo);
	}

	public static JSONObject getVerifySmsPaymentJson(String UserName, String OrderId, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "orderid", OrderId, "imsi", Utils.getImsi(Ctx));
	}

	public static JSONObject getVerifyDebugPayment(String UserName, String OrderId, String BillNo, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "orderid", OrderId, "bill_no", BillNo);
	}

	// ---- statistics ----

	public static JSONObject initStatisticsJson(int IsFirstStart, Context Ctx)
	{
		return build(Ctx, true, "is_first_start", IsFirstStart);
	}

	public static JSONObject crashStatisticsJson(int Mark, String ErrorLog, Context Ctx)
	{
		return build(Ctx, true, "mark", Mark, "error_log", ErrorLog);
	}

	public static JSONObject enterGameStatisticsJson(long UId, long ServerId, Context Ctx)
	{
		return build(Ctx, false, "uid", UId, "server_id", ServerId);
	}

	public static JSONObject getEnterLoginJson(int IsFirstShow, Context Ctx)
	{
		return build(Ctx, false, "is_first", IsFirstShow);
	}

	public static JSONObject getHeartbeatJson(long UId, Context Ctx)
	{
		return build(Ctx, false, "uid", UId);
	}

	public static JSONObject getuploadRankInfoJson(String UserName, int RankType, long Stage, int Star, int Score, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "rank_type", RankType, "stage", Stage, "star", Star, "score", Score);
	}

	public static JSONObject getRankingListJson(String UserName, int RankType, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "rank_type", RankType);
	}

	public static JSONObject sendBindPhoneNumberLogJson(String UserName, String Imsi, String MCC_MNC, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "imsi", Imsi, "mcc_mnc", MCC_MNC);
	}

	public static JSONObject getRegisterDeviceJson(long UId, String RegistrationId, Context Ctx)
	{
		return build(Ctx, true, "uid", UId, "registration_id", RegistrationId);
	}

	public static JSONObject getMonitorPayJson(String UserName, int PayType, int Function, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "pay_type", PayType, "function", Function);
	}

	public static JSONObject getMonitorPayFlow(String UserName, int ProductId, int PayType, int FuncId, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "product_id", ProductId, "pay_type", PayType, "function", FuncId);
	}

	/**
	 * Sends the content of the debug data file; a missing or unreadable file sends it empty.
	 */
	public static JSONObject getUploadDebugDataJson(String UserName, String FilePath, Context Ctx)
	{
		return build(Ctx, false, "username", UserName, "data", fileContent(FilePath));
	}
}
