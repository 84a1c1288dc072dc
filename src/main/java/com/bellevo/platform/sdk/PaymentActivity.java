/*
 * Runs a single-product in-app purchase screen: it reads order details from the launching intent,
 * or fetches them from the server, shows the product and amount, buys the product through the
 * billing helper, sends the receipt to the server for verification and reports the result to
 * PWPlatform. Control flows from onCreate, which builds the view and starts helper setup, to
 * onResume, which on first entry either calls getOrderInfo or, when auto-pay is on, calls
 * payByGoogle. payByGoogle launches the purchase flow, whose result comes back through
 * onActivityResult to mPurchaseFinishedListener, which calls verifyGooglePayment and then consumes
 * the purchase. Server replies are posted as Messages to GetOrderInfoHandler or
 * GooglePaymentHandler, so the UI updates run on the main thread. These steps share _orderinfo,
 * purchase, paymentStatus and mHelper, and mHelper is set to null in onDestroy so that late
 * billing callbacks return early.
 */
package com.bellevo.platform.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevo.platform.sdk.googleplay.util.IabBroadcastReceiver;
import com.bellevo.platform.sdk.googleplay.util.IabHelper;
import com.bellevo.platform.sdk.googleplay.util.IabResult;
import com.bellevo.platform.sdk.googleplay.util.Inventory;
import com.bellevo.platform.sdk.googleplay.util.Purchase;
import com.bellevo.platform.sdk.googleplay.util.SkuDetails;
import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 支付页面Activity
 */
public class PaymentActivity extends BaseActivity implements IabBroadcastReceiver.IabBroadcastListener{
	
    /**
     * Log tag used by the billing listeners and by payByGoogle.
     */
    private static final String TAG ="PaymentActivity";
 
    
    private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
	private static final int REQUEST_CODE_PROFILE_SHARING = 3;

/**
 * Saved into UserConfig as the user's payment type once a verification reply reports success.
 */
public static final int PAYMENT_TYPE_GOOGLE = 2;

	private static final int REQUEST_CODE_SMS_PAYMENT = 4;
	
    private Context context;
    private PWPlatformAccountInfo accountInfo;
    private String userName;
 
    /**
     * alone, cporderId, serverId, roleId, roleName, directcharge and extraInfo are copied from the
     * intent extras and sent unchanged in the order-info request; extraInfo is also copied into
     * the PaymentInfo built on success.
     */
    private int alone;
    private String cporderId;
    private long serverId;
    private int roleId;
    private String roleName;
    private int directcharge;
    private String extraInfo;

    /**
     * Serves as the SKU for the purchase flow and the inventory lookups, and as the product id in
     * the order request and in the PaymentInfo.
     */
    private String productId;
    /**
     * payplatform and paychannel are sent as they are in the order-info request.
     */
    private int payplatform = 2;
    private String paychannel = "";
	
	private EditText amountEditText;
	
	
	
	private TextView sdkOrderInfoValueTextView;	
	
	/**
	 * Always gives four decimal places with at least one integer digit, so 4.99 becomes "4.9900"
	 * before Utils.subZeroAndDot is applied to the result.
	 */
	DecimalFormat AmountFormat = new DecimalFormat("#0.0000");
 
	private JSONObject orderInfo;
 
	private Uri SMS_INBOX = Uri.parse("content://sms");

	private View changeToPaymentTypeButton;

	private String phoneNumber;
    private String billNo;	
    /**
     * Filled from the inventory query for productId.
     */
    private SkuDetails skuDetails;
   
 
    private ProgressDialog progressDialog;
    private GetOrderInfoHandler getOrderInfoHandler;
 
    /**
     * Starts from the intent extra (true if absent) and is replaced by the fetched order's
     * pay_verify: 1 gives true, any other value gives false.
     */
    boolean isMustWaitPayVerify;

    private TextView msgTextView;

    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
	/**
	 * isFirstIn and isNeedGetOrderInfo make onResume fetch the order or auto-pay only on the first
	 * resume, not after returning from the purchase screen.
	 */
	boolean isFirstIn;
	boolean isNeedGetOrderInfo;
	
	/**
	 * Comes either from the "orderInfo" extra or from the server reply; payByGoogle will not start
	 * a purchase while it is null.
	 */
	private OrderInfoData _orderinfo;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        try {

			//去掉apk标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The layout must be set before contentView and the other views can be found.
			setContentView(ResHelper.getLayoutResIDByName(context,"sdk_payment_base_view"));

			Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            // userName is later sent in verification requests and stored in the PaymentInfo.
            accountInfo = PWPlatform.getInstance().getAccountInfo();
            userName = accountInfo.getUserName();
			alone = bundle.getInt("alone");
			cporderId = bundle.getString("cporderId");
			serverId = bundle.getLong("serverId");
			roleId = bundle.getInt("roleid");
			roleName = bundle.getString("roleName");
			directcharge = bundle.getInt("directcharge");
            extraInfo = bundle.getString("extraInfo");

			if(bundle.containsKey("orderInfo"))
			{
				_orderinfo = (OrderInfoData) bundle.getSerializable("orderInfo");
			}
			
			productId = bundle.getString("productId");
			// Defaults to true when the extra is missing.
			isMustWaitPayVerify = bundle.getBoolean("isMustWaitPayVerify",true);
			isFirstIn = true;
			// An order passed in through the intent means onResume skips the server fetch.
			if(_orderinfo != null)
			{
				isNeedGetOrderInfo = false;
			}
			else
			{
				isNeedGetOrderInfo = true;
			}
			// Reports entry to the platform; onDestroy reports (3, 2) and payByGoogle reports (3,
			// 3).
			PWPlatform.getInstance().monitorPay(3, 1);
			contentView = (RelativeLayout)findViewById(ResHelper.getIdResIDByName(context,"contentView"));
			inflater  = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE); 
			isCanUsePayment = PWPlatform.getInstance().pwIsCanUsePayment();
			UserConfig userConfig = UserConfig.getInstance(this);
			userConfig.getPaymentType();
			
			
			// Both branches inflate the same layout and call initGooglePaymentView, so
			// isCanUsePayment does not change what is shown.
			if(isCanUsePayment == false)
			{
				
				int res = ResHelper.getLayoutResIDByName(context, "sdk_google_payment_activity");
				
				View v = inflater.inflate(res, contentView,false);
				contentView.addView(v);
				initGooglePaymentView();
			}
			else
			{
				
					int res = ResHelper.getLayoutResIDByName(context, "sdk_google_payment_activity");				
					View v = inflater.inflate(res, contentView,false);
					contentView.addView(v);
					initGooglePaymentView();	
 
			}
        } catch (Exception e) {
        	// Logs under the method name taken from the second stack frame of the exception.
        	LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
        }
	}
    
	RelativeLayout contentView;
	LayoutInflater inflater;
	boolean isCanUsePayment;
	/**
	 * Stays -1 until a verification reply fails, which sets it to 7.
	 */
	int paymentStatus = -1;
		
	/**
	 * Binds the title, order and amount views, wires the pay and close buttons, starts billing
	 * setup and creates the handler for verification replies.
	 */
	public void initGooglePaymentView()
	{
		TextView textView = (TextView)findViewById(ResHelper.getIdResIDByName(context, "nav_title"));
		String title = context.getString(ResHelper.getStringResIDByName(this, "sdkGooglePaymentActivityTitleText"));	
		textView.setText(title);
		
		sdkOrderInfoValueTextView = (TextView)findViewById(ResHelper.getIdResIDByName(context, "sdkOrderInfoValueTextView"));	
		amountEditText = (EditText)findViewById(ResHelper.getIdResIDByName(context, "sdkAmountEditText"));
	
		msgTextView = (TextView)findViewById(ResHelper.getIdResIDByName(context, "msgTextView"));

		// Only the intent-supplied order is shown here, with the amount in the order's own
		// currency; a server-fetched order is shown later by GetOrderInfoHandler in USD.
		if(_orderinfo != null)
		{
			sdkOrderInfoValueTextView.setText(_orderinfo.productname);
		   
			String temp = AmountFormat.format(_orderinfo.amount);

			temp = Utils.subZeroAndDot(temp);
			amountEditText.setText(temp + "  " + _orderinfo.currency);	

		}
		
		View sdkGooglePayButton = findViewById(ResHelper.getIdResIDByName(context, "sdkGooglePayButton"));
		// A tap runs payByGoogle, and any exception it throws is logged.
		sdkGooglePayButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
			
					
					payByGoogle();
				} catch (Exception e) {
					LogUtils.error("paybygoogle", e);
				}
			}});	
		
		View nav_right_view = findViewById(ResHelper.getIdResIDByName(context, "nav_right_view"));
		nav_right_view.setVisibility(View.VISIBLE);		
		nav_right_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
			
					finish();
				} catch (Exception e) {
				}
			}});		
		
		TextView changePaymentTypeTextView = (TextView)findViewById(ResHelper.getIdResIDByName(context, "changePaymentTypeTextView"));
		
		String changeToSmsPaymentText = context.getString(ResHelper.getStringResIDByName(context, "sdkChangePaymentTypeText"));
		// Wraps the resource text in <u> tags so it shows underlined.
		changePaymentTypeTextView.setText(Html.fromHtml("<u>" + changeToSmsPaymentText + "</u>"));
 
 
		// Setup is asynchronous, so mHelper may not be ready yet when this returns.
		initGooglePayment();

		changeToPaymentTypeButton = findViewById(ResHelper.getIdResIDByName(context, "changeToPaymentTypeButton"));
		// The control for switching payment type is hidden.
		changeToPaymentTypeButton.setVisibility(View.GONE);		
		
		// Created here during onCreate, so it already exists before onResume can start a payment
		// whose reply is posted to it.
		_googlepaymenthandler = new GooglePaymentHandler();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing isFirstIn first means later resumes do nothing.
		if(isFirstIn)
		{
			isFirstIn = false;
			if(isNeedGetOrderInfo)
			{
				// The handler is created on the main thread just before the request, so the
				// callback can post to it.
				getOrderInfoHandler = new GetOrderInfoHandler();
				isNeedGetOrderInfo = false;
				getOrderInfo();
			}
			else
			{
				// If the order came with the intent, auto-pay can start at once, since no fetch is
				// needed.
				if(PWPlatform.getInstance().isAutoPay())
				{
					payByGoogle();
				}
			}
			 
		 
		}
	}
	
    /**
     * Shows a waiting dialog, builds the order request from the account's name, token and login
     * time plus the intent values, and runs it as query type 9; the reply goes to
     * GetOrderInfoHandler.
     */
    void getOrderInfo() 
    {
       try {
    	   String msg = context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify"));
            showWaitingDialog(msg, false);
            
            PWPlatformAccountInfo accountinfo = PWPlatform.getInstance().getAccountInfo();
            JSONObject params = JsonUtils.getOrderInfoJson(accountinfo.getUserName(), accountinfo.getToken(), 
					accountinfo.getLoginTime(), alone,serverId, roleId, roleName,
					directcharge, productId, extraInfo, cporderId, payplatform,paychannel,this);
           
            TaskManager.execQuery(params, 9, this, new TaskCallBack() {

                @Override
                public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
                        JSONObject RetBody, String OriginalStr) {
                    // The return code goes in what and the JSON body in obj, which is the format
                    // both handlers expect.
                    Message msg = new Message();
                    msg.what = RetCode;
                    msg.obj = RetBody;
                    getOrderInfoHandler.sendMessage(msg);
                }
            }, null);	
        } catch (Exception e) {
            LogUtils.error("getorder", e);
        }
    }
    
	
    /**
     * Handles the order-info reply on the main thread: on code 0 it builds _orderinfo from the
     * "data" object, shows the USD amount and product name, and auto-pays if enabled; any other
     * code shows an error.
     */
    final class GetOrderInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			try {
                dismissWaitingDialog();
                if (msg.what == 0) {
                    JSONObject json = ((JSONObject) msg.obj)
                            .optJSONObject("data");
                    _orderinfo = new OrderInfoData();
                    _orderinfo.init(json);
				 
			         // Any pay_verify value other than 1 turns off the wait-for-verification flag.
			         if(_orderinfo.pay_verify == 1)
			         {
			        	 isMustWaitPayVerify = true;
			         }
			         else
			         {
			        	 isMustWaitPayVerify = false;			        	 
			         }
                    String temp = AmountFormat.format(_orderinfo.usd_amount);
         
                    temp = Utils.subZeroAndDot(temp);
                    amountEditText.setText(temp + "  USD");	
       
   					sdkOrderInfoValueTextView.setText(_orderinfo.productname);
                    if(PWPlatform.getInstance().isAutoPay())
            		{
            			payByGoogle();
            		}
                } 
                else 
                {

            		String errorMessage = Utils.getErrorMessageByErrorCode(msg.what, context);
            		if(errorMessage == null)
            		{
            			errorMessage = context.getString(ResHelper.getStringResIDByName(context, "sdkGetOrderFault"));                                
            		}
            		// The code is appended to the message, so a return code of 5 shows as "...
            		// (code:5)".
            		errorMessage += " (code:"+msg.what +")";
            		Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
            		toast.setGravity(Gravity.CENTER, 0, 0);
            		toast.show();
            		// The error also stays on screen in msgTextView after the toast goes away.
            		msgTextView.setText(errorMessage);
                
                }
            } catch (Exception e) {
            	LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
            }
        }
    }
    /**
     * Handles replies from both the real and the debug verification requests, which share this
     * handler.
     */
    final class GooglePaymentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.debug("PaymentActivity", "google payment handler handle message"+msg.what);
			try {
                dismissWaitingDialog();
                if (msg.what == 0) {
					 
	                // On success the PaymentInfo is filled from _orderinfo together with the
	                // activity's userName, extraInfo, billNo and productId.
	                PaymentInfo paymentInfo = new PaymentInfo();
					paymentInfo.setOrderId(_orderinfo.orderid);
					paymentInfo.setAmount(_orderinfo.amount);
					paymentInfo.setCurrency(_orderinfo.currency);					
					paymentInfo.setExtraInfo(extraInfo);
					paymentInfo.setUserName(userName);
					paymentInfo.setBillNo(billNo);
                    paymentInfo.setUsdAmount(_orderinfo.usd_amount);
					paymentInfo.setProductId(productId);				
					UserConfig userConfig = UserConfig.getInstance(context);
					userConfig.setPaymentType(PAYMENT_TYPE_GOOGLE);
                    String message = context.getString(ResHelper.getStringResIDByName(context, "sdkPaymentSuccessNotify"));
                    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
                    // finish only schedules the activity's teardown, so onFinishPay below still
                    // runs and receives the payment data.
                    finish();
                    PWPlatform.getInstance().onFinishPay(0, paymentInfo);
                } 
                else 
                {
                	// Code 4002 closes the screen without any message.
                	if(msg.what==4002)
                	{
                		finish();
                	}
                	else
                	{
                    	
              		  // Setting 7 makes the next payByGoogle call resend the stored purchase for
              		  // verification instead of starting a new purchase.
              		  paymentStatus = 7;//更新支付过程中验证失败状态
              		 

                		// If there is no message for this code, the generic pay-failure text is
                		// used.
                		String errorMessage = Utils.getErrorMessageByErrorCode(msg.what, context);
                		if(errorMessage == null)
                		{
                			errorMessage = context.getString(ResHelper.getStringResIDByName(context, "sdkPayFailNotify"));
                		}
                		errorMessage += " (code:"+msg.what +")";
                		Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
                		toast.setGravity(Gravity.CENTER, 0, 0);
                		toast.show();
                		msgTextView.setText(errorMessage);                		
                	}

  
                
                }
            } catch (Exception e) {
            	LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only results for GOOGLE_PAYMENT_REQUEST_CODE reach the helper, and only while mHelper is
		// set; any other result is just logged if it was cancelled.
		if (requestCode == GOOGLE_PAYMENT_REQUEST_CODE) {
        	// Pass on the activity result to the helper for handling
			if(mHelper != null)
			{
		        // handleActivityResult passes the result to mPurchaseFinishedListener.
		        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
		            // not handled, so handle it ourselves
		            super.onActivityResult(requestCode, resultCode, data);
		        }
			}

        } else
		if (resultCode == RESULT_OK) {

        } else if (resultCode == RESULT_CANCELED) {
            Log.i("paymentExample", "The user canceled.");
        }
	}

	@Override
	public void onDestroy(){
		try
		{
			// Reports to the platform that the screen is closing.
			PWPlatform.getInstance().monitorPay(3, 2);		
		 
			super.onDestroy();
			context = null;
		    // The receiver is set only after a successful setup, hence the null check.
		    if (mBroadcastReceiver != null) {
		        unregisterReceiver(mBroadcastReceiver);
		    }
		    if (mHelper != null) {

		        // Clearing mHelper after disposal makes the billing listeners, which check it for
		        // null, return without acting.
		        mHelper.disposeWhenFinished();
		        mHelper = null;

		    }
		    
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	
	}
	///////////////Google////////////////
	private void initGooglePayment()
	{

		
		// public key used to verify purchase signatures, read from the SDK properties
		String base64EncodedPublicKey = SDKPropertiesUtils.getProperties(this, "googlePaymentPublicKey");
		
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		
		// enable debug logging
		mHelper.enableDebugLogging(true);		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		    // If setup fails, neither the receiver nor the inventory query is set up, but
		    // payByGoogle can still call launchPurchaseFlow on this helper.
		    public void onIabSetupFinished(IabResult result) {

		        if (!result.isSuccess()) {
		            // Oh noes, there was a problem.
		            return;
		        }

		        // Have we been disposed of in the meantime? If so, quit.
		        if (mHelper == null)
		        {
		        }
		        else
		        {
		        	// Listens for the purchases-updated broadcast so that receivedBroadcast can
		        	// query the inventory again.
		        	mBroadcastReceiver = new IabBroadcastReceiver(PaymentActivity.this);		 
		        	IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		        	registerReceiver(mBroadcastReceiver, broadcastFilter);

		        	// IAB is fully set up. Now, let's get an inventory of stuff we own.
		        	try {
		        		// If another async operation is already running, the exception is ignored
		        		// and this query is skipped.
		        		mHelper.queryInventoryAsync(mGotInventoryListener);
		        	} catch (IabHelper.IabAsyncInProgressException e) {
		        	}
		        }
		    }
		});		
	}
	@Override
	public void receivedBroadcast() {
		// Received a broadcast notification that the inventory of items has changed
		try {
			// Same query as after setup, so that a product bought outside this flow can be found
			// and consumed.
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
		}		
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Records productId's SKU details and consumes any purchase of it that is still owned, so
        // that it can be bought again; that purchase is not sent for verification here.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        	try
        	{
	            // Have we been disposed of in the meantime? If so, quit.
	            if (mHelper == null || result.isFailure()) return;
 
	            skuDetails = inventory.getSkuDetails(productId);
	            
				// consume a purchase of this product that is still owned
				Purchase gasPurchase = inventory.getPurchase(productId);
				if(gasPurchase != null){
	                    	// Calls getPurchase again, which returns the same purchase checked
	                    	// above.
	                    	mHelper.consumeAsync(inventory.getPurchase(productId), mConsumeFinishedListener);
	            }	
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
            
				
	
        }
    };
 

	/**
	 * Receives the purchase flow's result: on failure it consumes any returned purchase and closes
	 * the waiting dialog; on success it sends the purchase for verification and consumes it.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	
        	LogUtils.debug(TAG,"google pay return " + result.getResponse() + " msg : "+ result.getMessage());
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) 
            	return;
            
            if (result.isFailure()) {
            	LogUtils.warn(TAG, result.getMessage());
				if (purchase != null){

		                try {
		                	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		                } catch (Throwable th) {
		                	LogUtils.error(th.getStackTrace()[1].getMethodName(), th.toString());
		                }				
		        
				}      
                // The dialog is closed here because no verification reply will come to close it.
                dismissWaitingDialog();
                return;
            }

            LogUtils.debug(TAG, "purchase: " + purchase + " getSignature: " + purchase.getSignature() + " getOriginalJson: " + purchase.getOriginalJson());

            // verify the purchase with the server, then consume it
            try {

				verifyGooglePayment(purchase);
				// Consumption starts as soon as the verification request is queued, without
				// waiting for the server reply; if verification then fails, paymentStatus 7 and
				// the stored purchase allow a retry.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            catch (Exception throwable) {
            	LogUtils.error(throwable.getStackTrace()[1].getMethodName(), throwable);
            }

        }
        };
	    /**
	     * Only logs the outcome; a failed consume does not change any state.
	     */
	    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	        public void onConsumeFinished(Purchase purchase, IabResult result) {
	        	
	            LogUtils.debug(TAG,"consume finished : " + result.isSuccess());
	
	            if (mHelper == null){
	            	LogUtils.debug(TAG,"helper is null");
	            }
	        }
	    };	    
	  //google支付
	    GooglePaymentHandler _googlepaymenthandler;
	    
		/**
		 * Links launchPurchaseFlow to the check in onActivityResult.
		 */
		static final int GOOGLE_PAYMENT_REQUEST_CODE = 10001;	    
	    /**
	     * The checks run in this order: retry verification after an earlier failure, stop if there
	     * is no order, use the debug verification endpoint when charge debug is on, refuse small
	     * amounts, and otherwise launch the purchase flow.
	     */
	    public void payByGoogle()
	    {
	    	try
	    	{
	    		LogUtils.debug(TAG, "payby google");
				PWPlatform.getInstance().monitorPay(3, 3);
				
	 		// Resends the purchase saved by verifyGooglePayment, without taking a new payment.
	 		if(paymentStatus == 7)//上次充值虽然已成功，但后台验证失败
			{
	 			String msg = context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify"));
	            showWaitingDialog(msg, true);
	            
	 			verifyGooglePayment(purchase);  
				
			}
            else if(_orderinfo == null)
            {
        		String errorMessage = context.getString(ResHelper.getStringResIDByName(context, "sdkPayFailNotify"));
        		Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
        		msgTextView.setText(errorMessage);
        		LogUtils.warn(TAG, "orderId is not valid");            	
            	
            }
            else
			{
				if(PWPlatform.isChargeDebug)
				{
		            String msg = getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify"));
		            showWaitingDialog(msg, false);				
					
		            // Sends the order id in both id fields to the debug endpoint, whose URL comes
		            // from UrlUtils.getUrl with 27.
		            JSONObject json = JsonUtils.getVerifyDebugPayment(userName, _orderinfo.orderid, _orderinfo.orderid,this);
		            TaskManager.execQuery(json, UrlUtils.getUrl(this, 27), PaymentActivity.this, new TaskCallBack() {

		                @Override
		                public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
		                        JSONObject RetBody, String OriginalStr) {
		                    Message msg = new Message();
		                    msg.what = RetCode;
		                    msg.obj = RetBody;
		                    _googlepaymenthandler.sendMessage(msg);
		                }
		            }, null);						
				}
				else if(_orderinfo.usd_amount < 0.1)
				{
	        		String errorMessage = context.getString(ResHelper.getStringResIDByName(context, "sdkNotSupportUseGooglePayment"));
	        		Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();
	        		msgTextView.setText(errorMessage);
	        		LogUtils.warn(TAG, "order amount too low");  				
				}
				else
				{
					// The order id is passed as the developer payload so that the purchase carries
					// it.
					String payload = _orderinfo.orderid;					
		            String msg = context.getString(ResHelper.getStringResIDByName(context, "sdkWaitingNotify"));
		            showWaitingDialog(msg, false);
		            
					// The result returns through onActivityResult and the helper to
					// mPurchaseFinishedListener.
					mHelper.launchPurchaseFlow(this, productId, GOOGLE_PAYMENT_REQUEST_CODE, mPurchaseFinishedListener ,payload) ;					
					LogUtils.debug(TAG, "google pay launchpurchase");
				}

		 
			}
				
	    	}catch(Exception e){
	    	
	    		// Any failure closes the waiting dialog and shows the generic failure toast; if
	    		// the toast itself throws, that is only printed.
	    		LogUtils.error(e.getStackTrace()[1].getMethodName(),e);
	    		dismissWaitingDialog();

				try
				{
	        		String errorMessage = context.getString(ResHelper.getStringResIDByName(context, "sdkPayFailNotify"));
	        		Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();					
				}
				catch(Exception em)
				{
					em.printStackTrace();
				}
	    	}
	    }
	    
	    /**
	     * Holds the last purchase sent for verification, which the paymentStatus 7 retry reuses.
	     */
	    Purchase purchase;
	    /**
	     * Stores the purchase, then sends the user name, _orderinfo's order id, the purchase's
	     * order id, original JSON and signature as query type 20; _orderinfo must be set, and the
	     * reply is posted to GooglePaymentHandler.
	     */
	    public void verifyGooglePayment(Purchase purchase)
		{
			this.purchase = purchase;
			
			JSONObject params = JsonUtils.getVerifyGooglePaymentJson(userName, _orderinfo.orderid, purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), this);
			TaskManager.execQuery(params, 20, this, 
					new TaskCallBack() {	
				@Override
				public void onTaskFinish(Object Param, int RetCode, String ErrMsg,
						JSONObject RetBody, String OriginalStr) {
					
					Message msg = new Message();
					msg.what = RetCode;
					msg.obj = RetBody;
					_googlepaymenthandler.sendMessage(msg);

				}
			}, null);			
		}
}
