/*
 * Acts as the single entry point a game uses for login, payment, sharing, phone binding, rankings
 * and statistics, through one lazily created instance. Most public pw* calls check the login,
 * record the calling activity and listener, then post a request to PWFunctionHandler, which starts
 * the matching SDK activity. Server replies from TaskManager callbacks are posted to
 * PWMessageHandler, which stores the account in UserConfig and ends in onFinishLogin. init must
 * run first: it sets the application context, user config, channel id and debug flags, sends the
 * start-up statistics that seed server time and payment options, and starts the heartbeat timer.
 * Login state, account info, the active activity and one listener per feature live in instance
 * fields, and finish drops them.
 */
package com.bellevo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.bellevo.platform.sdk.downloadImages.AsynImageManager;
import com.bellevo.platform.sdk.payment.CrashManager;
import com.bellevo.platform.sdk.share.FacebookLikeActivity;
import com.bellevo.platform.sdk.share.FacebookShareActivity;
import com.bellevo.platform.sdk.share.LikeListener;
import com.bellevo.platform.sdk.share.ShareListener;
import com.bellevo.platform.sdk.timer.SimpleTimerTask;
import com.bellevo.platform.sdk.timer.TimerInterface;
import com.bellevo.platform.sdk.util.FileUtil;
import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONObject;

public class PWPlatform
{
	public static boolean isDebug = false; // 是否为调试测试
	public static boolean isChargeDebug = false; //计费是否调试模式，在isDebug为true时，默认也设置为true. 但这项的优先级更高. 也就是说如果开发者需要在调试模式下进行真实计费，也可以将此项单独设置为false.
	/**
	 * Created lazily by getInstance under the class lock; all other code reaches the platform
	 * through it.
	 */
	private static PWPlatform gPWPlatform = null;
	private static final String TAG = "PWSDK";
	/**
	 * Filled from the start-up statistics reply. When longer than eight characters, it replaces
	 * the image URL a game passes to pwShare, as appDownloadUrl does for the content URL.
	 */
	private String appImageUrl;
	private String appDownloadUrl;
	/**
	 * Set to true only when onFinishLogin gets result 0. checkLogin and getPWAccountInfo need it
	 * together with a non-null _account_info.
	 */
	private boolean isLogined = false;
	/**
	 * Turned on by the isAutoRegister property or by a start-up reply with regist_type 2. It sends
	 * doLogin, and an auto-login reply saying the user does not exist, to autoRegister instead of
	 * the login screen.
	 */
	private boolean isAutoRegister = false;
	/**
	 * Set only when the start-up reply has payment_mode 2, and read through isAutoPay.
	 */
	private boolean _isautopay = false;
	/**
	 * Stays empty unless the start-up reply has a nonzero show_notice; once set, each successful
	 * login opens it in the overlay web view.
	 */
	private String _noticeurl = "";
	/**
	 * Default zone id, replaced by the timezone field of the start-up reply.
	 */
	private String timeZoneId="America/Costa_Rica";

	/**
	 * Opened when the exit dialog's ad is tapped; a start-up ad_link longer than eight characters
	 * replaces it.
	 */
	private String quitAdLink = "https://page.example/games/";
	/**
	 * Image shown in the exit dialog. It is set from a quit_ad longer than eight characters and
	 * stays null otherwise.
	 */
	private String quitAdUrl;

	private ShareListener _listener_share = null;
	private LikeListener _listener_like = null;
	private ProgressDialog progressDialog;
	private OnExitAppListener onExitAppListener;
	private SmsObserver smsObserver;
	/**
	 * Server clock in epoch milliseconds. It is zero until the start-up reply (init_time seconds
	 * times 1000) or the first login seeds it, and each heartbeat then adds 60000.
	 */
	private long currentTime = 0;
	private UserConfig _user_config;
	/**
	 * Created by the first init and cancelled by finish.
	 */
	private Timer heartbeatTimer;

	
	/**
	 * Runs the queued public requests, while _handler_msg takes the server replies; finish sets
	 * both to null.
	 */
	private PWFunctionHandler _handler_func = null;
	private PWMessageHandler _handler_msg = null;
	
	private WindowManager _windowmgr = null;

	/**
	 * Root of the web overlay while it is attached to _windowmgr; hidePopView sets it back to
	 * null.
	 */
	private View _popup = null;
	
	/**
	 * Passed to Toast.setDuration for every toast shown here.
	 */
	static int POPUP_DURATION = 2000;
	
	private PWAppInfo _app_info;
	private PWPlatformAccountInfo _account_info;
	
	/**
	 * Cleared after its single callback in onFinishLogin. _listener_pay is replaced by each doPay,
	 * and _listener_bindphone is set by doBindPhone or pwBindPhoneNumberEx.
	 */
	private OnLoginListener _listener_login;
	private OnPayListener _listener_pay;
	private BindPhoneNumberListener _listener_bindphone;

	static{
		// Loads the native library when the class is first used; if the library is missing, class
		// initialization fails and no instance can be made.
		System.loadLibrary("pwsdk");
	}
	
	/**
	 * Private, so only getInstance can create the platform. Both handlers are built here, before
	 * init has run.
	 */
	private PWPlatform()
	{
		_handler_msg = new PWMessageHandler();
		_handler_func = new PWFunctionHandler();
	}

	/**
	 * Looks up the localized text for the code, falls back to the sdk_login_fault string, and
	 * appends the code. For example, code 12 with no text of its own shows the login-fault text
	 * followed by " (code:12)". The toast is built on the active activity, so _activity should
	 * already be set.
	 */
	void showErrMsg(int ErrCode){
		String errmsg = Utils.getErrorMessageByErrorCode(ErrCode,getContext());
		if(errmsg == null){
			errmsg = getContext().getString( ResHelper.getStringResIDByName(_context,"sdk_login_fault"));
		}
		errmsg += " (code:"+ErrCode+")";
		Toast toast = Toast.makeText(getActiveActivity(), errmsg, Toast.LENGTH_SHORT);	
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(POPUP_DURATION);
		toast.show();		
	}

	public SmsObserver getSmsObserver() {
		return smsObserver;
	}
	
	

	public void setSmsObserver(SmsObserver smsObserver) {
		this.smsObserver = smsObserver;
	}

	public UserConfig getUserConfig()
	{
		return _user_config;
	}

	public Context getContext()
	{
		return _context;
	}

	/**
	 * The null check and the creation both run under the class lock, so two threads cannot make
	 * two instances. The first creation also opens the log file under the external save path.
	 */
	public static PWPlatform getInstance()
	{
		synchronized (PWPlatform.class)
		{
			if (gPWPlatform == null)
			{
				LogUtils.debug("PWPLATFORM", "create platform instance");
				LogUtils.openLog(FileUtil.getExtSavePath() + "/log.txt");
				gPWPlatform = new PWPlatform();
			}
		}
		return gPWPlatform;
	}

	/**
	 * Throws PWException unless a login finished with result 0, then returns the public account
	 * view held inside PWPlatformAccountInfo.
	 */
	public PWAccountInfo getPWAccountInfo() throws PWException
	{
		if( isLogined == false || getAccountInfo() == null)
		{
			throw new PWException("not logined");
		}
		return getAccountInfo().getAccountInfo();
	}

	PWPlatformAccountInfo getAccountInfo()
	{
		return _account_info;
	}

	/**
	 * Forwards activity resume to the Facebook app events logger, as pwOnAppPause does for pause.
	 * Both use the context set by init.
	 */
	public void pwOnAppResume()
	{	
		AppEventsLogger.activateApp(_context);
	}

	public void pwOnAppPause()
	{
		AppEventsLogger.deactivateApp(_context);
	}

	/**
	 * Only records the activity later used for dialogs, overlays and toasts.
	 */
	public void onActivityCreate(Activity Atv)
	{
		_activity = Atv;
	}

	/**
	 * Set once the first init gets past config setup; later init calls then only replace
	 * _app_info.
	 */
	private boolean isInited = false;
	private Activity _activity = null;
	private Context _context = null;
	
	/**
	 * Only the first call does the setup; every call replaces the app info. Any exception is
	 * logged and not rethrown, so the caller is never told that setup stopped part way.
	 */
	public void init(PWAppInfo appInfo, Application App)
	{
		try{
			

		this._app_info = appInfo;
		if (!isInited)
		{
			// The application context is kept so that later intents and system-service lookups do
			// not depend on any one activity.
			_context = App.getApplicationContext(); 
			FacebookSdk.sdkInitialize(App.getApplicationContext());
			AppEventsLogger.activateApp(App);
			
			//获取仅用于开发测试阶段的配置属性

			String isDebugstr = SDKPropertiesUtils.getProperties(_context, "isDebug");
			// A missing property parses as false.
			isDebug = Boolean.parseBoolean(isDebugstr);
			
			String chargedefault = "false";
			// isChargeDebug defaults to the value of isDebug, but its own property overrides that
			// default.
			if(isDebug) {chargedefault = "true";}
			String isChargeDebugStr = SDKPropertiesUtils.getProperties(_context, "isChargeDebug",chargedefault);
			isChargeDebug = Boolean.parseBoolean(isChargeDebugStr);
				
			//无条件自动注册帐号
			String temp = SDKPropertiesUtils.getProperties(_context, "isAutoRegister");
			// Without the property, isAutoRegister keeps its current value, which the start-up
			// reply can still turn on.
			if(temp != null ){
				isAutoRegister = Boolean.parseBoolean(temp);	
			}

			// The config must exist before initStatistics runs, because its callback writes to it.
			if (_user_config == null)
			{
				_user_config = UserConfig.getInstance(_context);
			}
			int channelId = _user_config.getChannelId();
			// Reconciles the channel id between the app info and the stored config. App 0 and
			// stored 7 makes the app use 7; app 5 and stored 0 stores 5. When both are nonzero,
			// the app value is used and the stored one is left as it is.
			if (_app_info.getChannelId() == 0)
			{
				if (channelId != 0)
				{
					_app_info.setChannelId(channelId);
				}
			}
			else
			{
				if(channelId == 0)
				{
					if(_app_info.getChannelId() != 0)
					{
						_user_config.setChannelId(_app_info.getChannelId());
					}
				}
			}

			// Set before the network and timer setup, so a repeated init call does not start a
			// second heartbeat.
			isInited = true;


		    // Reports 1 on the first start and 0 otherwise; the reply handler clears the
		    // first-start flag after a successful reply.
		    if( _user_config.isFirstStart() ){
		    	initStatistics(1,_context);
		    }else{
		    	initStatistics(0,_context);	
		    }


			//set asyn image manager config
		    int image_url_tag = ResHelper.getIdResIDByName(_context,"sdk_image_url_key");// key for set image url , equal imageview.getTag()
		    // Downloaded images are cached under the app cache directory, keyed by the view tag id
		    // looked up above.
		    File cache = _context.getCacheDir();
		    AsynImageManager.setAsynImageManagerConfig(cache.getPath(),image_url_tag);

			heartbeatTimer = new Timer();
			// Thread start delayed 30 seconds , and loop execute every one minute
			heartbeatTimer.schedule(new SimpleTimerTask(hearbeatTimerInterface), 30000, 60000);

			// Crash reports go under the same external path as the log file.
			CrashManager.initCrashReport(FileUtil.getExtSavePath());
			}
		}catch(Exception e){
			LogUtils.error("PWPlatform::init", e);
		}

	}

	/**
	 * Saves the activity and listener, then lets doLogin choose the login path on the handler. A
	 * listener from an earlier, unfinished pwLogin is replaced.
	 */
	public void pwLogin(Activity Ctx, OnLoginListener onLoginListener)
	{
			_activity = Ctx;
		    _listener_login =onLoginListener;
		    _handler_func.sendMessage(PWFunctionHandler.FUNC_LOGIN, null);
	}
	
	/**
	 * Shows the waiting dialog and sends the stored credentials. The reply code reaches the
	 * message handler in arg1, and handleAutoLoginReturn dismisses the dialog.
	 */
	void autoLogin(Context context, String userName, String accesstoken, long loginTime) {
		String msg = context.getString(ResHelper.getStringResIDByName(context, "sdkLoginingNotify"));
    	showWaitingDialog(msg);

		JSONObject params = JsonUtils.getAutoLoginJson(userName, accesstoken, getContext(), loginTime);
		TaskManager.execQuery(params, UrlUtils.auto_login_url, getContext(),
			new TaskCallBack(){
				@Override
				public void onTaskFinish(Object Param, int RetCode, String ErrMsg, JSONObject RetBody, String OriginalStr){
					_handler_msg.sendMessage(PWMessageHandler.MSG_AUTOLOGIN_RETURN, RetCode, RetBody);
				}
			}, null);
	}
	
	
	/**
	 * Removes the overlay if it is attached and ignores errors from removeView. Nulling _popup
	 * makes the next openWebUrl build a fresh view.
	 */
	private void hidePopView()
	{
		try
		{
			if(_windowmgr != null && _popup != null)
			{
				_windowmgr.removeView(_popup);
				_popup = null;
			}
		}
		catch(Exception exp)
		{
			
		}
		
	}
	
	/**
	 * Builds a full-screen overlay in its own window. A dim black layer fills the display, and a
	 * title-bar layout at three quarters of the display size holds a close button and a web view;
	 * a 1080×1920 display gives 810×1440. Any overlay already shown is removed first. A tap on the
	 * dim layer, the back key or the close button removes it.
	 */
	private void openWebUrl(final String Url)
	{
		try
		{
			
			// The first call fetches the window manager; later calls remove the previous overlay
			// instead.
			if(_windowmgr == null)
			 _windowmgr = (WindowManager) _context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			else
				hidePopView();
			
			DisplayMetrics dm = new DisplayMetrics();
			_windowmgr.getDefaultDisplay().getMetrics(dm);
		
			// The view is built only when no overlay is held.
			if(_popup == null)
			{
				RelativeLayout myview = new RelativeLayout(_activity);
				final View bg = new View(_activity);
				
				bg.setBackgroundColor(Color.BLACK);
				bg.setAlpha(0.5f);		
				// ACTION_DOWN on the dim layer closes the overlay. Returning false lets the event
				// go on.
				bg.setOnTouchListener(new OnTouchListener(){


					@Override
					public boolean onTouch(View V, MotionEvent MoEvent) {
						if(MoEvent.getAction() == MotionEvent.ACTION_DOWN)
						{
							getInstance().hidePopView();
						}
						return false;
					}
					
				});
				
				// The back key is consumed here so it closes the overlay rather than reaching the
				// activity below.
				bg.setOnKeyListener(new OnKeyListener(){

					@Override
					public boolean onKey(View v, int KeyCode, KeyEvent Event) {
						boolean ret = false;
						switch (KeyCode) {
						case KeyEvent.KEYCODE_BACK:
							getInstance().hidePopView();
							ret = true;
							break;
						}
						
						return ret;
					}
					
				});
				
		        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        layout.addRule(RelativeLayout.CENTER_IN_PARENT);		
		        layout.width = dm.widthPixels;
		        layout.height = dm.heightPixels;	
		        
				myview.addView(bg, layout);	
				
		        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		        
				layout1.addRule(RelativeLayout.CENTER_IN_PARENT);			
				
				LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// Inflated against myview without attaching, so layout1 decides its size.
				View title = inflater.inflate(ResHelper.getLayoutResIDByName(_context, "sdk_popup_titlebar"), myview,false);
				title.setBackgroundColor(Color.BLACK);
				layout1.width = dm.widthPixels * 3/4;
				layout1.height = dm.heightPixels *3/4;
				
				myview.addView(title, layout1);
				
				// The inflated title bar has to be a ViewGroup, because the web view is added into
				// it.
				ViewGroup main = (ViewGroup)title;
				Button btn = (Button)title.findViewById(ResHelper.getIdResIDByName(_context, "closebutton"));
				
				btn.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						getInstance().hidePopView();
						
					}
					
				});
				
				WebView webview = new WebView(_activity);
				webview.setBackgroundColor(Color.WHITE);
				webview.requestFocus();
				// Loads each followed link in the same web view instead of handing it to a
				// browser.
				webview.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});
				
				webview.setOnKeyListener(new OnKeyListener(){

					@Override
					public boolean onKey(View v, int KeyCode, KeyEvent Event) {
						
						boolean ret = false;
						switch (KeyCode) {
						case KeyEvent.KEYCODE_BACK:
							getInstance().hidePopView();
							ret = true;
							break;
						}
						
						return ret;
					}
					
				});
				
				webview.loadUrl(Url);
				
				LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				main.addView(webview,layout2);
				
				
				_popup = myview;
			}
			
			
	        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	        // A TYPE_PHONE window sits above the activities. Any failure from addView is caught
	        // and logged below.
	        params.type = WindowManager.LayoutParams.TYPE_PHONE;
	        params.format = PixelFormat.TRANSLUCENT;
	        params.gravity = Gravity.CENTER;
	        
	        params.width = dm.widthPixels;
	        params.height = dm.heightPixels;
	        

		    
	        _windowmgr.addView(_popup, params);	
	        

		}
		catch(Exception exp)
		{
			LogUtils.error("openWebUrl", exp);
		}
	}
	
	/**
	 * Gets result 0 with the account on success, or an error code. On success it marks the login,
	 * stores the account, seeds the clock if the start-up reply has not, and opens the notice URL.
	 * The listener is called once and then cleared, so each pwLogin gets exactly one callback; on
	 * failure accountInfo may be null and the listener then gets null.
	 */
	protected void onFinishLogin(int resultCode, PWPlatformAccountInfo accountInfo)
	{
		try{
			if (resultCode == 0)
			{
					isLogined = true;
					_account_info = accountInfo;
					LogUtils.debug("finish login", accountInfo.getUserName()
						+ " : " + accountInfo.getMobileNo());

					if(currentTime == 0){
						// The login time is in seconds. For example, 1000 becomes 1,000,000 ms,
						// and the 1000L keeps the multiply in long.
						currentTime = accountInfo.getLoginTime() * 1000L;
					}
					if( _noticeurl != null && _noticeurl.length() > 0)
					{
						openWebUrl(_noticeurl);
					}
			}


			if(_listener_login != null)
			{
				_listener_login.onFinishLogin(resultCode, accountInfo != null ? accountInfo.getAccountInfo() : null);
				_listener_login = null;
			}


		}catch(Exception e){
			LogUtils.error("finishlogin", e);
		}

	}

	    public void setAppInfo(PWAppInfo appInfo)
	    {
	    	_app_info = appInfo;
	    }
	    
	    public PWAppInfo getAppInfo()
	    {
	    	return _app_info;
	    }
	
	
	
	/**
	 * Creates the dialog once on the current activity and reuses it until it is dismissed. The
	 * message is applied only when the dialog is not already showing, so a second call keeps the
	 * first text. Errors are ignored.
	 */
	void showWaitingDialog(String message) {
	
		try{
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(_activity);
				progressDialog.setCancelable(true);
			}

			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(message);
				progressDialog.show();
			}
			
		}catch(Exception e){}

	}

	/**
	 * Dropping the reference after dismissing means the next showWaitingDialog builds a dialog on
	 * whatever activity is current then.
	 */
	void dismissWaitingDialog() {
		try{
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch(Exception e){}

	}

	/**
	 * Sends the start-up statistics. A reply with code 0 sets the server time, time zone, auto
	 * register, ad URLs, payment flag, share URLs, notice URL and payment mode.
	 */
	void initStatistics(int isFirstStart,Context context) {
		
		JSONObject params= JsonUtils.initStatisticsJson(isFirstStart,getContext());
		
		TaskManager.execQuery(params, UrlUtils.init_statistics_url, getContext(),
				new TaskCallBack() {

					@Override
					public void onTaskFinish(Object Param, int RetCode,
							String ErrMsg, JSONObject RetBody,
							String OriginalStr) {
						if (RetCode == 0) {
							JSONObject data = RetBody.optJSONObject("data");
							// regist_type defaults to 1; only 2 turns auto register on, and other
							// values leave the earlier setting.
							int registType = data.optInt("regist_type", 1);
							long init_time = data.optLong("init_time");
							// init_time is in seconds and overwrites any clock value, including
							// one set at login.
							currentTime = init_time * 1000;
							timeZoneId = data.optString("timezone");
							if(registType == 2){
								isAutoRegister = true;
							}
							String quit_ad = data.optString("quit_ad");
							// Values of eight characters or fewer, including an empty string, keep
							// the current URL; the same rule applies to ad_link.
							if(quit_ad != null && quit_ad.length() > 8){
								quitAdUrl = quit_ad;
							}

							String ad_link = data.optString("ad_link");
							if(ad_link != null && ad_link.length() > 8){
								quitAdLink = ad_link;
							}
							
							// Only status 1 allows payment; a missing field gives 0.
							int status = data.optInt("payment_status",0);
							boolean isCanUsePayment = false;
							if(status == 1){
								isCanUsePayment = true;
							}
							

							// Saved together, so the first-start flag is cleared in the same save
							// as the payment flag. A failure here is logged, and the remaining
							// fields are still applied.
							try {
								_user_config.setCanUsePayment(isCanUsePayment);// set canUsePayment status									
								_user_config.setFirstStart(false);
								_user_config.saveConfig();

							} catch (Exception e) {
								LogUtils.error("initStatistics", e);
							}

							appImageUrl = data.optString("app_image_url");
							appDownloadUrl = data.optString("app_download_url");
                            int shownotice = data.optInt("show_notice");
                            LogUtils.debug("initstatistics","show notice : "+shownotice);
                            // The notice URL is the show_notice_url base plus game, channel and
                            // merchant ids, and it is opened at the next successful login.
                            if(shownotice != 0)
                            {
                            	int appid = PWPlatform.getInstance().getAppInfo().getAppId();
                            	int channelid = PWPlatform.getInstance().getAppInfo().getChannelId();
                            	int merchantid = PWPlatform.getInstance().getAppInfo().getMerchantId();
                            	PWPlatform.getInstance()._noticeurl = UrlUtils.getUrl(_activity,UrlUtils.show_notice_url)+"&gameid="+appid+"&channelid="+channelid+"&merchantid="+merchantid;
                            }
                            
                           // Defaults to 1; only 2 turns auto-pay on, and no value turns it back
                           // off.
                           int payment_mode = data.optInt("payment_mode", 1);
                           if(payment_mode == 2)
                           {
                        	   PWPlatform.getInstance()._isautopay = true;
                           }
                           LogUtils.debug("initstatistics","payment mode : "+payment_mode);

						}

					}

				}, null);
	}
	
	/**
	 * Sent without a callback and without a login check.
	 */
	public void pwUploadCrashLog(int mark, String errorlog) {
		JSONObject params = JsonUtils.crashStatisticsJson(mark, errorlog, getContext());
		
		TaskManager.execQuery(params, UrlUtils.crash_statistics_url, getContext(), null, null);	
	}
	
	/**
	 * Requires a login; reports that the user entered server serverId.
	 */
	public void pwGameStatistics(long serverId) throws PWException{
        checkLogin();
		
        JSONObject params = JsonUtils.enterGameStatisticsJson(getAccountInfo().getUId(),serverId, getContext());
        TaskManager.execQuery(params, UrlUtils.enter_game_statistics_url, getContext(), null, null);

	}
	/**
	 * Precondition for most public calls: throws PWException unless a login finished with 0 and
	 * the account info is present.
	 */
	private void checkLogin() throws PWException{
		if( isLogined==false || _account_info == null){
			LogUtils.debug("check login", "player not logined");
			throw new PWException("player not loginned");
		}
	}
	/**
	 * On=true sends state 1 to the server and stores local status 0; false sends 0 and stores 1.
	 * The request has no callback, so the local status changes whatever the server answers.
	 */
	public void pwChangeSmsLimit(boolean On) throws PWException{
		checkLogin();
		
		PWPlatformAccountInfo accountinfo = getInstance().getAccountInfo();
		JSONObject params = null;
		int status = 0;
		if(On)
		{
			params = JsonUtils.getChangeSmspaymentLimitStateJson(accountinfo.getUserName(), accountinfo.getToken(), 1,getContext());		
			status = 0;
		}else
		{
			params = JsonUtils.getChangeSmspaymentLimitStateJson(accountinfo.getUserName(), accountinfo.getToken(), 0,getContext());
			status = 1;
		}
		

		TaskManager.execQuery(params, 24,getContext(),null, null);
		
		UserConfig usercfg = UserConfig.getInstance(_context);
		usercfg.setSMSPaymentLimitStatus(status);
		
	}

	public void changeUser(Context context, OnLoginListener onLoginListener) {
		
	}

	/**
	 * Requires a login, then bundles the order into a PWObject for doPay, where the listener
	 * becomes _listener_pay.
	 */
	public void pwPay(Activity Ctx,int alone, String cpOrderId, long serverId,
			int roleid, String roleName, int directcharge, String productId, String extraInfo, OnPayListener Listener) throws PWException{
		checkLogin();
		
		_activity = Ctx;
		
		PWObject args = new PWObject();
		args.put("alone", alone);
		args.put("cporderid", cpOrderId);
		args.put("serverid", serverId);
		args.put("roleid", roleid);
		args.put("rolename", roleName);
		args.put("directcharge", directcharge);
		args.put("productid", productId);
		args.put("extrainfo", extraInfo);
		args.putObj("listener", Listener);
		
		_handler_func.sendMessage(PWFunctionHandler.FUNC_PAY, args);		

	}
	
	private boolean isLogined(long uid)
	{
		return (_account_info != null && _account_info.getUId() == uid && isLogined);
	}
	
	/**
	 * Forwards to the listener stored by the latest doPay. Both the payment flow and the PayPal
	 * verification report through here.
	 */
	void onFinishPay(final int errorCode, final PaymentInfo paymentInfo)
	{
		
		if(_listener_pay != null)
			_listener_pay.onFinishPay(errorCode, paymentInfo);
	}

	/**
	 * Requires a login. doShare stores the listener and may replace the image and link with the
	 * server-provided ones.
	 */
	public void pwShare(Activity Ctx,String ShareTitle, String Content, String imageUrl, String ContentUrl, ShareListener Listener) throws PWException
	{
		checkLogin();
		
		_activity = Ctx;
		
		PWObject args = new PWObject();
		args.put("share_title",ShareTitle);
		args.put("content",Content);
		args.put("image_url",imageUrl);
		args.put("content_url",ContentUrl);
		args.putObj("share_listener", Listener);
		
		_handler_func.sendMessage(PWFunctionHandler.FUNC_SHARE, args);
	}


	/**
	 * Does nothing when no share listener is stored.
	 */
	public void onFinishShare(int resultCode, String message)
	{
		if(_listener_share != null)
		{
			_listener_share.onFinishShare(resultCode, message);
		}
	}

	/**
	 * Shows the custom exit dialog. Exit dismisses it, calls the listener with true and then
	 * finish; Cancel calls the listener with false. Both buttons call the listener directly, so a
	 * listener must be passed. Setup errors are logged.
	 */
	public void pwExitApp(Activity Ctx,OnExitAppListener onExitAppListener) {
		try {
			this.onExitAppListener = onExitAppListener;
			LogUtils.info(TAG, "exiting app");
			final AlertDialog dlg = new AlertDialog.Builder(Ctx).create();
			// The dialog is shown before its window is styled and filled, since the content view
			// is set on the live window.
			dlg.show();

			Window window = dlg.getWindow();
			window.setBackgroundDrawableResource(ResHelper.getDrawableResIDByName(Ctx,"sdk_transparent"));
			window.setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);

			window.setContentView(ResHelper.getLayoutResIDByName(Ctx,
					"sdk_exit_dialog_layout"));

			// "Exit" button listener
			window.findViewById(ResHelper.getIdResIDByName(Ctx, "exitButton"))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								dlg.dismiss();
							} catch (Exception exp) {
							}
							PWPlatform.this.onExitAppListener
									.onExitApp(true);
							finish();
						}
					});

			// "Cancel" button listener
			window.findViewById(ResHelper.getIdResIDByName(Ctx, "cancelButton"))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.cancel();
							PWPlatform.this.onExitAppListener
									.onExitApp(false);

						}
					});

			// quit ad click opens the ad link
			RelativeLayout sdkQuitAdRelativeLayout = (RelativeLayout)window.findViewById(ResHelper.getIdResIDByName(Ctx, "sdkQuitAdRelativeLayout"));
			sdkQuitAdRelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openAd();
				}
			});
			// Loads the quit ad image into the layout; quitAdUrl stays null when the start-up
			// reply gave none.
			AsynImageManager.getInstance().showImage(quitAdUrl, sdkQuitAdRelativeLayout, 1);

		} catch (Exception e) {
			LogUtils.error("quitapp", e);
		}
	}


	/**
	 * Links of five characters or fewer are ignored.
	 */
	private void openAd(){
		if(quitAdLink!=null && quitAdLink.length()>5){
			_handler_func.sendMessage(PWFunctionHandler.FUNC_OPENAD, quitAdLink);
		}
	}

	/**
	 * Registers a new account from device data; handleAutoRegReturn handles the reply and
	 * dismisses the waiting dialog.
	 */
	public void autoRegister(Context context) {
		String msg = context.getString( ResHelper.getStringResIDByName(context,"sdkLoginingNotify"));
    	showWaitingDialog(msg);

    	JSONObject params = JsonUtils.getAutoRegisterJson(getContext());
    	
    	TaskManager.execQuery(params, UrlUtils.auto_register_url, getContext(),
    			new TaskCallBack(){
    				@Override
    				public void onTaskFinish(Object Param, int RetCode, String ErrMsg, JSONObject RetBody, String OriginalStr){
    					_handler_msg.sendMessage(PWMessageHandler.MSG_AUTOREG_RETURN, RetCode, RetBody);	
    				}
    			}, null);
	}

	/**
	 * Returns true when the first five characters of an IMSI at least six long match the channel's
	 * MCC/MNC. With no IMSI it returns false.
	 */
	public boolean pwIsCanUseGameGiftPacks() {
		 boolean ret = false;
		 String imsi = Utils.getImsi(getContext());
		 if(imsi != null && imsi.length() >= 6)
		 {
			 String user_mnc = imsi.substring(0, 5);
			 if(SDKPropertiesUtils.isUserMCC_MNCSameWithChannel(user_mnc, getContext()))
			 {
				 ret = true;		 
			 }
		 }
         
		return ret;
	}

	boolean isAutoPay()
	{
		return _isautopay;
	}
	/**
	 * Looks up channel info for the code. When it has a channelId, that id is stored in both the
	 * app info and the config. It returns true whenever info is found, even without a channel id.
	 * A non-numeric id throws, which is logged, and the method returns false.
	 */
	public boolean pwIsPromoCodeValid(String promoCode) {
		try {
			JSONObject channelInfo = SDKPropertiesUtils.getPromoCodeChannelInfo(promoCode, getContext());
			if(channelInfo != null){
				String channelId = channelInfo.optString("channelId");
				if(channelId!=null && channelId.length()>0){
					_app_info.setChannelId(Integer.valueOf(channelId));
					_user_config.setChannelId(_app_info.getChannelId());
				}
				return true;
			}
		} catch (Exception e) {
			LogUtils.error("PWSDK", e);
		}
		return false;
	}

	/**
	 * Requires a login and passes the username and rank type to doRankList.
	 */
	public void pwShowRankingList(Activity Ctx,int rankType) throws PWException {
		checkLogin();
		_activity = Ctx;
		
		PWObject args = new PWObject();
		args.put("username",getAccountInfo().getUserName());
		args.put("ranktype",rankType);

		_handler_func.sendMessage(PWFunctionHandler.FUNC_RANKLIST, args);

	}

	/**
	 * Requires a login; the upload is sent without a callback.
	 */
	public void pwUploadRankInfo(int rankType,long stage,int star,int score) throws PWException{
		checkLogin();
		JSONObject params = JsonUtils.getuploadRankInfoJson(getInstance().getAccountInfo().getUserName(), rankType, stage, star, score, getContext());
		TaskManager.execQuery(params, UrlUtils.game_rank_url, getContext(),null,null);
	
	}

	/**
	 * Requires a login; doBindPhone decides whether to bind, report an existing number, or open
	 * the bind screen.
	 */
	public void pwBindPhoneNumber(Activity Ctx,BindPhoneNumberListener bindPhoneNumberListener) throws PWException {
		checkLogin();
		
		_activity = Ctx;
		_handler_func.sendMessage(PWFunctionHandler.FUNC_BINDPHONE, bindPhoneNumberListener);	
	}
	
	/**
	 * Sends the IMSI and its MCC/MNC prefix to the server, with no callback.
	 */
	private void sendBindPhoneNumberLog(PWPlatformAccountInfo accountInfo,String imsi ,String userMCC_MNC,Context Ctx){
		
		JSONObject params = JsonUtils.sendBindPhoneNumberLogJson(accountInfo.getUserName(), imsi, userMCC_MNC, Ctx);
		TaskManager.execQuery(params, UrlUtils.bind_mobile_log_url, Ctx,
				null,null);
	}
	
	/**
	 * called when bind phone number finished
	 * 
	 * @param resultCode : success(0),
	 *           fail (errorcode)
	 * @param phoneNumber : the phone number that was bound
	 * @param countryCodeOfTel
	 */
	void onFinishBindPhoneNumber(final int resultCode,final String phoneNumber,String countryCodeOfTel){
		// On success it updates the cached account first. The listener set by doBindPhone or
		// pwBindPhoneNumberEx gets the result either way.
		if( resultCode==0){
			_account_info.setCountry(countryCodeOfTel);
			_account_info.setMobileNo(phoneNumber);
		}
		
		if(_listener_bindphone!=null)
			_listener_bindphone.onFinishBindPhoneNumber(resultCode, phoneNumber,countryCodeOfTel);
	}

	/**
	 * Reads the payment flag that the start-up reply stored in the user config.
	 */
	public boolean pwIsCanUsePayment(){//get canUsePayment status
		UserConfig userConfig = UserConfig.getInstance(getContext());
		return userConfig.isCanUsePayment();
		}

	/**
	 * Blanks the stored username and drops the app info; getAppInfo then returns null until
	 * setAppInfo or init sets it again.
	 */
	public void removeUseInfo() {
		try{
			UserConfig userconfig = UserConfig.getInstance(_context);
			userconfig.setUserName("");
			userconfig.saveConfig();
			_app_info = null;
		}catch(Exception e){
			LogUtils.error("removeuserinfo", e);
		}
	}

	/**
	 * Returns the server-derived clock in epoch milliseconds, or 0 when neither the start-up reply
	 * nor a login has seeded it.
	 */
	public long getCurrentTime() {
		if(currentTime != 0)
		{ 
			Calendar calendar = Calendar.getInstance();	
			calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));	
			calendar.setTime(new Date(currentTime));	
			calendar.setTimeZone(TimeZone.getDefault());
			return calendar.getTimeInMillis();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * No login check here; doLike stores the listener.
	 */
	public void pwLike(Activity Ctx, LikeListener Listener) {
		_handler_func.sendMessage(PWFunctionHandler.FUNC_LIKE, Listener);
	}
	
	public void onFinishLike(int resultCode, String message) {
		if(_listener_like != null)
		{
			_listener_like.onFinishLike(resultCode, message);
		}
	}

	private void registerGoogleCloudMessageing(Context context) {
	}

	/**
	 * TaskManager callbacks post server replies here, so the dialog, toast and activity work runs
	 * on this handler's thread.
	 */
	final class PWMessageHandler extends Handler 
	{
		public static final int MSG_AUTOLOGIN_RETURN = 1;
		
		public static final int MSG_AUTOREG_RETURN = 2;
		
		
		public PWMessageHandler()
		{}
		
		public boolean init()
		{	
			return true;
		}
		
		public void handleMessage(Message msg)
	    {
	    	super.handleMessage(msg);
	    	
	    	switch(msg.what)
	    	{
	    	case MSG_AUTOLOGIN_RETURN:
	    		handleAutoLoginReturn(msg.arg1, (JSONObject)msg.obj);
	    		break;
	    	case MSG_AUTOREG_RETURN:
	    		handleAutoRegReturn(msg.arg1, (JSONObject)msg.obj);
	    		break;
	    	}
	    }
		
		/**
		 * The reply code travels in arg1 and the response body in obj.
		 */
		public void sendMessage(int What, int RetCode, Object Data)
	    {
	    	Message msg = new Message();
	        msg.what = What;
	        msg.arg1 = RetCode;
	        msg.obj = Data;
	        
	        sendMessage(msg);
	    }
		
		/**
		 * On code 0, it saves the new account fields to the config and finishes the login with 0.
		 * Any other code shows an error toast and does not call the login listener.
		 */
		private void handleAutoRegReturn(int RetCode, JSONObject Data) 
		{
			JSONObject data = null;
			if(Data != null)
			data = Data.optJSONObject("data");
			try{
				dismissWaitingDialog();
				if (RetCode == 0) {
					UserConfig userConfig = UserConfig.getInstance(getContext());
					userConfig.setUserName(data.optString("username"));			
					userConfig.setUId(data.optInt("uid", 0));
					userConfig.setNickname(data.optString("nickname", ""));
					userConfig.setToken(data.optString("token", ""));
					userConfig.setLoginTime(data.optLong("logintime", 0));
					userConfig.saveConfig();

					PWPlatformAccountInfo accountinfo = new PWPlatformAccountInfo();
					accountinfo.init(data);

					PWPlatform.getInstance().onFinishLogin(0, accountinfo);					
				}else{
					showErrMsg(RetCode);
				}
			}catch (Exception e) {
				LogUtils.error("handleAutoRegReturn", e);
			}

		}

		/**
		 * Has three outcomes: a missing user, success, or any other error.
		 */
		private void handleAutoLoginReturn(int RetCode, JSONObject Data) 
		{
			dismissWaitingDialog();
			try{
					// A missing user leads to auto register when enabled; otherwise the stored
					// username is cleared. Neither path calls the login listener.
					if(RetCode == PWErrCode.SDK_LOGIN_USER_NOT_EXISTS) //session verify fail
					{
						if(isAutoRegister)
						{
							PWPlatform.getInstance().autoRegister(getContext());
						}
						else
						{
							PWPlatform.getInstance().removeUseInfo();
						}
					}
					else if (RetCode == 0) {
						JSONObject data = null;
						PWPlatformAccountInfo accountinfo = new PWPlatformAccountInfo();
						if(Data != null)
						{
							data = Data.optJSONObject("data");
							
							UserConfig userconfig = UserConfig.getInstance(getContext());
				
							userconfig.setUserName(data.optString("username"));			
							userconfig.setUId(data.optInt("uid", 0));
							userconfig.setNickname(data.optString("nickname", ""));
							userconfig.setToken(data.optString("token", ""));
							userconfig.setLoginTime(data.optLong("logintime", 0));
							userconfig.saveConfig();
							
						}
						
						accountinfo.init(data);					

						PWPlatform.getInstance().onFinishLogin(0, accountinfo);
						
					}else {
						// Any other error shows the code and opens the login screen. Starting it
						// from the application context needs FLAG_ACTIVITY_NEW_TASK.
						showErrMsg(RetCode);			
						
						Intent intent = new Intent(getContext(),LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}		
				
			
			}catch(Exception e){
				LogUtils.error("handleAutoLoginReturn", e);				
			}

		}
	}
	
	/**
	 * Runs the public calls on the handler thread. The type of obj depends on what: a PWObject for
	 * pay, share and rank list, a listener for like and bind phone, a String for the ad and the
	 * settings' debug data file, and null for login.
	 */
	final class PWFunctionHandler extends Handler 
	{
		public static final int FUNC_LOGIN = 1;
		public static final int FUNC_SETTINGS = 2;
		public static final int FUNC_SHARE = 3;
		public static final int FUNC_LIKE = 4;
		public static final int FUNC_OPENAD = 5;
		public static final int FUNC_BINDPHONE = 6;
		public static final int FUNC_PAY = 7;
		public static final int FUNC_RANKLIST = 8;

		
		public PWFunctionHandler()
		{}
		
		public boolean init()
		{	
			return true;
		}
		
		public void handleMessage(Message msg)
	    {
	    	super.handleMessage(msg);
	    	
	    	switch(msg.what)
	    	{
	    	case FUNC_LOGIN:
	    		doLogin(msg.obj);
	    		break;
	    	case FUNC_SETTINGS:
	    		doSetting(msg.obj);
	    		break;
	    	case FUNC_SHARE:
	    		doShare(msg.obj);
	    		break;
	    	case FUNC_LIKE:
	    		doLike(msg.obj);
	    		break;
	    	case FUNC_OPENAD:
	    		doOpenAd(msg.obj);
	    		break;
	    	case FUNC_BINDPHONE:
	    		doBindPhone(msg.obj);
	    		break;
	    	case FUNC_PAY:
	    		doPay(msg.obj);
	    		break;
	    	case FUNC_RANKLIST:
	    		doRankList(msg.obj);
	    		break;
	    	}
	    }
		/**
		 * Wraps the request code and argument in a Message and queues it on this handler.
		 */
		public void sendMessage(int What, Object Data)
	    {
	    	Message msg = new Message();
	        msg.what = What;
	        msg.obj = Data;
	        
	        sendMessage(msg);
	    }
		
		/**
		 * A SIM whose MCC/MNC does not match the channel gets a failure callback. A number already
		 * bound gets a success callback with that number. Otherwise the bind screen opens.
		 */
		private void doBindPhone(Object Args)
		{
			BindPhoneNumberListener listener = (BindPhoneNumberListener)Args;
			try{
					String imsi = Utils.getImsi(getContext());
					boolean canbindphone = false;
					String countryoftel = "";
					// The IMSI must be longer than five characters; its first five are compared
					// with the channel and also logged to the server.
					if (imsi != null && imsi.length() > 5) {
						String userMCC_MNC = imsi.substring(0, 5);
						if (SDKPropertiesUtils.isUserMCC_MNCSameWithChannel(
								userMCC_MNC, getContext())) {
							canbindphone = true;
						}
						countryoftel = SDKPropertiesUtils
								.getDefaultCountryCodeOfTel(getContext());
						sendBindPhoneNumberLog(_account_info, imsi,
								userMCC_MNC, getContext());

					}

					if (canbindphone == false) {
						String message = getContext().getString(ResHelper
								.getStringResIDByName(getContext(),
										"sdk_can_not_bind_mobile"));
						Toast toast = Toast.makeText(getActiveActivity(), message,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(POPUP_DURATION);
						toast.show();
						if (listener != null) {
							listener.onFinishBindPhoneNumber(PWErrCode.SDK_CAN_NOT_BING_PHONE_NUMBER, null, null);
						}
						return;
					}

					// An account whose mobile number has more than two characters counts as
					// already bound. The listener gets that number with the default country code.
					if (_account_info.getMobileNo() != null
							&& _account_info.getMobileNo().length() > 2) {
						String message = getContext().getString(ResHelper
								.getStringResIDByName(getContext(),
										"sdkBindPhoneNumberSuccess"));
						Toast toast = Toast.makeText(getActiveActivity(), message,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(POPUP_DURATION);
						toast.show();

						if (listener != null) {
							listener.onFinishBindPhoneNumber(0,
									_account_info.getMobileNo(), countryoftel);
						}
						return;
					}

					// Kept until the bind screen reports through onFinishBindPhoneNumber.
					_listener_bindphone = listener;
					Intent intent = new Intent(getContext(),
							BindPhoneNumberActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
			
			}catch(Exception e){
		    	LogUtils.error("handleBindPhone", e);
			}
		}
		

		/**
		 * If the config's isFirstLogin is true, it logs in with the stored credentials. Otherwise
		 * it registers automatically when enabled, or opens the login screen. Any exception
		 * reports SDK_LOGIN_FAULT to the login listener.
		 */
		private void doLogin(Object Args)
		{
			try{
				LogUtils.info("dologin", "logining parallel");
					if(_user_config.isFirstLogin()){
						PWPlatform.getInstance().autoLogin(getContext(), _user_config.getUserName(), _user_config.getToken(),_user_config.getLoginTime());
					}else if(isAutoRegister){
						PWPlatform.getInstance().autoRegister(getContext());
					}else{
						Intent intent = new Intent(getContext(),LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
								
			}catch( Exception e){
				LogUtils.error("doLogin", e);
				PWPlatform.getInstance().onFinishLogin(PWErrCode.SDK_LOGIN_FAULT, null);
			}
		}

		private void doPay(Object Args){
			PWObject args = (PWObject)Args;
		    int alone = args.getInt("alone");
		    String cporderid = args.getString("cporderid");
		    long serverid = args.getLong("serverid");
		    int roleid = args.getInt("roleid");
		    String rolename = args.getString("rolename");
		    int directcharge = args.getInt("directcharge");
		    String productid = args.getString("productid");
		    String extrainfo = args.getString("extrainfo");
		    _listener_pay = (OnPayListener)args.get("listener");

			try{
				// Without account info, the pay listener gets SDK_REQUIRE_LOGIN.
				if (_account_info == null) {
					PWPlatform.getInstance().onFinishPay(PWErrCode.SDK_REQUIRE_LOGIN, null);
				}else{
					if(pwIsCanUsePayment() == false){// if canUsePayment == false, then only use google payment way
						LogUtils.debug("PAYMENT", "payment flag close,only use google payment");
						Intent intent = new Intent(getContext(),PaymentActivity.class);
						intent.putExtra("alone", alone);
						intent.putExtra("cporderId", cporderid);
						intent.putExtra("serverId",serverid);
						intent.putExtra("roleid", roleid);
						intent.putExtra("roleName", rolename);
						intent.putExtra("directcharge", directcharge);
						intent.putExtra("productId", productid);
						intent.putExtra("extraInfo", extrainfo);
						intent.putExtra("isCanUsePayment", false);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
						return;
					}
					
					Intent intent = null;
					// This call checks the login again and can throw; the catch below logs that.
					boolean isCanUseSmsPayment = pwIsCanUseSmsPayment();
					
	  		        String imsi = Utils.getImsi(getContext());
	  		        boolean isIceUser = SDKPropertiesUtils.isIceUser(getContext(), imsi);
					if(isCanUseSmsPayment == true){
						// The limit check uses amount 0. When the limit is exceeded, SMS is turned
						// off, and an ICE user is stopped with a toast and code 5001.
						if(SDKPropertiesUtils.isExceedSmsPaymentLimit(0, getContext())){//超过短代支持限制，则不支持短代支付
							isCanUseSmsPayment = false;
							if(isIceUser){
								String message = getContext().getString(ResHelper.getStringResIDByName(getContext(), "sdkSmsPaymentLimitNotify"));
				   	        	Toast toast = Toast.makeText(getActiveActivity(), message, Toast.LENGTH_SHORT);	
				    			toast.setGravity(Gravity.CENTER, 0, 0);	
				    			toast.setDuration(POPUP_DURATION);
				    			toast.show();
								PWPlatform.getInstance().onFinishPay(5001, null);
								return;
							}
						}
					}
				
					// With SMS payment, the other-payment button is hidden after a successful last
					// send and payment, and hidden for ICE users otherwise. It stays shown for
					// everyone else.
					boolean isShowOtherPaymentButton = true;
					if(isCanUseSmsPayment == true){
						UserConfig userConfig =  UserConfig.getInstance(getContext());
						if(userConfig.isLastTimeSendSmsSucessful()){
							if(userConfig.isLastTimeSmsPaymentSucessful()){//上次短代成功
								isShowOtherPaymentButton = false;
							}else{//上次短代失败
								if(isIceUser == false){	
									isShowOtherPaymentButton = true;
								}else{
									isShowOtherPaymentButton = false;
								}
							}
						}else{	
							if(isIceUser == false){
								isShowOtherPaymentButton = true;
							}else{
								isShowOtherPaymentButton = false;
							}
						}		
					}

					if(isCanUseSmsPayment){
						intent = new Intent(getContext(),SMSPaymentActivity.class);
					}else{
						intent = new Intent(getContext(),PaymentActivity.class);
					}
					
					intent.putExtra("alone", alone);
					intent.putExtra("cporderId", cporderid);
					intent.putExtra("serverId",serverid);
					intent.putExtra("roleid", roleid);
					intent.putExtra("roleName", rolename);
					intent.putExtra("directcharge", directcharge);
					intent.putExtra("productId", productid);
					intent.putExtra("extraInfo", extrainfo);
					// The button flag is passed only in debug mode.
					if(isDebug){
						intent.putExtra("isShowOtherPaymentButton", isShowOtherPaymentButton);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);	
				}
	
			}catch(Exception e){
				LogUtils.error("doPay", e);
			}
		}
		
		/**
		 * Opens quitAdLink, the value openAd posts, in the stock browser first. If that activity
		 * is missing, clearing the component lets any browser handle it.
		 */
		private void doOpenAd(Object Args){
			String open_url = (String)Args;
			if(open_url != null){
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(quitAdLink));
				it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(it);
				} catch (ActivityNotFoundException e) { // no stock browser: the default one
					it.setComponent(null);
					getContext().startActivity(it);
				}
			}
		}

		/**
		 * Opens user settings and passes the debug data file path only when one is given.
		 */
		private void doSetting(Object Args){
			String datafilepath = (String)Args;
			try{
				Intent intent = new Intent(getContext(),UserSettingActivity.class);
				if(datafilepath != null)
				{
					intent.putExtra("debugDataFilePath", datafilepath);
				}
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}catch( Exception e){
		    	LogUtils.error("handleSettings", e);
			}
		}

		/**
		 * Server image and download URLs longer than eight characters replace those the game
		 * passed. The listener is stored before the share screen starts, so its result reaches
		 * onFinishShare.
		 */
		private void  doShare(Object Args)
		{
			try{
				PWObject args = (PWObject)Args;
			    String image_url = args.getString("image_url");
			    String content_url = args.getString("content_url");
			    String content = args.getString("content");
			    String share_title = args.getString("share_title");
				_listener_share = (ShareListener)args.get("share_listener");
				if(appImageUrl != null && appImageUrl.length() > 8)
				{
					image_url = appImageUrl;
				}
				if(appDownloadUrl != null && appDownloadUrl.length() > 8)
				{
					content_url = appDownloadUrl;
				}
				Intent intent = new Intent(getContext(),FacebookShareActivity.class);
				intent.putExtra("shareTitle", share_title);
				intent.putExtra("content", content);
				if(image_url != null)
					intent.putExtra("imageUrl", image_url);
				intent.putExtra("contentUrl", content_url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}catch( Exception e){
		    	LogUtils.error("handleShare", e);
			}
		}
		
		/**
		 * The like URL comes from the SDK properties file, not from the caller.
		 */
		private void  doLike(Object Args)
		{
			try{
				_listener_like = (LikeListener)Args;
				Intent intent = new Intent(getContext(),FacebookLikeActivity.class);
				String likeUrl = SDKPropertiesUtils.getProperties(getContext(), "likeUrl");
				intent.putExtra("likeUrl", likeUrl);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}catch( Exception e){
		    	LogUtils.error("handleLike", e);
			}
		}
		/**
		 * Opens the ranking list for the username and rank type packed by pwShowRankingList.
		 */
		private void doRankList(Object Args){
			
			PWObject args = (PWObject)Args;
		    String username = args.getString("username");
		    int ranktype = args.getInt("ranktype");
			
			try{
				Intent intent = new Intent(getContext(), RankingListActivity.class);
				intent.putExtra("userName", username);
				intent.putExtra("rankType", ranktype);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        getContext().startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
	}
	
	
	/**
	 * Later dialogs and toasts are built on this activity.
	 */
	void setActiveActivity(Activity Ctx)
	{
		_activity = Ctx;
	}
	
	Activity getActiveActivity()
	{
		return _activity;
	}
	
	/**
	 * Clears the listeners, handlers, activity and context, cancels the heartbeat and shuts down
	 * TaskManager. isInited stays true, so init does not rebuild them, and calls that post to the
	 * handlers or use the context cannot run after this.
	 */
	void finish(){
	
		onExitAppListener = null;
		_listener_login = null;
		_listener_pay = null;
		
		_handler_func = null;
		_handler_msg = null;
		
		_activity = null;
		_context = null;
		
		if(heartbeatTimer!=null){
			heartbeatTimer.cancel();
		}

		TaskManager.shutdown();
	}
	
	//心跳包
	TimerInterface hearbeatTimerInterface = new TimerInterface() {
		// Runs every 60 s after a 30 s delay. It moves a seeded clock on one minute (1,000,000
		// becomes 1,060,000) and sends a heartbeat with the stored uid.
		@Override
		public void onTimerCall() {
			//time grow
			if(currentTime>0){
				currentTime += 60*1000;
			}
			
			//Send hearbeat
			JSONObject params = JsonUtils.getHeartbeatJson(_user_config.getUId(), _context);
			TaskManager.execQuery(params, UrlUtils.hearbeat_url, getContext(), null, null);
		}

		@Override
		public void onTimerFinish() {

		}
	};
	
	// verify stored paypal orders with the server
	TimerInterface verifyPaypalPaymentInterface = new TimerInterface() {
		// Sends a verify request for each stored PayPal order, with the order JSON as Param so the
		// callback gets it back. On success, a PaymentInfo built from the stored fields goes to
		// the current pay listener. Failures are only logged, and the stored list is not changed
		// here.
		@Override
		public void onTimerCall() {
			ArrayList<JSONObject> list = _user_config.getPaypalOrderList();
			if(list.size()>0){
				for (int i = 0; i < list.size(); i++) {
					JSONObject orderInfo = list.get(i);
					String userName = orderInfo.optString("userName");
					String orderId = orderInfo.optString("orderId");
					String billNo = orderInfo.optString("billNo");
					
					JSONObject params = JsonUtils.getVerifyPaypalPaymentJson(userName, orderId, billNo, getContext());
					TaskManager.execQuery(params, 10, getContext(), new TaskCallBack() {
						@Override
						public void onTaskFinish(Object Param, int RetCode, String ErrMsg, JSONObject RetBody, String OriginalStr) {
							if(RetCode!=0){
								LogUtils.warn("verify paypal",ErrMsg);
							}else{										
								JSONObject oredrinfo = (JSONObject)Param;
								PaymentInfo paymentInfo = new PaymentInfo();
								paymentInfo.setOrderId(oredrinfo.optString("orderId"));
								paymentInfo.setAmount(oredrinfo.optDouble("amount"));
								paymentInfo.setCurrency(oredrinfo.optString("currency"));
								paymentInfo.setExtraInfo(oredrinfo.optString("extraInfo"));
								paymentInfo.setUserName(oredrinfo.optString("userName"));
								paymentInfo.setBillNo(oredrinfo.optString("billNo"));
								paymentInfo.setUsdAmount(oredrinfo.optDouble("usdAmount",0));
								PWPlatform.this.onFinishPay(0, paymentInfo);
							}						
						}
					}, orderInfo);
				}
			}
		}

		@Override
		public void onTimerFinish() {

		}
	};

	/**
	 * Always returns false.
	 */
	public boolean pwisBeingInArrears(Context context){
		return false;
	}
	

	/**
	 * Requires a login. Returns true only when payment is allowed, the first five IMSI characters
	 * match the channel, and the device is not roaming.
	 */
	public boolean pwIsCanUseSmsPayment() throws PWException{

		checkLogin();
		
		boolean retval = false;
		if( pwIsCanUsePayment() == false){
			return false;
		}
		String imsi = Utils.getImsi(getContext());
 		if (imsi != null && imsi.length() > 5) {
 			String usermnc = imsi.substring(0,5);
 			if (SDKPropertiesUtils
 					.isUserMCC_MNCSameWithChannel(usermnc, getContext())) {
 				retval = true;
 			}
 		}
 		
		if(retval && Utils.isRoaming(getContext())){
			retval = false;	
		}
		
		return retval;
	}
	
	
	/**
	 * Requires a login; reports the product, pay type and function id for the pay-flow monitor.
	 */
	public void pwStatistics(int ProductId,int PayType,int FuncID)throws PWException{
        checkLogin();	
		
		JSONObject params = JsonUtils.getMonitorPayFlow(_account_info.getUserName(),ProductId, PayType,FuncID, getContext());
		TaskManager.execQuery(params, UrlUtils.monitor_pay_flow, getContext(),null,null);
		
	}
	
	/**
	 * Reads the username from _account_info, so a login must have finished first.
	 */
	void monitorPay(int payType,int function){
		JSONObject params = JsonUtils.getMonitorPayJson(_account_info.getUserName(), payType,function, getContext());
		
		TaskManager.execQuery(params, UrlUtils.monitor_pay_url, getContext(),
				null,null);
	}


	/**
	 * Requires a login, then asks the properties helper whether the amount passes the SMS payment
	 * limit.
	 */
	public boolean pwIsExceedSMSLimit(double amount) throws PWException
	{
		boolean retval = false;
		checkLogin();
		retval = SDKPropertiesUtils.isExceedSmsPaymentLimit(amount,getContext());
		
		return retval;
		
	}
	
	/**
	 * Returns true when either the fee mobile number or the bound mobile number is non-empty.
	 */
	public boolean pwCanPaySMSWithoutBindPhoneNumber() throws PWException{
		
		checkLogin();
		boolean retval = false;
		LogUtils.debug("canpay", "feemobile : "+_account_info.getFeeMobileNo()+" bindnumber : "+_account_info.getMobileNo());
		if(_account_info.getFeeMobileNo().length() > 0 ||  _account_info.getMobileNo().length() >0)
		{
			retval = true;
		}
		
		return retval;
	}
	
	public String pwGetDefaultCountryCode(){
		return SDKPropertiesUtils.getDefaultCountryCodeOfTel(getContext());
	}
	
	/**
	 * The local class carries the number, country and listener into the callback as Param. The
	 * callback then stores the listener and reports through onFinishBindPhoneNumber, which updates
	 * the account on code 0.
	 */
	public void pwBindPhoneNumberEx(String MobileNo,String CountryCode,String VerifyCode,BindPhoneNumberListener bindPhoneNumberListener) throws PWException
	{
		checkLogin();
		
		JSONObject params = JsonUtils.getBindPhoneNumberJson(getAccountInfo().getUserName(), MobileNo, VerifyCode,CountryCode, getContext());
		class st_bindnumber
		{
			String MobileNo;
			String CountryOfTel;
			BindPhoneNumberListener Listener;
		};
		
		st_bindnumber param = new st_bindnumber();
		param.MobileNo = MobileNo;
		param.CountryOfTel = CountryCode;
		param.Listener = bindPhoneNumberListener;
		
		TaskManager.execQuery(params, UrlUtils.bind_mobile_url, getContext(),
				new TaskCallBack(){

					@Override
					public void onTaskFinish(Object Param, int RetCode,
							String ErrMsg, JSONObject RetBody,
							String OriginalStr) {
						st_bindnumber param = (st_bindnumber)Param;
						PWPlatform.this._listener_bindphone = param.Listener;
						PWPlatform.this.onFinishBindPhoneNumber(RetCode, param.MobileNo, param.CountryOfTel);
					}
					
				}, param);
	}
	
	/**
	 * Throws before init, because the message lookup needs the context. An unknown code gives "
	 * Error : " followed by the code.
	 */
	public String pwFormatMessage(int ErrCode) throws PWException
	{
		if(getContext() == null)
		{
			throw new PWException("sdk not init");
		}
		
		String errormsg = Utils.getErrorMessageByErrorCode(ErrCode,getContext());
		if(errormsg == null)
		{
			errormsg = " Error : "+ErrCode;
		}
		
		return errormsg;
	}	
	
	public String pwGetBindNumber() throws PWException{
	   checkLogin();
		
		return _account_info.getMobileNo();
	}
	
	/**
	 * Needs an IMSI of at least five characters for the MCC/MNC prefix. On success, the
	 * verify_token from the reply is stored for the later bind request.
	 */
	public void pwSendVerifyCode(String CountryCode,String MobileNo) throws PWException{
		checkLogin();
	
		String imsi = Utils.getImsi(getContext());
		if(imsi == null || imsi.length() < 5)
		{
			throw new PWException("imsi not exists");
		}
		
		String mcc_mnc = imsi.substring(0,5);

		JSONObject params = JsonUtils.getIdentifyCodeJson(MobileNo, 3, CountryCode, mcc_mnc, getContext());
		TaskManager.execQuery(params, UrlUtils.sms_code_url,
				getContext(), new TaskCallBack(){
					@Override
					public void onTaskFinish(Object Param, int RetCode,
							String ErrMsg, JSONObject RetBody,
							String OriginalStr) {
						
						if(RetCode == 0)
						{
							try{
								UserConfig usercfg = UserConfig.getInstance(PWPlatform.this.getContext());
								usercfg.setVerifyToken(RetBody.optJSONObject("data").optString("verify_token"));							
							}catch(Exception e){
								LogUtils.error("sendverifycode", e);
							}
						}
					}
					
				}, null);
	}
	
	/**
	 * Requires a login. On success it marks the device as registered in the config; failures are
	 * logged with the raw reply.
	 */
	public void pwRegDevice(String registrationId) throws PWException{
		checkLogin();
		
		JSONObject params = JsonUtils.getRegisterDeviceJson(_account_info.getUId(), registrationId, getContext());
		TaskManager.execQuery(params, UrlUtils.register_device_url, getContext(),
				new TaskCallBack(){

					@Override
					public void onTaskFinish(Object Param, int RetCode,
							String ErrMsg, JSONObject RetBody,
							String OriginalStr) {
						try{
							if(RetCode != 0)
							{
								LogUtils.warn("http", ""+RetCode+" "+ErrMsg+" orginal str : "+OriginalStr);
							}
							else
							{
								UserConfig usercfg = UserConfig.getInstance(PWPlatform.this.getContext());
								usercfg.setRegisterDevice();
							}
						}catch(Exception exp){
							
						}
					}
					
				}, null);
	}

	/**
	 * Posts the settings request to the handler.
	 */
	public void pwSetting(Activity Ctx, String debugDataFilePath) {
		_activity = Ctx;
		_handler_func.sendMessage(PWFunctionHandler.FUNC_SETTINGS, debugDataFilePath);
	}

	/**
	 * Reports only while the first-show flag is set. The flag is cleared only on a successful
	 * reply, so a failed report is sent again on the next call.
	 */
	void enterLogin() {
        UserConfig usercfg = UserConfig.getInstance(getContext());
        if(usercfg.isFirstShowLogin()){
        	JSONObject params = JsonUtils.getEnterLoginJson(1, getContext());
        	TaskManager.execQuery(params, UrlUtils.enter_login_url, getContext(),
					new TaskCallBack() {

						@Override
						public void onTaskFinish(Object Param, int RetCode,
								String ErrMsg, JSONObject RetBody,
								String OriginalStr) {
							if (RetCode == 0) {
								try {
									UserConfig.getInstance(getContext()).setFirstShowLogin(false);
								} catch (Exception exp) {

								}
							}

						}

					}, null);        	     			        	   
        }
	}
}
