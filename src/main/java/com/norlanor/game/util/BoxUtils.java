/*
 * Turns JSON requests from the game script into Messages posted to the Handler from
 * AppActivity.getGameHandler(). doJavaFunction parses the string, reads an integer type and
 * switches on it. Most cases copy fields from the nested data object into a String map and post it
 * with a GameHandler constant as the what code. Types 300 to 323 and 10000 instead forward the
 * data JSONObject with the type number itself as what. Apart from the two string builders and
 * showUPPay's background order fetch, the methods only package arguments and post them without
 * waiting for a result.
 */
package com.norlanor.game.util;

import android.net.http.AndroidHttpClient;
import android.os.Message;

import com.bellevo.platform.sdk.util.SDKPropertiesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxUtils {

	public static native void executeJSCode(int callbackCode);
	
	/**
	 * Every key read here must be present, or getString throws a JSONException, which
	 * doJavaFunction turns into a false return.
	 */
	static void showAlixPay(JSONObject payData) throws JSONException{
		String sign = payData.getString("sign");
		String body = payData.getString("body");
		String order = payData.getString("order_id");
		String partner = payData.getString("partner");
		String subject = payData.getString("subject");
		String service = payData.getString("service");
		String seller_id = payData.getString("seller_id");
		String sign_type = payData.getString("sign_type");
		String total_fee = payData.getString("total_fee");
		String notify_url = payData.getString("notify_url");
		String out_trade_no = payData.getString("out_trade_no");
		String payment_type = payData.getString("payment_type");
		String _input_charset = payData.getString("_input_charset");
		
		String orderInfo = getNewOrderInfo(partner,out_trade_no,subject,body,total_fee,service,_input_charset,payment_type,seller_id,notify_url,order);

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType(sign_type);
		
		 // payInfo is the quoted key="value" list, then &sign="..." and then &sign_type="...".
		 // sign is appended as given, not URL-encoded.
		 System.out.println(" --- orderinfo:" + payInfo);
		 Message msg = new Message();
		 msg.what = GameHandler.HANDLER_SHOW_ALIPAY;
		 msg.obj = payInfo;
		 AppActivity.getGameHandler().sendMessage(msg);
	}
	
	/**
	 * Both keys are required, and their values go into the map unchanged under
	 * HANDLER_SHOW_VERSIONUPDATE.
	 */
	static void updateVersion(JSONObject data) throws JSONException {
		Map<String, String> vMap = new HashMap<String, String>();
		String url = data.getString("url");
		String version = data.getString("version");
		vMap.put("url", url);
		vMap.put("version", version);
		Message msg = new Message();
		msg.what = GameHandler.HANDLER_SHOW_VERSIONUPDATE;
		msg.obj = vMap;	
		AppActivity.getGameHandler().sendMessage(msg);
	}
	
	static void showUPPay(JSONObject payData) throws JSONException{
		// postMap and mode are final so the anonymous Runnable can use them.
		final Map<String,String> postMap = new HashMap<String, String>();
		final String mode = payData.getString("mode");
		final String order = payData.getString("order");
		// For mode "01", the order is fetched by a POST to the URL read from the unionPayOrderUrl
		// property, on a new thread, so showUPPay returns before the order arrives. Any other mode
		// posts the given order at once.
		if(mode.equals("01")){
			Runnable payRunnable = new Runnable() {
				 @Override
				 public void run() {
					 String url = SDKPropertiesUtils.getProperties(AppActivity.getContext(), "unionPayOrderUrl");
					 AndroidHttpClient httpclient = AndroidHttpClient.newInstance(null);
					 HttpPost req = new HttpPost(url);
					 
					 try {
						 HttpResponse response = httpclient.execute(req);
						 // Only status 200 uses the response body as the order. Any other status,
						 // and any exception, posts "fail" to HANDLER_SHOW_CALL instead.
						 if (response.getStatusLine().getStatusCode() == 200) {
							 String retval = EntityUtils.toString(response.getEntity());
							 postMap.put("order",retval);
							 postMap.put("mode", mode);
							 Message msg = new Message();
							 msg.what = GameHandler.HANDLER_SHOW_UPPAY;
							 msg.obj = postMap;
							 AppActivity.getGameHandler().sendMessage(msg);
	
						 } else {
							 // 取订单失败，同银联的支付结果 "fail" 告知游戏
							 AppActivity.getGameHandler().obtainMessage(GameHandler.HANDLER_SHOW_CALL, "fail").sendToTarget();
						 }
					 } catch (Exception e) {
						 e.printStackTrace();
						 AppActivity.getGameHandler().obtainMessage(GameHandler.HANDLER_SHOW_CALL, "fail").sendToTarget();
						return;
					 } finally {
						 // The finally block closes the client on every path, including the return
						 // in the catch.
						 httpclient.close();
					 }
				 }
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else{
			postMap.put("order",order);
			postMap.put("mode", mode);
			Message msg = new Message();
			msg.what = GameHandler.HANDLER_SHOW_UPPAY;
			msg.obj = postMap;
			AppActivity.getGameHandler().sendMessage(msg);
		}
	}
	
	/**
	 * All five keys are required and are copied into the map under the same names.
	 */
	static void showWXPay(JSONObject payData) throws JSONException{
		System.out.println("showWXPay");
		Map<String, String> postMap = new HashMap<String, String>();
		
		String prepayid = payData.getString("prepayid");
		String noncestr = payData.getString("noncestr");
		String timestamp = payData.getString("timestamp");
		String packageValue = payData.getString("packageValue");
		String sign = payData.getString("sign");
		
		postMap.put("prepayid",prepayid);
		postMap.put("noncestr", noncestr);
		postMap.put("timestamp",timestamp);
		postMap.put("packageValue",packageValue);	
		postMap.put("sign",sign);
		
		Message msg = new Message();
		msg.what = GameHandler.HANDLER_SHOW_WX;
		msg.obj = postMap;
		AppActivity.getGameHandler().sendMessage(msg);
	}
	
	/**
	 * Joins key="value" pairs with & in a fixed order. Only notify_url is URL-encoded as UTF-8, so
	 * a notify_url of "a/b c" is written as a%2Fb+c.
	 */
	private static String getNewOrderInfo(String partner, String out_trade_no,String subject,String body, String total_fee, String service, String _input_charset, String payment_type, String seller_id, String notify_url, String order) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(partner);
		sb.append("\"&out_trade_no=\"");
		sb.append(out_trade_no);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(body);
		sb.append("\"&total_fee=\"");
		sb.append(total_fee);
		sb.append("\"&service=\"");
		sb.append(service);
		sb.append("\"&_input_charset=\"");
		sb.append(_input_charset);
		sb.append("\"&payment_type=\"");
		sb.append(payment_type);
		sb.append("\"&seller_id=\"");
		sb.append(seller_id);
		sb.append("\"&notify_url=\"");
		try {
			sb.append(URLEncoder.encode(notify_url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sb.append("\"");

		return new String(sb);
	}
	
	/**
	 * sign_type
	 */
	private static String getSignType(String SignType) {
		// Wraps the value in quotes without encoding, so RSA gives sign_type="RSA".
		StringBuilder sb = new StringBuilder();
		sb.append("sign_type=");
		sb.append("\"" + SignType + "\"");
		return sb.toString();
	}
	
	/**
	 * Requires url, title and portrait, and posts them in a map under HANDLER_SHOW_WEB.
	 */
	static void openWeb(JSONObject payData) throws JSONException {
		 String url = payData.getString("url");
		 String tittle = payData.getString("title");
		 String portrait = payData.getString("portrait");
		 Map<String,String> vMap = new HashMap<String,String>();
		 vMap.put("url", url);
		 vMap.put("title", tittle);
		 vMap.put("portrait", portrait);
		 Message msg = new Message();
		 msg.what = GameHandler.HANDLER_SHOW_WEB;
		 msg.obj = vMap;
		 AppActivity.getGameHandler().sendMessage(msg);
	}
	/**
	 * Returns false only when a JSONException is thrown while parsing or reading a required field.
	 * Unknown types fall to default and still return true. Other runtime exceptions from the
	 * called methods are not caught here.
	 */
	static boolean doJavaFunction(String dataString){
		try {
			JSONObject dataJSON = new JSONObject(dataString);
			int iType = dataJSON.getInt("");
			System.out.println(" -doJavaFunction-- fucType:"+iType);
			// msg is declared once and reused by the cases that build their own Message.
			Message msg;
			switch (iType) {
				case 1:
					BoxUtils.showAlixPay(dataJSON.getJSONObject("data"));
					break;
				case 2:
					showUPPay(dataJSON.getJSONObject("data"));
					break;
				case 3:
					showWXPay(dataJSON.getJSONObject("data"));
					break;
				case 50:
					BoxUtils.openWeb(dataJSON.getJSONObject("data"));
					break;
				case 51:
					BoxUtils.addWeb(dataJSON.getJSONObject("data"));
					break;
				case 52:
					BoxUtils.safeAddActivityBackBtn();
					break;
				case 53:
					BoxUtils.safeRemoveActivityBackBtn();
					break;
				case 60:
					BoxUtils.updateVersion(dataJSON.getJSONObject("data"));
					break;
    			// Types 101 and 102 post a bare code with no obj.
    			case 101:
    				msg = new Message();
    				msg.what = GameHandler.HANDLER_GET_UNIQUESTR;
    				AppActivity.getGameHandler().sendMessage(msg);
    				break;
    			case 102:
    				msg = new Message();
    				msg.what = GameHandler.HANDLER_GET_DEVICEINFO;
    				AppActivity.getGameHandler().sendMessage(msg);
    				break;
				// The integer read here is only printed, and the posted Message carries no obj.
				case 202:
					int jsCallBack = dataJSON.getInt("");
					System.out.println(""+jsCallBack);
					Message msgsdCache = new Message();
					msgsdCache.what = GameHandler.HANDLER_GET_SDCACHEDIR;
					AppActivity.getGameHandler().sendMessage(msgsdCache);
					break;
				// Types 203 and 204 also print that integer and then delegate the data object to
				// setFyCache or setDownloadPhoto.
				case 203:
					jsCallBack = dataJSON.getInt("");
					System.out.println(""+jsCallBack);
					BoxUtils.setFyCache(dataJSON.getJSONObject("data"));
					break;
				case 204:
					jsCallBack = dataJSON.getInt("");
					System.out.println(""+jsCallBack);
					BoxUtils.setDownloadPhoto(dataJSON.getJSONObject("data"));
					break;
				// 以下类型的数据原样转发给游戏Handler处理
				case 300:
				case 301:
				case 302:
				case 303:
				case 304:
				case 306:
				case 307:
				case 308:
				case 310:
				case 311:
				case 312:
				case 313:
				case 314:
				case 305:
				case 309:
				case 315:
				case 316:
				case 317:
				case 318:
				case 319:
				case 320:
				case 321:
				case 322:
				case 323:
					// Every type from 300 to 323, including 305 and 309 listed out of order, lands
					// here. The type number becomes msg.what and the data object is sent as is. A
					// missing data key throws, so the call returns false.
					msg = new Message();
					msg.what = iType;
					msg.obj = dataJSON.getJSONObject("data");
					AppActivity.getGameHandler().sendMessage(msg);
					break;
				// Same as the block above, except the raw input string is logged first.
				case 10000:
					msg = new Message();
					msg.what = iType;
					System.out.println("10000 -- jsonString = " + dataString);
					msg.obj = dataJSON.getJSONObject("data");
					AppActivity.getGameHandler().sendMessage(msg);
					break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Posts HANDLER_ADD_BACKBTN with no payload. It is public, so it can be called directly as
	 * well as through type 52.
	 */
	public static void safeAddActivityBackBtn(){
		Message msg = new Message();
		msg.what = GameHandler.HANDLER_ADD_BACKBTN;
		AppActivity.getGameHandler().sendMessage(msg);
	}

	/**
	 * Same as above for HANDLER_SAFE_CLOSE_BACKBTN, which type 53 reaches.
	 */
	public static void safeRemoveActivityBackBtn(){
		Message msg = new Message();
		msg.what = GameHandler.HANDLER_SAFE_CLOSE_BACKBTN;
		AppActivity.getGameHandler().sendMessage(msg);
	}
	/**
	 * Requires url, heightRate and isHidden as strings, and posts them under
	 * HANDLER_SHOW_PARTIALTWEB.
	 */
	static void addWeb(JSONObject payData) throws JSONException {
		 Map<String, String> postMap = new HashMap<String, String>();		
		 String url = payData.getString("url");
		 String heightRate = payData.getString("heightRate");
		 String isHidden = payData.getString("isHidden");
		 postMap.put("url",url);
		 postMap.put("heightRate", heightRate);
		 postMap.put("isHidden",isHidden);
		 Message msg = new Message();
		 msg.what = GameHandler.HANDLER_SHOW_PARTIALTWEB;
		 msg.obj = postMap;
		 AppActivity.getGameHandler().sendMessage(msg);
	}
	
	/**
	 * Stores session and downloadUrl in AppActivity's static fields before posting, so both are
	 * set by the time the Message is handled. downloadUrl travels only through that field, not
	 * through the map.
	 */
	public static void setDownloadPhoto(JSONObject payData) throws JSONException {
		 Map<String, String> vMap = new HashMap<String, String>();
		 String session = payData.getString("session");
		 String pic_id = payData.getString("");
		 String size = payData.getString("size");
		 String sizeType = payData.getString("sizeType");
		 String downloadUrl = payData.getString("downloadUrl");
		 System.out.println("downloadUrl="+downloadUrl);
		 vMap.put("session", session);
		 vMap.put("pic_id", pic_id);
		 vMap.put("size",size);
		 vMap.put("sizeType",sizeType);
		 AppActivity.session = session;
		 AppActivity.downloadUrl = downloadUrl;
		 Message picCache = new Message();
		 picCache.what = GameHandler.HANDLER_DOWNLOADPHOTO;
		 picCache.obj = vMap;
		 AppActivity.getGameHandler().sendMessage(picCache);
	}
	
	/**
	 * Requires dir and posts it in a map under HANDLER_GET_FYPICCACHEDIR. The log line reads the
	 * same key a second time.
	 */
	public static void setFyCache(JSONObject payData)throws JSONException{
		Map<String, String> vMap = new HashMap<String, String>();
		String dir = payData.getString("dir");
		vMap.put("dir", dir);
		System.out.println("-54----------966 "+payData.getString("dir"));
		Message picCache = new Message();
		picCache.what = GameHandler.HANDLER_GET_FYPICCACHEDIR;
		picCache.obj = vMap;
		AppActivity.getGameHandler().sendMessage(picCache);
	}
	

}
