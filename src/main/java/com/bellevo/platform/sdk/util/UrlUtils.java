/*
 * Builds full server request URLs from integer endpoint ids. On first use, getUrl fills two shared
 * statics under the class lock. One is the server base, read from the SDK properties under the
 * debug or product key depending on PWPlatform.isDebug. The other is a map from id to route path.
 * Each call then appends the mapped path to the base.
 */
package com.bellevo.platform.sdk.util;

import android.content.Context;

import com.bellevo.platform.sdk.PWPlatform;

import java.util.HashMap;

public class UrlUtils {
	/**
	 * Endpoint ids passed to getUrl; an id resolves only if the map-filling block puts it, and the
	 * values serve purely as distinct map keys.
	 */
	public static final int login_url = 1;
	public static final int auto_login_url = 2;
	public static final int register_url = 3;
	public static final int change_password_url = 4;
	public static final int forget_password_url = 5;
	public static final int init_statistics_url = 6;
	public static final int crash_statistics_url = 7;
	public static final int enter_game_statistics_url = 8;
	public static final int recharge_url = 9;
	public static final int verify_paypal_payment_url = 10;
	public static final int hearbeat_url = 11;
	public static final int sms_code_url = 12;
	public static final int auto_register_url = 13;
	public static final int game_rank_url = 14;
	public static final int verify_sms_payment_url = 15;
	public static final int get_ranking_list_url = 16;
	public static final int enter_login_url = 17;
	public static final int bind_mobile_url = 18;
	public static final int bind_mobile_log_url = 19;
	public static final int verify_google_payment_url = 20;
	public static final int register_device_url = 21;
	public static final int set_user_info_url = 22;
	public static final int upload_debug_data_url = 23;
	public static final int change_ceiling_url = 24;
	public static final int monitor_pay_url = 25;//监控
	public static final int save_mt_order = 26;
	public static final int verify_debug_payment = 27;
	public static final int show_notice_url = 28;
	public static final int monitor_pay_flow = 29;//监控流水
	/**
	 * Cached base address, chosen once, so a later change to PWPlatform.isDebug does not switch
	 * servers while these statics live.
	 */
	private static String _server = null;
	private static HashMap<Integer, String> _urls = null;
	
	/**
	 * Property keys handed to SDKPropertiesUtils, not the addresses themselves.
	 */
	private static final String debug_server = "debug_server";
	private static final String product_server = "product_server";
	
	/**
	 * Returns the base followed by the path, or null when the id has no entry or anything in the
	 * lookup throws. Example: getUrl(ctx, recharge_url) gives the configured base followed by
	 * /index.php?r=currency/recharge.
	 */
	public static String getUrl(Context context,int urlId) {
		try {
			// Both lazy fields are set inside this lock so concurrent first calls fill them once,
			// and the map is only read after it is complete.
			synchronized (UrlUtils.class) {
				if(_server == null) {
					if(PWPlatform.isDebug)
						_server = SDKPropertiesUtils.getProperties(context, debug_server);
					else
						_server = SDKPropertiesUtils.getProperties(context, product_server);
				}
				if(_urls == null) {
					_urls = new HashMap<Integer, String>();
					_urls.put(login_url, "/index.php?r=user/smsLogin");
					_urls.put(auto_login_url, "/index.php?r=user/autoLogin");
					_urls.put(register_url, "/index.php?r=user/smsregist");
					_urls.put(change_password_url, "/index.php?r=user/changePassword");
					_urls.put(init_statistics_url, "/index.php?r=sdk/init");
					_urls.put(crash_statistics_url, "/index.php?r=stat/crash");
					_urls.put(enter_game_statistics_url, "/index.php?r=stat/enterGame");
					_urls.put(recharge_url, "/index.php?r=currency/recharge");
					_urls.put(verify_paypal_payment_url, "/index.php?r=currency/verifyPaypalPayment");
					_urls.put(hearbeat_url, "/index.php?r=stat/heartbeat");
					_urls.put(sms_code_url, "/index.php?r=sms/sendCode");
					_urls.put(auto_register_url, "/index.php?r=user/autoRegist");
					_urls.put(game_rank_url, "/index.php?r=stat/gameRankStat");
					_urls.put(verify_sms_payment_url, "/index.php?r=currency/verifySmsPayment");
					_urls.put(get_ranking_list_url, "/index.php?r=stat/getRankList");
					_urls.put(enter_login_url, "/index.php?r=stat/enterLogin");
					_urls.put(bind_mobile_url, "/index.php?r=user/bindMobile");
					_urls.put(bind_mobile_log_url, "/index.php?r=stat/bindMobileLog");
					_urls.put(verify_google_payment_url, "/index.php?r=currency/verifyGooglePayment");
					_urls.put(register_device_url, "/index.php?r=stat/registeDevice");
					_urls.put(set_user_info_url, "/index.php?r=user/updateUser");
					_urls.put(upload_debug_data_url, "/index.php?r=stat/userPaymentFlow");
					_urls.put(change_ceiling_url, "/index.php?r=sms/changeCeiling");
					_urls.put(monitor_pay_url, "/index.php?r=stat/monitorPay");
					_urls.put(save_mt_order, "/index.php?r=currency/saveMtOrder");
					_urls.put(verify_debug_payment, "/index.php?r=currency/verifyDebugPayment");
					_urls.put(show_notice_url, "/index.php?r=sdk/notice");
					_urls.put(monitor_pay_flow, "/index.php?r=stat/monitorPayflow");
				}
			}
			
			// An id that was never put, including any value outside the constants, fails this
			// check and falls through to null.
			if(_urls.containsKey(urlId))
				return _server + _urls.get(urlId);
		} catch (Exception e) {
		}
		return null;
	}
}
