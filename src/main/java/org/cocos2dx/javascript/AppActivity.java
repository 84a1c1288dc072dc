/*
 * Hosts the Cocos2d-x game as its Android activity and connects the game's script layer to the
 * PWPlatform SDK and to device queries. Script requests arrive in doPWFunction under GameHandler
 * codes and are forwarded to the SDK. Results come back either at once or later through the
 * listener methods, which encode key|value text and evaluate handlePWCallback or
 * ThirdPartLoginCallBack on the GL thread. Static state is filled in onCreate and setFyCache, and
 * the static helpers read it, so those must run first: the single activity instance, the
 * GameHandler, the cache directories and a photo download queue. Photo downloads run one at a
 * time: setDownloadPhoto queues each request, and each HTTP completion starts the next one.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.norlanor.game.update.DoDownLoad;
import com.norlanor.game.update.Util;
import com.norlanor.game.util.GameHandler;
import com.norlanor.game.util.ImageTools;
import com.norlanor.game.activity.Const;
import com.norlanor.game.activity.GameUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bellevo.platform.sdk.BindPhoneNumberListener;
import com.bellevo.platform.sdk.OnExitAppListener;
import com.bellevo.platform.sdk.OnLoginListener;
import com.bellevo.platform.sdk.OnPayListener;
import com.bellevo.platform.sdk.PWAccountInfo;
import com.bellevo.platform.sdk.PWAppInfo;
import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.PaymentInfo;
import com.bellevo.platform.sdk.share.LikeListener;
import com.bellevo.platform.sdk.share.ShareListener;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for every SDK result it starts (login, pay, exit, phone
 * binding, share and like), so each SDK call below passes this activity as its callback.
 */
public class AppActivity extends Cocos2dxActivity implements OnLoginListener, OnPayListener, OnExitAppListener, BindPhoneNumberListener, ShareListener, LikeListener{
    /**
     * Values for actionType; RANK_LING_TYPE is also passed as the rank type to both ranking calls
     * in doPWFunction.
     */
    static final int PAYMENT_TYPE = 1;
    static final int RANK_LING_TYPE = 2;

    public static final String WX_APP_ID="YOUR_WX_APP_ID";
    public static final String WX_PARTNER_ID="YOUR_WX_PARTNER_ID";
    /**
     * Status slot written by setWxPayStatus and read back by getWxPayStatus; it starts at 0 for
     * each new activity instance.
     */
    private int WXPayEntryActivityStatus=0;


    /**
     * Dotted IPv4 text computed from the Wi-Fi connection in onCreate; it keeps its initial value
     * until then, and getLocalIpAddress returns it.
     */
    static String hostIPAdress = "0.0.0.0";

    /**
     * Set in onCreate only after the bring-to-front check passes, so an instance that finishes
     * itself at once never replaces the running one; static helpers reach the activity through
     * this field and see null before the first onCreate.
     */
    private static AppActivity _isntance = null;
    /**
     * Created in onCreate; receives the messages built in onActivityResult and didGetWXPayResult
     * and the download success and failure notices from the photo queue.
     */
    private static GameHandler _gameHander = null;

    /**
     * Implemented in the native library; it picks the requested orientation in onCreate and
     * decides whether onConfigurationChanged forces landscape back.
     */
    private static native boolean nativeIsLandScape();

    public static String mAppid = "YOUR_APP_ID";


    public static boolean isServerSideLogin = false;
    public static String appCacheDir = "norlanor/buyu/App";
    /**
     * Session token sent with every photo download; chained downloads read this field again, so a
     * change applies from the next queued request on.
     */
    public static String session = "";
    public static String playerId = "";
    /**
     * piccache is always FyCache plus /photo; setFyCache sets both together.
     */
    private static String piccache = "";
    private static String FyCache = "";
    public static String uploadUrl = "";
    public static String downloadUrl = "";
    private static native boolean nativeIsDebug();
    /**
     * Paths checked by isEmulator; the first one that exists makes it return 1.
     */
    private static String[] known_files = { "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props" };
    /**
     * Queue of pending photo requests in arrival order; its head is the request currently in
     * flight, and setDownloadPhoto creates the list on first use.
     */
    public static ArrayList<Map<String, String>> arrayList = null;

    /**
     * True while a photo request is in flight; setDownloadPhoto starts a new download only when it
     * is false.
     */
    public static Boolean isLoading = false;

    PWPlatform m_platform;
    /**
     * Replaced on each successful login in onFinishLogin.
     */
    PWAccountInfo accountInfo;

    int actionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once
        // and returns before any setup, so the static instance, the handler and the SDK state stay
        // with the activity that is already running.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        _isntance = this;

        if (nativeIsLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Keeps the display on while this window is visible.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hostIPAdress = getHostIpAddress();
        _gameHander = new GameHandler();

        // All five SDK settings come from the SDK properties file. If appId, merchantId or
        // channelId is missing or not numeric, parseInt throws before m_platform is assigned and
        // the exception is printed. m_platform then stays null, so later SDK calls throw and are
        // caught in their own handlers.
        try {
            int appId = Integer.parseInt(SDKPropertiesUtils.getProperties(this, "appId"));
            int merchantId = Integer.parseInt(SDKPropertiesUtils.getProperties(this, "merchantId"));
            String appKey = SDKPropertiesUtils.getProperties(this, "appKey");
            String appSecret = SDKPropertiesUtils.getProperties(this, "appSecret");
            int channelId = Integer.parseInt(SDKPropertiesUtils.getProperties(this, "channelId"));

            m_platform = PWPlatform.getInstance();
            PWAppInfo appInfo = new PWAppInfo();
            appInfo.setAppId(appId);
            appInfo.setMerchantId(merchantId);
            appInfo.setAppKey(appKey);
            appInfo.setAppSecret(appSecret);
            appInfo.setChannelId(channelId);
            System.out.println("PWPlatform init -> appId:" + appId + ", merchantId:" + merchantId + ", appKey:***, appSecret:***, channelId:" + channelId);
            appInfo.init(this);
            m_platform.init(appInfo, this.getApplication());

            System.out.println("PWPlatform init -> appId:" + appId + ", merchantId:" + merchantId + ", appKey:***, appSecret:***, channelId:" + channelId);
        } catch (Exception e)
        {
            System.out.println("PWPlatform e:" + e);
        }
    }

    /**
     * Starts the SDK login flow with this activity as host and listener; the result arrives in
     * onFinishLogin. Any exception, including one from a null m_platform, is printed and the
     * script gets no reply.
     */
    public void pwlogin()
    {
        try
        {
            m_platform.pwLogin(this, this);
            System.out.println("pwlogin");
        }
        catch (Exception e)
        {
            System.out.println("pwlogin Exception");
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a resultCode of 0; any other result is logged and dropped, so the script
     * receives no failure callback. On success the account is kept in accountInfo, actionType is
     * cleared, and the user name, nickname and sex go to ThirdPartLoginCallBack as key|value
     * pairs, for example thirdPart|5|userName|u|nickname|n|sex|1| with a trailing bar.
     */
    @Override
    public void onFinishLogin(int resultCode, PWAccountInfo accountInfo)
    {
        System.out.println("onFinishLogin->resultCode:" + resultCode);
        if (resultCode == 0)
        {
            this.accountInfo = accountInfo;

            if (actionType == PAYMENT_TYPE) {
                actionType = 0;
            }
            else if (actionType == RANK_LING_TYPE) {

            }
            actionType = 0;

            StringBuffer string_info = new StringBuffer("");
            string_info.append("thirdPart|5|");
            string_info.append("userName|" + accountInfo.getUserName() + "|");
            string_info.append("nickname|" + accountInfo.getNickName() + "|");
            string_info.append("sex|" + accountInfo.getSex() + "|");
            Log.d("AppActivity", "onFinishLogin " + string_info);
            // The text is escaped before it goes inside the double-quoted JS argument, so a
            // nickname that contains a quote or a backslash cannot end the string early.
            final String fun = "ThirdPartLoginCallBack(\"" + escapeJs(new String(string_info)) + "\")";
            System.out.println("onFinishLogin->fun:" + fun);
            Log.d("AppActivity", "onFinishLogin fun = " + fun);
            // evalString is queued onto the GL thread, where the script engine runs, instead of
            // being called on the SDK callback's thread.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(fun);
                }
            });
        }

    }

    /**
     * Reports every share result to the script as type 301, whatever the code; for example code 0
     * with message ok becomes handlePWCallback with the argument type|301|result|0|message|ok.
     */
    @Override
    public void onFinishShare(int resultCode, String message) {
        System.out.println("onFinishShare->resultCode:" + resultCode + ", message:" + message);

        StringBuffer string_info = new StringBuffer("");
        string_info.append("type|301");
        string_info.append("|");
        string_info.append("result|" + resultCode);
        string_info.append("|");
        string_info.append("message|" + message);
        doPWCallBack(string_info);

        if (resultCode == 0)
        {
            Log.d("pw", "分享成功");
        }
    }

    /**
     * Like results use type 302 and are sent even when the code is not 0, leaving the script to
     * decide what a failure means.
     */
    @Override
    public void onFinishLike(int resultCode, String message) {
        StringBuffer string_info = new StringBuffer("");
        string_info.append("type|302");
        string_info.append("|");
        string_info.append("result|" + resultCode);
        string_info.append("|");
        string_info.append("message|" + message);
        doPWCallBack(string_info);

        if (resultCode == 0)
        {
            Log.d("pw", "like 成功");
        }
    }

    /**
     * Looks up a readable description of resultCode through pwFormatMessage; if that call throws,
     * resultDesc stays empty and the callback is still sent. The script receives type 321 with
     * result, resultDesc, phoneNumber and countryCodeOfTel. Both pwBindPhoneNumber and
     * pwBindPhoneNumberEx pass this activity as their listener, so their results arrive here.
     */
    @Override
    public void onFinishBindPhoneNumber(int resultCode, String phoneNumber, String countryCodeOfTel)
    {
        System.out.println("onFinishBindPhoneNumber->resultCode:" + resultCode + ", phoneNumber:" + phoneNumber+ ", countryCodeOfTel:" + countryCodeOfTel);
        String resultDesc = "";
        try
        {
            resultDesc = m_platform.pwFormatMessage(resultCode);
            System.out.println("pwFormatMessage");
        }
        catch (Exception e)
        {
            System.out.println("pwFormatMessage Exception");
            e.printStackTrace();
        }
        System.out.println("onFinishBindPhoneNumber->resultDesc:" + resultDesc);

        StringBuffer string_info = new StringBuffer("");
        string_info.append("type|321");
        string_info.append("|");
        string_info.append("result|" + resultCode);
        string_info.append("|");
        string_info.append("resultDesc|" + resultDesc);
        string_info.append("|");
        string_info.append("phoneNumber|" + phoneNumber);
        string_info.append("|");
        string_info.append("countryCodeOfTel|" + countryCodeOfTel);
        doPWCallBack(string_info);

        if (resultCode == 0)
        {
            Log.d("pw", "绑定手机号码成功");
        }
    }

    // 支付回调
    @Override
    public void onFinishPay(int resultCode, PaymentInfo paymentInfo)
    {
        // Results without an order (-3 not logged in, 5001 over the SMS limit) come with none.
        if (paymentInfo == null)
            paymentInfo = new PaymentInfo();
        // With the substitute object the getters return whatever a fresh PaymentInfo holds, so the
        // script still receives every key even when the SDK sent no order.
        System.out.println("onFinishPay::PaymentInfo->arg0:" + resultCode + "Amount:" + paymentInfo.getAmount() + ", BillNo:"
                + paymentInfo.getBillNo() + ", Currency:" + paymentInfo.getCurrency() + ", ExtraInfo:" + paymentInfo.getExtraInfo() + ", OrderId:"
                + paymentInfo.getOrderId() + ", ProductId:" + paymentInfo.getProductId() + ", UsdAmount:" + paymentInfo.getUsdAmount() + ", UserName:"
                + paymentInfo.getUserName());

        // Every key and value is separated by a '|', as in the other PW callbacks.
        StringBuffer string_info = new StringBuffer("");
        // Type 300 marks pay results; result and the eight payment fields always follow in this
        // fixed order, so the script can read them by key or by position.
        string_info.append("type|300");
        string_info.append("|");
        string_info.append("result|" + resultCode);
        string_info.append("|Amount|" + paymentInfo.getAmount());
        string_info.append("|BillNo|" + paymentInfo.getBillNo());
        string_info.append("|Currency|" + paymentInfo.getCurrency());
        string_info.append("|ExtraInfo|" + paymentInfo.getExtraInfo());
        string_info.append("|OrderId|" + paymentInfo.getOrderId());
        string_info.append("|ProductId|" + paymentInfo.getProductId());
        string_info.append("|UsdAmount|" + paymentInfo.getUsdAmount());
        string_info.append("|UserName|" + paymentInfo.getUserName());
        doPWCallBack(string_info);

        if (resultCode == 0)
        {
            Log.d("pw", "支付成功");
        }
    }

    /**
     * Reports the outcome of pwExitApp as type 303 with isExit true or false; nothing in this
     * method closes the activity, which leaves that step to the script.
     */
    @Override
    public void onExitApp(boolean isExit) {
        StringBuffer string_info = new StringBuffer("");
        string_info.append("type|303");
        string_info.append("|");
        string_info.append("isExit|" + isExit);
        doPWCallBack(string_info);
    }

    /**
     * Shared by every SDK result: it wraps the key|value text as the single string argument of
     * handlePWCallback and evaluates it on the GL thread. Example: type|303 followed by
     * isExit|true becomes handlePWCallback with the argument type|303|isExit|true.
     */
    public void doPWCallBack(StringBuffer string_info)
    {
        final String fun = "handlePWCallback(\"" + escapeJs(new String(string_info)) + "\")";
        System.out.println("handlePWCallback->fun:" + fun);
        runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString(fun);
            }
        });
    }

    // 转义后放入 JS 双引号字符串
    private static String escapeJs(String s)
    {
        // Backslashes are doubled first; if that came later, the backslashes added for quotes and
        // line breaks would be doubled again. Example: a"b followed by a line break becomes a\"b\n
        // with a literal backslash before the n, and a lone backslash becomes two.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }



    /**
     * Dispatches one script request, identified by a GameHandler code, to the SDK. Query cases
     * reply at once through doPWCallBack; pay, share, like, exit and phone binding reply later
     * through the listener methods. Every exception in the body is caught and printed, including
     * JSON errors, number parsing failures and calls on a null m_platform. None reaches the caller
     * despite the throws clause, and the script gets no reply for that request.
     */
    public void doPWFunction(int nType, JSONObject dataJson) throws JSONException
    {
        try
        {
            System.out.println("doPWFunction->nType:" + nType + ", dataJson:" + dataJson);
            // Most cases return directly; only the last case and default break out and reach the
            // trailing log line.
            switch (nType)
            {
                case GameHandler.HANDLER_PW_SHOW_RANKING_LIST:
                {
                    // 显示排行榜
                    int rankType = RANK_LING_TYPE;
                    // The SDK shows its own ranking screen; dataJson is not read.
                    m_platform.pwShowRankingList(this, rankType);
                    return;
                }
                case GameHandler.HANDLER_PW_UPLOAD_RANK_INFO:
                {
                    // 上传排行接口
                    int rankType = RANK_LING_TYPE;
                    // The rank upload always sends these fixed values; dataJson is not read.
                    int currentLevel = 10;
                    int needEXp = 20;
                    int score = 10001;
                    m_platform.pwUploadRankInfo(rankType, currentLevel, needEXp, score);
                }
                return;

                case GameHandler.HANDLER_PW_LIKE:
                    // The result arrives in onFinishLike.
                    m_platform.pwLike(this, this);
                return;

                case GameHandler.HANDLER_PW_PAY:
                {
                    // 支付接口
                    String productId = "";
                    String productName = "";
                    String cpOrderId = "";
                    // With a null dataJson all three values stay empty strings; with an object,
                    // each missing key takes its default. For example, an object holding only
                    // productId 7 sends product 7 with the default name and the default order id.
                    if (dataJson != null)
                    {
                        if (dataJson.has("productId"))
                        {
                            productId = dataJson.getString("productId");
                        }
                        else
                        {
                            productId = "1";
                        }

                        if (dataJson.has("productName"))
                        {
                            productName = dataJson.getString("productName");
                        }
                        else
                        {
                            productName = "测试产品名";
                        }

                        if (dataJson.has("cpOrderId"))
                        {
                            cpOrderId = dataJson.getString("cpOrderId");
                        }
                        else
                        {
                            cpOrderId = "产品id";
                        }
                    }
                    System.out.println("doPWPay->productId:" + productId + ", productName:" + productName + ", cpOrderId:" + cpOrderId);

                    // Only productId, productName and cpOrderId come from the script; every other
                    // argument is fixed. The outcome arrives in onFinishPay.
                    m_platform.pwPay(this, 0, cpOrderId, 0L, 1, "游戏角色名称", 1, productId, productName, this);

                }
                return;
                case GameHandler.HANDLER_PW_SHARE:
                {
                    // 分享接口
                    String title = "";
                    String content = "";
                    if (dataJson != null)
                    {
                        if (dataJson.has("title"))
                        {
                            title = dataJson.getString("title");
                        }
                        else
                        {
                            title = "good game";
                        }

                        if (dataJson.has("content"))
                        {
                            content = dataJson.getString("content");
                        }
                        else
                        {
                            content = "this is a good game.";
                        }
                    }

                    System.out.println("doPWShare->title:" + title + ", content:" + content);

                    // The shared image and download links come from the SDK properties file, not
                    // from the script.
                    String appImageUrl = SDKPropertiesUtils.getProperties(this, "appImageUrl");
                    String appDownloadUrl = SDKPropertiesUtils.getProperties(this, "appDownloadUrl");
                    // The result arrives in onFinishShare.
                    m_platform.pwShare(this, title, content, appImageUrl, appDownloadUrl, this);

                }
                    return;
                case GameHandler.HANDLER_PW_IS_PROMOCODE_VALID:
                {
                    // 兑换码接口
                    String promoCode = "";
                    if (dataJson.has("promoCode"))
                    {
                        promoCode = dataJson.getString("promoCode");
                    }
                    else
                    {
                        promoCode = "2";
                    }
                    // Answered at once as type 305 rather than through a listener.
                    boolean isPromoValid = m_platform.pwIsPromoCodeValid(promoCode);

                    StringBuffer string_info = new StringBuffer("");
                    string_info.append("type|305");
                    string_info.append("|");
                    string_info.append("isPromoValid|" + isPromoValid);
                    doPWCallBack(string_info);
                    System.out.println("HANDLER_PW_IS_PROMOCODE_VALID:" + isPromoValid);
                    return;
                }
                case GameHandler.HANDLER_PW_IS_CAN_USE_GAME_GIFT_PACKS:
                    // Answered at once as type 306.
                    boolean canUseGameGiftPack = m_platform.pwIsCanUseGameGiftPacks();

                    StringBuffer string_info = new StringBuffer("");
                    string_info.append("type|306");
                    string_info.append("|");
                    string_info.append("canUseGameGiftPack|" + canUseGameGiftPack);
                    doPWCallBack(string_info);
                    System.out.println("HANDLER_PW_IS_CAN_USE_GAME_GIFT_PACKS->canUseGameGiftPack:" + canUseGameGiftPack);
                    return;
                case GameHandler.HANDLER_PW_ENTER_GAME_STATISTICS:
                    m_platform.pwGameStatistics(1L);
                    System.out.println("HANDLER_PW_ENTER_GAME_STATISTICS");
                    return;
                case GameHandler.HANDLER_PW_EXIT_APP:
                    // The SDK reports the outcome through onExitApp.
                    m_platform.pwExitApp(this, this);
                    return;
                case GameHandler.HANDLER_PW_BIND_PHONE_NUMBER:
                    // The result arrives in onFinishBindPhoneNumber.
                    m_platform.pwBindPhoneNumber(this, this);
                    return;
                case GameHandler.HANDLER_PW_IS_CAN_USE_PAYMENT:
                    // Answered at once as type 309.
                    boolean canUsePayment = m_platform.pwIsCanUsePayment();

                    StringBuffer canUsePaymentString_info = new StringBuffer("");
                    canUsePaymentString_info.append("type|309");
                    canUsePaymentString_info.append("|");
                    canUsePaymentString_info.append("canUsePayment|" + canUsePayment);
                    doPWCallBack(canUsePaymentString_info);

                    System.out.println("HANDLER_PW_IS_CAN_USE_PAYMENT->:canUsePayment:" + canUsePayment);

                    return;
                case GameHandler.HANDLER_PW_SETTING:
                {
                    // Passes the path of test.txt in the app cache directory to pwSetting; this
                    // method does not create the file.
                    File cache = getCacheDir();
                    final String debugDataFilePath = cache.getPath() + "/test.txt";	//文件保存路径

                    System.out.println("doPWSetting:" + debugDataFilePath);

                    m_platform.pwSetting(this, debugDataFilePath);
                    return;
                }
                case GameHandler.HANDLER_PW_IS_BEING_IN_ARREARS:
                    return;
                case GameHandler.HANDLER_PW_GAME_ON_SHOW:
                    // The script's show and hide events are forwarded to the SDK as resume and
                    // pause.
                    m_platform.pwOnAppResume();
                    System.out.println("HANDLER_PW_GAME_ON_SHOW");
                    return;
                case GameHandler.HANDLER_PW_GAME_ON_HIDE:
                {
                    m_platform.pwOnAppPause();
                    System.out.println("HANDLER_PW_GAME_ON_HIDE");
                    return;
                }
                case GameHandler.HANDLER_PW_STATISTICS:
                {
                    String strProductId;
                    // Each id is read as a string and defaults to 1; Integer.parseInt then needs a
                    // decimal integer. So productId 7 with the other keys absent sends 7, 1, 1,
                    // while a value such as 7a throws and the outer catch drops the request.
                    if (dataJson.has("productId"))
                        strProductId = dataJson.getString("productId");
                    else
                        strProductId = "1";

                    String strPayType;
                    if (dataJson.has("payType"))
                        strPayType = dataJson.getString("payType");
                    else
                        strPayType = "1";

                    String strFuncId;
                    if (dataJson.has("funcId"))
                        strFuncId = dataJson.getString("funcId");
                    else
                        strFuncId = "1";

                    int nProductId = Integer.parseInt(strProductId);
                    int nPayType = Integer.parseInt(strPayType);
                    int nFuncId = Integer.parseInt(strFuncId);
                    m_platform.pwStatistics(nProductId, nPayType, nFuncId);
                    System.out.println("HANDLER_PW_STATISTICS: strProductId=" + strProductId + ", strPayType=" + strPayType + ", strFuncId=" + strFuncId);
                    return;
                }
                case GameHandler.HANDLER_PW_IS_CAN_USE_SMS_PAYMENT:
                {
                    boolean bFlag = m_platform.pwIsCanUseSmsPayment();
                    StringBuffer string_info1 = new StringBuffer("");
                    // This case and the later query replies use nType itself as the type field,
                    // not a fixed code like 305 or 309.
                    string_info1.append("type|" + nType);
                    string_info1.append("|");
                    string_info1.append("bFlag|" + bFlag);
                    doPWCallBack(string_info1);
                    System.out.println("HANDLER_PW_IS_CAN_USE_SMS_PAYMENT->bFlag:" + bFlag);
                    return;
                }
                case GameHandler.HANDLER_PW_SEND_VERIFY_CODE:
                {
                    String strCountryCode;
                    if (dataJson.has("countryCode"))
                        strCountryCode = dataJson.getString("countryCode");
                    else
                        strCountryCode = "1";

                    String strMobileNo;
                    if (dataJson.has("mobileNo"))
                        strMobileNo = dataJson.getString("mobileNo");
                    else
                        strMobileNo = "1";

                    m_platform.pwSendVerifyCode(strCountryCode, strMobileNo);
                    System.out.println("HANDLER_PW_SEND_VERIFY_CODE: strCountryCode=" + strCountryCode + ", strMobileNo=" + strMobileNo);
                    return;
                }
                case GameHandler.HANDLER_PW_GET_DEFAULT_COUNTRYCODE:
                {
                    String strCountryCode = m_platform.pwGetDefaultCountryCode();
                    StringBuffer string_info1 = new StringBuffer("");
                    string_info1.append("type|" + nType);
                    string_info1.append("|");
                    string_info1.append("countryCode|" + strCountryCode);
                    doPWCallBack(string_info1);
                    System.out.println("HANDLER_PW_GET_DEFAULT_COUNTRYCODE");
                    return;
                }
                case GameHandler.HANDLER_PW_IS_EXCEED_SMS_LIMIT:
                {
                    double dblCurPay;
                    // getDouble accepts a JSON number or a numeric string; without the key, the
                    // check runs with 0.
                    if (dataJson.has("currentPay"))
                        dblCurPay = dataJson.getDouble("currentPay");
                    else
                        dblCurPay = 0;

                    boolean bFlag = m_platform.pwIsExceedSMSLimit(dblCurPay);
                    StringBuffer string_info1 = new StringBuffer("");
                    string_info1.append("type|" + nType);
                    string_info1.append("|");
                    string_info1.append("bFlag|" + bFlag);
                    doPWCallBack(string_info1);
                    System.out.println("HANDLER_PW_IS_EXCEED_SMS_LIMIT->bFlag:" + bFlag+",dblCurPay:"+dblCurPay);
                    return;
                }
                case GameHandler.HANDLER_PW_CHANGE_SMS_LIMIT:
                {
                    Boolean status;
                    // Without a status key, the limit is changed with false.
                    if (dataJson.has("status"))
                        status = dataJson.getBoolean("status");
                    else
                        status = false;

                    m_platform.pwChangeSmsLimit(status);
                    System.out.println("HANDLER_PW_CHANGE_SMS_LIMIT: status=" + status);
                    return;
                }
                case GameHandler.HANDLER_PW_BINDPHONE_NUMBER_EX:
                {
                    // Unlike pwBindPhoneNumber, this variant takes the number, country code and
                    // verification code from the script, and each missing key becomes 1; its
                    // result still arrives in onFinishBindPhoneNumber.
                    String mobileNo;
                    if (dataJson.has("mobileNo"))
                        mobileNo = dataJson.getString("mobileNo");
                    else
                        mobileNo = "1";

                    String countryCode;
                    if (dataJson.has("countryCode"))
                        countryCode = dataJson.getString("countryCode");
                    else
                        countryCode = "1";

                    String strVerifyCode;
                    if (dataJson.has("verifyCode"))
                        strVerifyCode = dataJson.getString("verifyCode");
                    else
                        strVerifyCode = "1";


                    m_platform.pwBindPhoneNumberEx(mobileNo, countryCode, strVerifyCode, this);
                    System.out.println("HANDLER_PW_BINDPHONE_NUMBER_EX: mobileNo=" + mobileNo + ", countryCode=" + countryCode+ ", verifyCode:" + strVerifyCode);
                    return;
                }

                case GameHandler.HANDLER_PW_GET_BIND_NUMBER:
                {
                    String mobileNo = m_platform.pwGetBindNumber();
                    StringBuffer string_info1 = new StringBuffer("");
                    string_info1.append("type|" + nType);
                    string_info1.append("|");
                    string_info1.append("mobileNo|" + mobileNo);
                    doPWCallBack(string_info1);
                    System.out.println("HANDLER_PW_GET_BIND_NUMBER->mobileNo:" + mobileNo);
                    return;
                }

                case GameHandler.HANDLER_PW_CAN_PAY_SMS_WITHOUT_BIND_PHONE_NUMBER:
                {

                    boolean bFlag = m_platform.pwCanPaySMSWithoutBindPhoneNumber();
                    StringBuffer string_info1 = new StringBuffer("");
                    string_info1.append("type|" + nType);
                    string_info1.append("|");
                    string_info1.append("bFlag|" + bFlag);
                    doPWCallBack(string_info1);
                    System.out.println("HANDLER_PW_CAN_PAY_SMS_WITHOUT_BIND_PHONE_NUMBER->bFlag:" + bFlag);
                    // break instead of return, so this case also reaches the final log line.
                    break;
                }
                default:
                    break;
            }

            System.out.println("doPWFunction->nType:" + nType);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Called from doWebviewClose; it calls the script's WebviewCallback with an empty argument on
     * the GL thread.
     */
    public void webviewCallback() {
        final String fun = "WebviewCallback(\"\")";

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(fun);
            }
        });
    }

    public void IsWeChatAndQQInstall(){
    }

    public static GameHandler getGameHandler() {
        return _gameHander;
    }

    public static AppActivity getActivity() {
        return _isntance;
    }

    /**
     * Static entry point; it goes through the stored instance, so it throws a NullPointerException
     * if onCreate has not stored one.
     */
    public static void doWebviewClose() {
        AppActivity.getActivity().webviewCallback();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB 565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) this
                .getSystemService(Cocos2dxActivity.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        // getIpAddress packs the address with its first octet in the low byte, so the bytes are
        // read from the lowest up, shifting right by 8 between reads. Example: 0x0100A8C0 gives
        // 192.168.0.1. With no Wi-Fi address the value is 0 and the result is 0.0.0.0.
        int ip = wifiInfo.getIpAddress();
        // >>>= changes ip inside the expression; Java evaluates the operands left to right, so
        // each octet sees one more shift than the one before.
        return ((ip & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "."
                + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results for Const.UNION_REQUESTCODE; other request codes and
        // results that are not OK are ignored.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode) {
                case Const.UNION_REQUESTCODE:
                    Bundle bundle = data.getExtras();
                    String result = "";
                    String value = bundle.getString("pay_result");
                    // The match ignores case, but the forwarded word is always lower case; an
                    // unrecognised pay_result leaves result empty, and that empty result is still
                    // sent.
                    if(value.equalsIgnoreCase("success"))
                    {
                        result = "success";
                    }
                    else if(value.equalsIgnoreCase("fail"))
                    {
                        result = "fail";
                    }
                    else if(value.equalsIgnoreCase("cancel"))
                    {
                        result = "cancel";
                    }

                    // Forwarded to GameHandler under HANDLER_SHOW_CALL, which leaves telling the
                    // game to the handler.
                    Message msg1 = new Message();
                    msg1.what = GameHandler.HANDLER_SHOW_CALL;
                    msg1.obj = result;
                    getGameHandler().sendMessage(msg1);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The DoDownLoad object is shown through a runnable posted to the UI thread, while execute is
     * called right away on the caller's thread with the URL and the local version.
     */
    public static void UpdateVersion(String download_URL, String local_version){
        final DoDownLoad down = new DoDownLoad();
        _isntance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.show(down);
            }
        });
        down.execute(download_URL, local_version);
    }


    /**
     * Builds one bar-separated line in this order: brand, model, Android release, network code,
     * carrier code, line number, the fixed push app id, the stored gt_clientId, and the emulator
     * flag. Example: on Wi-Fi with no SIM, the fields after the release start with 1 and 0.
     */
    public static String getDeviceInfo() {
        // Reads from the Cocos2dx preferences file; gt_clientId is empty when it was never saved.
        SharedPreferences settings = AppActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile",
                Context.MODE_PRIVATE);
        String clientID = settings.getString("gt_clientId", "");


        StringBuffer sb = new StringBuffer();
        sb.append(android.os.Build.BRAND);
        sb.append("|" + android.os.Build.MODEL);
        sb.append("|" + android.os.Build.VERSION.RELEASE);

        sb.append("|" + getNetworkType());
        sb.append("|" + getTelephoneSponsor(AppActivity.getContext()));
        sb.append("|" + doGetMyTelNo());
        sb.append("|YOUR_PUSH_APP_ID");
        sb.append("|" + clientID);
        sb.append("|" + isEmulator());

        System.out.println("----AppActivity.getDeviceInfo----"+sb);

        return sb.toString();
    }

    // 网络类型
    public static String getNetworkType() {
        // Codes: "0" no network, or mobile with no extra info; "1" Wi-Fi; "2" mobile on another
        // APN; "3" mobile on cmnet; "4" mobile on LTE.
        String netType = "0";
        // A null active network means no connection, and the method returns 0 at once.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppActivity
                .getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        // The checks run in this order: mobile without LTE, then Wi-Fi, then LTE. Example: a
        // mobile link on a non-LTE subtype whose extra info is CMNET is lowercased to cmnet and
        // gives 3. The same link with empty extra info stays 0.
        if (nType == ConnectivityManager.TYPE_MOBILE && networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!GameUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = "3";
                }
                else {
                    netType = "2";
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "1";
        }else if(networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE){
            netType="4";
        }
        return netType;
    }

    // 运营商
    public static int getTelephoneSponsor(Context mContext) {
        // A null IMSI skips the prefix checks and returns 0, as does any prefix not listed, so the
        // result is always 0 to 3.
        TelephonyManager   tel   =   (TelephonyManager)   mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String   imsi   =   tel.getSubscriberId();
        if(imsi   !=   null)
        {
            if(imsi.startsWith("46000")   ||   imsi.startsWith("46002"))
            {
                //中国移动
                System.out.println("中国移动");
                return 1;
            }
            else   if(imsi.startsWith("46001"))
            {
                //中国联通
                System.out.println("中国联通");
                return 2;
            }
            else   if(imsi.startsWith("46003"))
            {
                //中国电信
                System.out.println("中国电信");
                return 3;
            }
        }
        return   0;
    }

    // 卡的手机号码
    public static String doGetMyTelNo() {
        TelephonyManager mTelephonyMgr;
        String strTmpRet = "";
        mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        System.out.println("mTelephonyMgr.getLine1Number()=" + mTelephonyMgr.getLine1Number());
        // Returns the device line number only when it is non-empty and the pattern check on value
        // passes; otherwise the result stays empty.
        if (mTelephonyMgr.getLine1Number() != null && !mTelephonyMgr.getLine1Number().equals(""))
        {
            String value = "+8613900000000";
            if (value != null && value.length() >= 13) {
                // substring(3) drops the first three characters, and the pattern then demands
                // exactly eleven digits: a 1, a digit from 3 to 8, and nine more.
                value = value.substring(3);
                System.out.println("doGetMyTelNo  value="+value);
                String regExp = "^[1][3-8][0-9]{9}$";
                final Pattern p = Pattern.compile(regExp);
                final Matcher m = p.matcher(value);
                if (m.find()) {
                    System.out.println("doGetMyTelNo---------------m.find()=true");
                    strTmpRet = mTelephonyMgr.getLine1Number();
                }
            }
        }
        return strTmpRet;
    }

    public static String isEmulator() {
        // Stops at the first listed path that exists and returns 1; it returns 0 only when none of
        // them exist.
        for (int i = 0; i < known_files.length; i++) {
            String file_name = known_files[i];
            File qemu_file = new File(file_name);
            if (qemu_file.exists()) {
                System.out.println("---- is Simulator-----");
                return	"1";
            }
        }
        System.out.println("---- is not Simulator-----");
        return "0";
    }

    /**
     * Returns the address captured in onCreate; nothing here refreshes it when the network changes
     * later.
     */
    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    // 屏幕翻转
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        System.out.println("onConfigurationChanged1");
        // A landscape game that turned to portrait is put back; a portrait game keeps its own.
        if (nativeIsLandScape() && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("onConfigurationChanged2");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }


    public static String getPicCache() {
        // The trailing slash lets callers append a file name directly; setFyCache must run first
        // to fill piccache.
        return piccache + "/";
    }

    /**
     * msg.obj must be a Map holding the root directory under dir. mkdir makes only the last path
     * level, so the parent of dir must already exist; the photo subfolder is then made inside it.
     * A failed mkdir is not reported.
     */
    public static void setFyCache(final Message msg) {
        FyCache = (String) ((Map)msg.obj).get("dir");

        File rootFile = new File(FyCache);
        if(!rootFile.exists() || !rootFile.isDirectory()) {
            rootFile.mkdir();
        }
        System.out.println("------11111------" + FyCache);

        piccache = FyCache + "/photo";

        rootFile = new File(piccache);
        if(!rootFile.exists() || !rootFile.isDirectory()) {
            rootFile.mkdir();
        }
        System.out.println("------11111------" + piccache);
    }

    public static String getFyCache() {
        System.out.println("------1000------" + FyCache);
        return FyCache;
    }

    /**
     * msg.obj must be a Map with pic_id, size and sizeType. The request is always queued, but a
     * download starts here only when none is in flight; otherwise the running download's
     * completion picks it up. Example: requests A, B and C in quick succession start A and leave B
     * and C waiting.
     */
    public static void setDownloadPhoto(Message msg) {
        System.out.println("setDownloadPhoto"+msg.toString());
        Map<String, String> hashMap  = (Map)msg.obj;
        String pic_id = hashMap.get("pic_id");
        String size = hashMap.get("size");
        String sizeType = hashMap.get("sizeType");
        if (arrayList == null) {
            arrayList = new ArrayList<Map<String, String>>();
        }
        arrayList.add(hashMap);
        if (!isLoading) {
            isLoading = true;
            downloadPhoto(session, pic_id, size, sizeType);
        }
    }

    /**
     * Decodes the bytes, writes the image into the photo cache under pic_id as its name, then
     * tells GameHandler that this pic_id succeeded.
     */
    public static void setIcon(byte[] byteArray,String pic_id) {
        Bitmap temp = ImageTools.byteToBitmap(byteArray);
        ImageTools.savePhotoToSDCard(temp, getPicCache(),pic_id);
        getGameHandler().downloadSuc(pic_id);
        System.out.println("setIcon--------" + pic_id);
    }

    /**
     * Posts one photo request to downloadUrl with pic_id, session, size and sizeType.
     * Integer.parseInt(sizeType) only checks that sizeType is a number; a non-numeric value throws
     * before any request is sent, and the catch prints it.
     */
    public static void downloadPhoto(final String session,final String pic_id,final String size,String sizeType) {
        try {
            Integer.parseInt(sizeType);
            RequestParams params = new RequestParams();
            params.put("pic_id", pic_id);
            params.put("session", session);
            params.put("size",size);
            params.put("sizeType",sizeType);
            String url = AppActivity.downloadUrl;
            System.out.println("url=" + url);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url,params,new BinaryHttpResponseHandler(){
                // The finished request is the queue head, so it is removed first. The next head,
                // if any, then starts with the current AppActivity.session. Example: after A
                // succeeds with B and C queued, A is removed, its icon is saved, and B starts.
                @Override
                public void onSuccess(int statusCode, byte[] binaryData) {
                    System.out.println("inptStream--------" + binaryData);
                    isLoading = false;
                    arrayList.remove(0);
                    setIcon(binaryData,pic_id);
                    if (arrayList.size() > 0) {
                        isLoading = true;
                        Map<String, String> hashMap = arrayList.get(0);
                        String pic_id = hashMap.get("pic_id");
                        String size = hashMap.get("size");
                        String sizeType = hashMap.get("sizeType");
                        downloadPhoto(AppActivity.session, pic_id, size, sizeType);
                    }
                }
                // Failure follows the same steps: the head is dropped, GameHandler is told that
                // the pic_id failed, and the next queued request starts, so one failed download
                // does not stall the queue.
                @Override
                public void onFailure(Throwable e, String response) {
                    System.out.println("inptStream--------" + e);
                    isLoading = false;
                    arrayList.remove(0);
                    getGameHandler().downloadFail(pic_id);
                    if (arrayList.size() > 0) {
                        isLoading = true;
                        Map<String, String> hashMap = arrayList.get(0);
                        String pic_id = hashMap.get("pic_id");
                        String size = hashMap.get("size");
                        String sizeType = hashMap.get("sizeType");
                        downloadPhoto(AppActivity.session, pic_id, size, sizeType);
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ是否安装
     */
    public boolean isQQInstall() {
        // getApplicationInfo throws NameNotFoundException when the package is absent, which leaves
        // installed false.
        boolean installed = false;
        try {
            getContext().getPackageManager().getApplicationInfo("com.tencent.mobileqq",PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public void OnClickLogin_WeChat() {
    }

    /**
     * Evaluates the given script text on the GL thread; exceptions from evalString are caught and
     * logged inside the runnable instead of propagating out of it.
     */
    public void WeChatReturnJS(final String fun) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("WXEntryActivity", "runOnGLThread " + fun);
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(fun);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("WXEntryActivity", "runOnGLThread Exception = " + e.toString());
                }
            }
        });

    }

    /**
     * Forwards the pay error code as a decimal string to GameHandler under HANDLER_SHOW_WXRESULT,
     * so the handler reports it to the game.
     */
    public void didGetWXPayResult(int errCode) {
        String msg= String.valueOf(errCode);
        Message msg1 = new Message();
        msg1.what = GameHandler.HANDLER_SHOW_WXRESULT;
        msg1.obj = msg;
        getGameHandler().sendMessage(msg1);
    }

    public void setWxPayStatus(int wxPayStatus) {
        WXPayEntryActivityStatus = wxPayStatus;
    }

    public int getWxPayStatus() {
        return WXPayEntryActivityStatus;
    }
}
