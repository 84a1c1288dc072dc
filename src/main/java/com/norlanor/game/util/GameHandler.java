/*
 * Receives Android Message objects and routes each by its what code to payment, login, web view,
 * back-button, device and cache actions, mostly through the current AppActivity. Results for the
 * script side become a call string built by evalFunction, which escapes the argument with
 * escapeJsString, and that string runs through Cocos2dxJavascriptJavaBridge.evalString inside
 * runOnGLThread. showAlixPay is the one round trip through this handler: it runs PayTask on a new
 * thread and posts HANDLER_ALIPAY_RESULT back for didAlixPayFinsh. Payment results from three
 * routes reach the same alixPayCallBack, told apart by a three-digit prefix.
 */
package com.norlanor.game.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.norlanor.game.activity.GameUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyAppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes without a case in handleMessage go to default and are ignored; these are
 * HANDLER_SHOW_PORTRAITWEB, HANDLER_SHOW_CAMERA, HANDLER_SHOW_ALBUM, HANDLER_SHOW_DAINXINPAY,
 * HANDLER_SAFE_CLOSE_PARTIALTWEB and HANDLER_PW.
 */
public class GameHandler extends Handler{
	public static final int HANDLER_SHOW_ALIPAY = 2;
	public static final int HANDLER_ALIPAY_RESULT = 20;
	public static final int HANDLER_SHOW_UPPAY = 1;
	public static final int HANDLER_SHOW_WEB = 3;
	public static final int HANDLER_SHOW_PORTRAITWEB = 4;
	public static final int HANDLER_SHOW_CAMERA = 5;
	public static final int HANDLER_SHOW_ALBUM = 6;
	public static final int HANDLER_SHOW_DAINXINPAY = 7;
	public static final int HANDLER_SHOW_CALL = 8;
	public static final int HANDLER_SHOW_WX = 9;
	public static final int HANDLER_SHOW_WXRESULT = 10;
	public static final int HANDLER_SHOW_VERSIONUPDATE = 60;
	public static final int HANDLER_GET_UNIQUESTR = 101;
	public static final int HANDLER_GET_DEVICEINFO = 102;
	public static final int HANDLER_GET_SDCACHEDIR = 202;
	public static final int HANDLER_GET_FYPICCACHEDIR = 203;
	public static final int HANDLER_DOWNLOADPHOTO = 204;
	public static final int HANDLER_ADD_BACKBTN = -2;
	public static final int HANDLER_SAFE_CLOSE_BACKBTN = -5;
	public static final int HANDLER_SHOW_PARTIALTWEB = -3;
	public static final int HANDLER_SAFE_CLOSE_PARTIALTWEB = -4;

	public static final int HANDLER_LOGIN_TYPE = 10000;	
	public static final int HANDLER_PW = 3000;
	
	/**
	 * Codes 300 to 323 share one case that forwards the code itself to doPWFunction, so a new code
	 * needs a constant, a case label and handling on the activity side.
	 */
	public static final int HANDLER_PW_PAY = 300;
	public static final int HANDLER_PW_SHARE= 301;
	public static final int HANDLER_PW_LIKE = 302;
	public static final int HANDLER_PW_EXIT_APP = 303;
	public static final int HANDLER_PW_UPLOAD_RANK_INFO = 304;
	public static final int HANDLER_PW_IS_PROMOCODE_VALID = 305;
	public static final int HANDLER_PW_IS_CAN_USE_GAME_GIFT_PACKS = 306;
	public static final int HANDLER_PW_SHOW_RANKING_LIST = 307;
	public static final int HANDLER_PW_BIND_PHONE_NUMBER = 308;
	public static final int HANDLER_PW_IS_CAN_USE_PAYMENT = 309;
	public static final int HANDLER_PW_SETTING = 310;
	public static final int HANDLER_PW_IS_BEING_IN_ARREARS = 311;
	public static final int HANDLER_PW_ENTER_GAME_STATISTICS = 312;
	public static final int HANDLER_PW_GAME_ON_SHOW = 313;
	public static final int HANDLER_PW_GAME_ON_HIDE = 314;
	public static final int HANDLER_PW_STATISTICS = 315;
	public static final int HANDLER_PW_IS_CAN_USE_SMS_PAYMENT = 316;
	public static final int HANDLER_PW_SEND_VERIFY_CODE = 317;
	public static final int HANDLER_PW_GET_DEFAULT_COUNTRYCODE = 318;
	public static final int HANDLER_PW_IS_EXCEED_SMS_LIMIT = 319;
	public static final int HANDLER_PW_CHANGE_SMS_LIMIT = 320;
	public static final int HANDLER_PW_BINDPHONE_NUMBER_EX = 321;
	public static final int HANDLER_PW_GET_BIND_NUMBER = 322;
	public static final int HANDLER_PW_CAN_PAY_SMS_WITHOUT_BIND_PHONE_NUMBER = 323;

	@Override
    public void handleMessage(Message msg) {   
		// Messages that arrive while no activity is set are dropped here, before any branch runs.
		if(AppActivity.getActivity()==null) return;
		System.out.println("handleMessage->msg.what:"+msg.what);
        switch(msg.what) {   
        case HANDLER_SHOW_ALIPAY:
        	showAlixPay(msg);
        	break;
        case HANDLER_ALIPAY_RESULT:
        	didAlixPayFinsh(msg);
        	break;
        case HANDLER_SHOW_WX:
        	showWeiXinPay(msg);
        	break;
        case HANDLER_SHOW_WXRESULT:
        	didWXPayFinish(msg);
        	break;
        case HANDLER_SHOW_UPPAY:
        	showUPPay(msg);
        	break;
        // Code 8 goes to didUPPayFinsh, which reports with the "001" prefix.
        case HANDLER_SHOW_CALL:
        	didUPPayFinsh(msg);
        	break;
        case HANDLER_SHOW_VERSIONUPDATE:
        	updateV(msg);	
           break;
        case HANDLER_SHOW_WEB:
        	showWeb(msg);
        	break;
        case HANDLER_GET_UNIQUESTR:
        	getUniqueStr();
        	break;
        case HANDLER_GET_DEVICEINFO:
        	getDeviceInfo();
        	break;
        case HANDLER_GET_SDCACHEDIR:
        	getSdcardPicCache();
        	break;
        case HANDLER_GET_FYPICCACHEDIR:
        	AppActivity.setFyCache(msg);
        	break;    
        case HANDLER_ADD_BACKBTN:
        	addBackBtn(msg);
        	break;
        case HANDLER_DOWNLOADPHOTO:
        	AppActivity.setDownloadPhoto(msg);
        	break;
        case HANDLER_SAFE_CLOSE_BACKBTN:
        	removeBackBtn();
        	break;
        case HANDLER_SHOW_PARTIALTWEB:
        	showPartialWeb(msg);
        	break;
        case HANDLER_PW_PAY:
        case HANDLER_PW_SHARE:
        case HANDLER_PW_LIKE:
        case HANDLER_PW_EXIT_APP:
        case HANDLER_PW_UPLOAD_RANK_INFO:
        case HANDLER_PW_IS_PROMOCODE_VALID:
        case HANDLER_PW_IS_CAN_USE_GAME_GIFT_PACKS:
        case HANDLER_PW_SHOW_RANKING_LIST:
        case HANDLER_PW_BIND_PHONE_NUMBER:
        case HANDLER_PW_IS_CAN_USE_PAYMENT:
        case HANDLER_PW_SETTING:
        case HANDLER_PW_IS_BEING_IN_ARREARS:
        case HANDLER_PW_ENTER_GAME_STATISTICS:
        case HANDLER_PW_GAME_ON_SHOW:
        case HANDLER_PW_GAME_ON_HIDE:
        case HANDLER_PW_STATISTICS:
        case HANDLER_PW_IS_CAN_USE_SMS_PAYMENT:
		case HANDLER_PW_SEND_VERIFY_CODE:
		case HANDLER_PW_GET_DEFAULT_COUNTRYCODE:
		case HANDLER_PW_IS_EXCEED_SMS_LIMIT:
		case HANDLER_PW_CHANGE_SMS_LIMIT:
		case HANDLER_PW_BINDPHONE_NUMBER_EX:
		case HANDLER_PW_GET_BIND_NUMBER:
		case HANDLER_PW_CAN_PAY_SMS_WITHOUT_BIND_PHONE_NUMBER:
        	// msg.obj must be a JSONObject; msg.what is passed on so the activity can tell the 24
        	// codes apart, and a JSONException is only printed.
        	JSONObject json = (JSONObject)msg.obj;
			try {
				AppActivity.getActivity().doPWFunction(msg.what, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	break;
        case HANDLER_LOGIN_TYPE:
        	JSONObject jsonObject = (JSONObject)msg.obj;
			String login_id=null;
			try {
				// If the key is missing, getString throws, login_id stays null and no route below
				// is taken.
				login_id = jsonObject.getString("login_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	Log.d("GameHandler", "HANDLER_LOGIN_TYPE "+login_id);
        	// "3" only logs, "4" calls OnClickLogin_WeChat on the activity, and "5" calls pwlogin;
        	// any other id does nothing, and the case falls into default, which just breaks.
        	if("3".equals(login_id))
        		OnClickLogin_QQ();
        	else if("4".equals(login_id)){
        		OnClickLogin_WeChat();
        	}else if("5".equals(login_id)){
        		OnClickLogin_pwLogin();
        	}
        default:   
            break;   
        }   
    }   
    
    public void addBackBtn(Message msg){
    	// The message is only logged; GameUtils adds the button to the current activity.
    	System.out.println("--addBackBtn"+msg.toString());
    	GameUtils.safeAddBackBtn(AppActivity.getActivity());
    }
    
    public static String evalFunction(String funName, String param) {
    	// Wraps the escaped argument in double quotes, so the param a"b gives f("a\"b"); a null
    	// param gives f("null"), which passes a quoted string, not a null value.
    	return funName+"(\""+escapeJsString(param)+"\")";
    }

    private static String escapeJsString(String s) {
    	if (s == null) return "null";
    	StringBuilder sb = new StringBuilder(s.length() + 16);
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    		case '\\': sb.append("\\\\"); break;
    		case '"': sb.append("\\\""); break;
    		case '\'': sb.append("\\'"); break;
    		case '\n': sb.append("\\n"); break;
    		case '\r': sb.append("\\r"); break;
    		case '\t': sb.append("\\t"); break;
    		default:
    			if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == 0x7f) {
    				sb.append(String.format("\\u%04x", (int) c));
    			} else {
    				sb.append(c);
    			}
    		}
    	}
    	return sb.toString();
    }
    
    public static void getUniqueStr() {

       // A null result (missing or unreadable file) or an empty one leads to a fresh id, which is
       // saved to unique.txt so later calls read it back.
       String uid = com.norlanor.game.util.FileUtil.getInfo("unique.txt");
	   if(uid == null || uid.equals(""))
	   {

           uid = genReqID();

           com.norlanor.game.util.FileUtil.saveInfo("unique.txt", uid);
	   }
     
   	   final String fun = evalFunction("getUniqueStrCallBack",uid);
   	   System.out.println("-----------"+fun);
   	   AppActivity.getActivity().runOnGLThread(new Runnable() {
           public void run() {
           	Cocos2dxJavascriptJavaBridge.evalString(fun);
           }
       });
         
       AppActivity.getActivity().IsWeChatAndQQInstall();
    }

	public static String genReqID()
			{
		// Returns a random UUID in upper case: 36 chars in 8-4-4-4-12 form with hex letters A-F.
		return UUID.randomUUID().toString().toUpperCase();
	}
        
    public static void getDeviceInfo() {
    	// The device string is escaped in evalFunction, so quotes or newlines in it cannot break
    	// the call.
    	String deviceInfo = AppActivity.getDeviceInfo();
    	final String fun = evalFunction("deviceInfoCallback",deviceInfo);
    	AppActivity.getActivity().runOnGLThread(new Runnable() {
    		public void run() {
    			Cocos2dxJavascriptJavaBridge.evalString(fun);
    		}
    	});
    }
    
    public void showWeiXinPay(Message msg){
    	System.out.println("showWeiXinPay");
    	// msg.obj must be a Map with "prepayid", "noncestr", "timestamp", "packageValue" and
    	// "sign"; a missing key leaves null in the PayReq, while appId and partnerId come from
    	// AppActivity constants.
    	Map<String,String> hashMap = (Map<String,String>)msg.obj;
    	IWXAPI api = WXAPIFactory.createWXAPI(AppActivity.getActivity(), AppActivity.WX_APP_ID);
    	PayReq req = new PayReq();
    	req.appId = AppActivity.WX_APP_ID;
    	req.partnerId = AppActivity.WX_PARTNER_ID;
    	req.prepayId = hashMap.get("prepayid");
    	req.nonceStr = hashMap.get("noncestr");
    	req.timeStamp = hashMap.get("timestamp");
    	req.packageValue = hashMap.get("packageValue");
    	req.sign = hashMap.get("sign");
    	api.sendReq(req);
    }
    
    public void showAlixPay(Message msg) {
    	final String orderInfo = (String)msg.obj;
    	// PayTask blocks until Alipay answers, so it runs off the main thread.
    	new Thread(new Runnable() {
    		public void run() {
    			// The returned string is posted back as HANDLER_ALIPAY_RESULT, so didAlixPayFinsh
    			// runs on this handler's thread rather than on the worker.
    			String result = new PayTask(AppActivity.getActivity()).pay(orderInfo, true);
    			Message resultMsg = new Message();
    			resultMsg.what = HANDLER_ALIPAY_RESULT;
    			resultMsg.obj = result;
    			AppActivity.getGameHandler().sendMessage(resultMsg);
    		}
    	}).start();
	}
    
    public void didAlixPayFinsh(Message msg){
    	// Only resultStatus is used; the "002" prefix lets the script tell it apart from the "001"
    	// and "003" results that share alixPayCallBack.
    	Result result = new Result((String)msg.obj);
    	String resultStatus = result.resultStatus;
       	resultStatus="002"+resultStatus;
        final String fun = evalFunction("alixPayCallBack",resultStatus);
        System.out.println("-----------"+fun);
        AppActivity.getActivity().runOnGLThread(new Runnable() {
            public void run() {
            	Cocos2dxJavascriptJavaBridge.evalString(fun);
            }
        });	
    }
    
    public void showWeb( Message msg){
    	Intent intent = new Intent(AppActivity.getContext(),MyAppActivity.class); 
  		// msg.obj must be a Map with "url", "title" and "portrait"; portrait must be present, and
  		// only the exact text "false" turns it off.
  		Map<String,String> hashMap = (Map<String,String>)msg.obj;
  		String url = hashMap.get("url");
  		String title = hashMap.get("title");
  		String strportrait = hashMap.get("portrait");
  		System.out.println("-----showWeb------"+strportrait);
  		boolean portrait = true;
  		if (strportrait.equals("false"))
  		{
  			portrait = false;
  			System.out.println("-----showWeb portrait------false");
  		}
  		else
  		{
  			System.out.println("-----showWeb portrait------true");
  		}
  		Bundle bundle = new Bundle();  
  		bundle.putString("url", url);
  		bundle.putString("title", title);
  		// The flag is stored under the key "portait" as spelled here, which the receiving activity
  		// has to use.
  		bundle.putBoolean("portait",portrait);
  		intent.putExtras(bundle); 
        AppActivity.getContext().startActivity(intent);
    }
    
    public void showUPPay(Message msg){
    	Map<String,String> hashMap = (Map<String,String>)msg.obj;
    	String order = hashMap.get("order");
    	String s_mode = hashMap.get("mode");
    	// The two middle arguments are null; order and mode come straight from the map and are
    	// null when a key is absent.
    	UPPayAssistEx.startPay(AppActivity.getActivity(), null, null, order, s_mode);
    }
    
    public void updateV(Message msg){
    	Map<String,String> hashMap = (Map<String,String>)msg.obj;
		String url = hashMap.get("url");
	   	String version = hashMap.get("version");
		AppActivity.UpdateVersion(url, version);
    }
    
    public void didWXPayFinish(Message msg){
    	String result = (String)msg.obj;
    	// The "003" prefix marks results arriving with HANDLER_SHOW_WXRESULT; msg.obj must be a
    	// String.
    	result="003"+result;
 	   	final String fun = evalFunction("alixPayCallBack",result);
 	   	System.out.println("-----------"+fun);
 	   	AppActivity.getActivity().runOnGLThread(new Runnable() {
 	   		public void run() {
 	   			Cocos2dxJavascriptJavaBridge.evalString(fun);
 	   		}
 	   	});
    }
    
    public void didUPPayFinsh(Message msg){
    	String result = (String)msg.obj;
    	result="001"+result;
 	   	final String fun = evalFunction("alixPayCallBack",result);
 	   	System.out.println("-----------"+fun);
 	   	AppActivity.getActivity().runOnGLThread(new Runnable() {
 	   		public void run() {
 	   			Cocos2dxJavascriptJavaBridge.evalString(fun);
 	   		}
 	   	});
    }
    
    public void OnClickLogin_QQ(){
    	// Only logs; login_id "3" leads here and goes no further.
    	Log.d("GameHandler", "OnClickLogin_QQ");
    }
    
    public void OnClickLogin_WeChat() {
    	Log.d("GameHandler", "OnClickLogin_WeChat");
    	AppActivity.getActivity().OnClickLogin_WeChat();
	}
    
    public void OnClickLogin_pwLogin()
    {
    	Log.d("GameHandler", "OnClickLogin_pwLogin");
    	AppActivity.getActivity().pwlogin();
	}

	/**
	 * Builds the call inside the runnable, so escaping and evaluation both happen on the GL
	 * thread; the same pattern calls downloadFail below.
	 */
	public void downloadSuc(String picid){
    	 AppActivity.getActivity().runOnGLThread(new Runnable() {
         	@Override
    			public void run() {                
    				final String fun = evalFunction("setIconCallBack",picid);
    				System.out.println("before---------"+fun);
    				Cocos2dxJavascriptJavaBridge.evalString(fun);
    				System.out.println("after-----------"+fun);
    			}
         });
    }

	public void downloadFail(String picid){
       	 AppActivity.getActivity().runOnGLThread(new Runnable() {
	       	@Override
	  			public void run() {                
	     			final String fun = evalFunction("downloadFail",picid);
	  				System.out.println("before---------"+fun);
	  				Cocos2dxJavascriptJavaBridge.evalString(fun);
	    		System.out.println("after-----------"+fun);
	    	    }
            });
    }
    
    /**
     * GameUtils.getSdcardPicCache is called on the GL thread here, not on the handler's thread.
     */
    public void getSdcardPicCache(){
    	AppActivity.getActivity().runOnGLThread(new Runnable() {
    		@Override
    		public void run() {
       			String temp = GameUtils.getSdcardPicCache();
       		   	final String fun = evalFunction("setSdcardPicCache",temp);
       		   	System.out.println("-----------"+fun);
       		    Cocos2dxJavascriptJavaBridge.evalString(fun);
       		}
       	});    	
    }
    
    /**
     * No message code reaches this; it is called directly, and its fixed call takes no argument,
     * so nothing needs escaping.
     */
    public void closeWebActivityScene() {
        AppActivity.getActivity().runOnGLThread(new Runnable() {
        	
        	@Override
 			public void run() {                
 				final String fun = "closeWebActivityScene()";
 				System.out.println("before---------"+fun);
 				Cocos2dxJavascriptJavaBridge.evalString(fun);
 				System.out.println("after-----------"+fun);
 			}
        });
	}
    
    public void removeBackBtn()
    {
    	GameUtils.safeRemoveBackBtn(AppActivity.getActivity());
    }
    
    public void showPartialWeb(Message msg)
    {
    	Map<String,String> hashMap = (Map<String,String>)msg.obj;
    	// "heightRate" must be present and parse as a float or this throws. "isHidden" is true only
    	// for "true" in any case; null gives false.
    	float heightRate = Float.parseFloat(hashMap.get("heightRate"));
		String url = hashMap.get("url");
		String isHiden = hashMap.get("isHidden");
		boolean bHiden = Boolean.parseBoolean(isHiden);
		GameUtils.addPartialWebView(AppActivity.getActivity(), url, heightRate, bHiden);
    }
}
