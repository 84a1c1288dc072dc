/*
 * Builds the settings screen for the signed-in platform account, showing user name, nickname,
 * telephone-country flag, client version code and an SMS payment limit switch whose state is read
 * from UserConfig. The nickname, country and limit controls each start another activity with
 * startActivityForResult, and onActivityResult uses the request code to decide which view to
 * refresh. A debug section is visible when the launching intent carries a long enough
 * debugDataFilePath, and tapping the version row toggles it. Its upload sends that file through
 * TaskManager, whose callback posts the return code to UploadDataHandler to close the waiting
 * dialog and show the outcome. A spinner sets the LogUtils level, and a button removes stored user
 * info.
 */
package com.bellevo.platform.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;
import com.bellevo.platform.sdk.view.ToggleButton;

import org.json.JSONObject;

public class UserSettingActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate and cleared in onDestroy; listeners and UploadDataHandler
	 * use it to resolve resources and build toasts.
	 */
	private Context context ;
	PWPlatform platform;
	private static final String TAG="UserSettingACtivity";
	View sdkCientVersionRelativeLayout;
	ImageView sdkCountryImageView;
	TextView sdkNickNameValueTextView;
	ToggleButton sdkIsOpenSMSPaymentLimitButton;
	/**
	 * Taken from the "debugDataFilePath" extra; decides whether the debug section starts hidden
	 * and names the file sent by uploadData.
	 */
	String debugDataFilePath;
	
	//requestCode
	final static int setNickName_code=1;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult, so
	 * each must stay distinct.
	 */
	final static int setCountry_code=2;
	final static int changeSmsPaymentLimitStatus_code=3;
	/**
	 * Replaced on every uploadData call; it is built there, on the thread running the click, and
	 * its messages are handled on that thread's looper.
	 */
	UploadDataHandler uploadDataHandler;
	/**
	 * Counts taps on the version row: the 5th shows the debug section, the 10th hides it and
	 * resets to 0, so the 15th shows it again.
	 */
	int count=0;//click count
	/**
	 * Keeps the limit notice in onResume to the first resume, so returning from a child activity
	 * does not repeat the toast.
	 */
	boolean isFirstIn=true;
	/**
	 * Set from the launching intent; triggers the notice toast and makes the screen close once the
	 * limit is switched on.
	 */
	boolean isSmsPaymentNotify=false;
	private TextView msgTextView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// One try covers all setup, so an exception in any step, such as a missing resource name,
		// skips the rest of the setup without crashing the activity.
		try {
			super.onCreate(savedInstanceState);	
			context = this;
			count=0;
			// Android requires window features to be requested before setContentView, so this
			// order must stay.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResHelper.getLayoutResIDByName(this,
					"sdk_user_setting_activity"));
			Intent intent=this.getIntent();
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				isSmsPaymentNotify=bundle.getBoolean("isSmsPaymentNotify",false);
			}
			// Views, strings and drawables are looked up by resource name through ResHelper, so
			// the layout must contain ids with exactly these names.
			TextView textView=(TextView)findViewById(ResHelper.getIdResIDByName(context , "nav_title"));
			String title=context.getString((ResHelper.getStringResIDByName(context, "sdkSettingTitleText")));
			textView.setText(title);
			
			msgTextView=(TextView)findViewById(ResHelper.getIdResIDByName(context , "msgTextView"));
			
			View nav_right_view=findViewById(ResHelper.getIdResIDByName(context , "nav_right_view"));
			nav_right_view.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View view) {
					 try{
						 finish();
					 } catch (Exception e) {
			    			e.printStackTrace();
			    		}				
				 }
				});
			nav_right_view.setVisibility(View.VISIBLE);				
			
			
			View sdkChangeNickNameButton=findViewById(ResHelper.getIdResIDByName(context , "sdkChangeNickNameButton"));
			sdkChangeNickNameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						changeNickName();
					} catch (Exception e) {
		    			e.printStackTrace();
		    		}		
				}
			});
			
			View sdkChangeCountryButton=findViewById(ResHelper.getIdResIDByName(context , "sdkChangeCountryButton"));
			sdkChangeCountryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					try{
						changeCountry();	
					} catch (Exception e) {
		    			e.printStackTrace();
		    		}		
				}
			});
			
			sdkIsOpenSMSPaymentLimitButton=(ToggleButton)findViewById(ResHelper.getIdResIDByName(context , "sdkIsOpenSMSPaymentLimitButton"));
			sdkIsOpenSMSPaymentLimitButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
				@Override
				public void onToggle(boolean on) {
					changeSMSPaymentLimitStatus(on);
				}				
			});
			
			 UserConfig userConfig=UserConfig.getInstance(context);
			 int status=userConfig.getSMSPaymentLimitStatus();
			 // A stored status of 1 draws the toggle off and any other value draws it on.
			 if(status==1){
				 context.getString((ResHelper.getStringResIDByName(context, "sdkSetSmsPaymentLimitText")));
				 sdkIsOpenSMSPaymentLimitButton.setToggleOff();
			 }else{
				 context.getString((ResHelper.getStringResIDByName(context, "sdkCloseSmsPaymentLimitText")));
				 sdkIsOpenSMSPaymentLimitButton.setToggleOn();
			 }
			 
			 TextView sdkUsrNameValueTextView=(TextView)findViewById(ResHelper.getIdResIDByName(context , "sdkUsrNameValueTextView"));
			 platform=PWPlatform.getInstance();
			 PWPlatformAccountInfo accountinfo=platform.getAccountInfo();
			 sdkUsrNameValueTextView.setText(accountinfo.getUserName());
			 sdkNickNameValueTextView=(TextView)findViewById(ResHelper.getIdResIDByName(context , "sdkNickNameValueTextView"));
			 sdkNickNameValueTextView.setText(accountinfo.getNickname());
			 String countryCodeOfTel=userConfig.getCountryCodeOfTel();
			 // A null or empty stored code falls back to the default from SDKPropertiesUtils.
			 if(countryCodeOfTel==null || countryCodeOfTel.length()<1){
				 countryCodeOfTel=SDKPropertiesUtils.getDefaultCountryCodeOfTel (getApplicationContext());
			 }	 
			 
			 sdkCountryImageView=(ImageView)findViewById(ResHelper.getIdResIDByName(context , "sdkCountryImageView"));
			// The flag drawable name is "sdk_tel_" plus the code, so code "86" resolves
			// sdk_tel_86.
			int iconId=ResHelper.getDrawableResIDByName(this , "sdk_tel_"+countryCodeOfTel);
			sdkCountryImageView.setImageResource(iconId);
			
			if(bundle!=null){
			    debugDataFilePath=bundle.getString("debugDataFilePath");
			}
			// No path, or one shorter than 5 characters, hides the debug section. A 5-character
			// path such as "a.txt" keeps the section visible and attaches the upload listener.
			if(debugDataFilePath==null || debugDataFilePath.length()<5){
				View sdkUploadDataRelativeLayout=findViewById(ResHelper.getIdResIDByName(context , "sdkHiddenDataLayout"));
				sdkUploadDataRelativeLayout.setVisibility(View.GONE);
			}else{
				View sdkUploadButton=findViewById(ResHelper.getIdResIDByName(context , "sdkUploadButton"));
				sdkUploadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							uploadData();
						} catch (Exception e) {
			    			e.printStackTrace();
			    		}
					}
				});
			}
			
			sdkCientVersionRelativeLayout=findViewById(ResHelper.getIdResIDByName(context , "sdkCientVersionRelativeLayout"));
			sdkCientVersionRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						onClickCientVersion();
					} catch (Exception e) {
		    			e.printStackTrace();
		    		}
				}
			});
			// The package's own versionCode is shown after a "V", so code 12 displays as the label
			// text followed by "V12".
			PackageInfo packageInfo=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			String versionName=packageInfo.versionName;
			int  versionCode	= packageInfo.versionCode;
			String sdkCientVersionTextViewText=context.getString((ResHelper.getStringResIDByName(this, "sdkCientVersionTextViewText")));
			TextView sdkCientVersionTextView=(TextView)findViewById(ResHelper.getIdResIDByName(this , "sdkCientVersionTextView"));
			sdkCientVersionTextView.setText(sdkCientVersionTextViewText+"V"+versionCode);
			
			Spinner levelspinner = (Spinner)findViewById(ResHelper.getIdResIDByName(context , "sdkDebugLevelValue"));
			// Entries come from the "sdkdebuglog" array resource, and each entry's text must be a
			// string LogUtils.getLevelByStr understands.
			final ArrayAdapter<CharSequence> adapter =  ArrayAdapter.createFromResource(this, ResHelper.getArrayResIDByName(context , "sdkdebuglog"),android.R.layout.simple_spinner_item );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			levelspinner.setSelection(0);
			levelspinner.setAdapter(adapter);
			levelspinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
			public void onItemSelected(AdapterView<?> parentView,  View selectedItemView, int position, long id) { 
			// Finds the spinner again by id and reads the selected item's text, which is mapped to
			// a log level and then logged.
			Spinner levelspinner = (Spinner)findViewById(ResHelper.getIdResIDByName(context , "sdkDebugLevelValue"));
			String levelstr=levelspinner.getSelectedItem().toString();
			LogUtils.setLogLevel(LogUtils.getLevelByStr(levelstr));
			LogUtils.info(TAG, levelstr);
			} 
			public void onNothingSelected(AdapterView<?> parentView) { 
			
			} 
			}); 
			
			Button rmUser = (Button)findViewById(ResHelper.getIdResIDByName(this , "sdk_settings_btn_rmuser"));
			rmUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears stored user info and only shows a message; the screen stays open and
					// the user must log in again.
					PWPlatform.getInstance().removeUseInfo();
					showMessage("remove success,please relogin");
				}
			});
		}catch (Exception e) {
   			e.printStackTrace();
   		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The flag is cleared before checking isSmsPaymentNotify, so the toast appears at most
			// once per activity instance.
			if(isFirstIn){
				isFirstIn=false;
				if(isSmsPaymentNotify){
					String sdkSmsPaymentLimitNotify=context.getString((ResHelper.getStringResIDByName(context, "sdkSmsPaymentLimitNotify")));
					Toast msg=Toast.makeText(context, sdkSmsPaymentLimitNotify, Toast.LENGTH_LONG);
					msg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
					msg.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	 
	public void onClickCientVersion() {
		// Advances on every tap; only the 5th and 10th taps change visibility, and all other tap
		// counts do nothing.
		count++;
		if(count==5){
			View sdkUploadDataRelativeLayout=findViewById(ResHelper.getIdResIDByName(context , "sdkHiddenDataLayout"));
			sdkUploadDataRelativeLayout.setVisibility(View.VISIBLE);
		}else if(count==10){
			count=0;
			View sdkUploadDataRelativeLayout=findViewById(ResHelper.getIdResIDByName(context , "sdkHiddenDataLayout"));
			sdkUploadDataRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	public void changeNickName(){
		  try{
		        Intent intent=new Intent(this,SetNickNameActivity.class);
		        // The result returns to onActivityResult under setNickName_code, which reads the
		        // "nickName" extra.
		        this.startActivityForResult(intent, setNickName_code);
		    } catch (Exception e) {
    			e.printStackTrace();
    		}		  
	}
	
	public void changeCountry(){
		  try{
		        Intent intent=new Intent(this, SetCountryActivity.class);
		        // The result returns under setCountry_code, which reads the "countryId" extra to
		        // pick the flag.
		        this.startActivityForResult(intent, setCountry_code);
		    }catch (Exception e) {
    			e.printStackTrace();
    		}	
	}
	
	public void changeSMSPaymentLimitStatus(boolean on){
		try{
			 UserConfig userConfig=UserConfig.getInstance(context);
			 // The branch depends on the stored status, not on the toggle's reported state.
			 int status=userConfig.getSMSPaymentLimitStatus();
			 if(status==0){
				 //switch off -> on
				 try{
					 // Status 0: the toggle is drawn on and the limit settings screen is opened.
					 // The final toggle state is set in onActivityResult from the status stored
					 // once that screen returns.
					 sdkIsOpenSMSPaymentLimitButton.setToggleOn();
					 Intent intent=new Intent(this, SMSPaymentSettingActivity.class);
					 this.startActivityForResult(intent, changeSmsPaymentLimitStatus_code);
				 }catch (Exception e) {
		    			e.printStackTrace();
		    		}	
			 }else{
				   //switch on -> off
				 	sdkIsOpenSMSPaymentLimitButton.setToggleOn();
					// The local status is saved as 0 before the request is sent. No callback is
					// passed, so the outcome of the request does not change what was stored.
					userConfig.setSMSPaymentLimitStatus(0);
					PWPlatformAccountInfo AccountInfo=PWPlatform.getInstance().getAccountInfo();
					JSONObject jsonParam=JsonUtils.getChangeSmspaymentLimitStateJson(AccountInfo.getUserName(),AccountInfo.getToken(),1,UserSettingActivity.this );
					TaskManager.execQuery(jsonParam, 24, UserSettingActivity.this, null, null);
			 }
		}catch (Exception e) {
   			e.printStackTrace();
   		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result leaves every view as it was.
		if (resultCode  ==  RESULT_OK ){
			if(requestCode==setNickName_code){
				if(data!=null){
					Bundle bundle=data.getExtras();
					String nickName=bundle.getString("nickName");
					sdkNickNameValueTextView.setText(nickName);
				}
			}else if(requestCode==setCountry_code){
				if(data!=null){
					Bundle bundle=data.getExtras();
					String countryId=bundle.getString("countryId");
					// Uses the same "sdk_tel_" naming as onCreate, so the flag matches the country
					// the child returned.
					int iconId=ResHelper.getDrawableResIDByName(this , "sdk_tel_"+countryId);
					sdkCountryImageView.setImageResource(iconId);
				}
			}else if(requestCode==changeSmsPaymentLimitStatus_code){
					 UserConfig userConfig=UserConfig.getInstance(context);
					 // The toggle follows the status stored after the child returns, not the
					 // result intent. Status 1 draws it off and, when the screen was opened for
					 // the limit notice, closes the screen.
					 int status=userConfig.getSMSPaymentLimitStatus();
					 if(status==1){
						 sdkIsOpenSMSPaymentLimitButton.setToggleOff();
						 if(isSmsPaymentNotify){
							 finish();
						 }
					 }else{
						 sdkIsOpenSMSPaymentLimitButton.setToggleOn();
					 }
			}
		}
	}
	
	public void uploadData() {
		try{
			 // The handler is created before the request so that the callback always has a target.
			 // The callback passes only RetCode, as msg.what, leaving dialog and toast work to the
			 // handler's thread.
			 uploadDataHandler=new UploadDataHandler();
			 String msg=context.getString((ResHelper.getStringResIDByName(context, "sdkWaitingNotify")));
			 this.showWaitingDialog(msg);
			 // The request carries the account user name and the debug file path. The waiting
			 // dialog stays up until the handler runs.
			 JSONObject jsonParam=JsonUtils.getUploadDebugDataJson(platform.getAccountInfo().getUserName(),debugDataFilePath,this);
			 TaskManager.execQuery(jsonParam, UrlUtils.upload_debug_data_url, this,new TaskCallBack(){
					@Override
					public void onTaskFinish(Object Param, int RetCode,
							String ErrMsg, JSONObject RetBody, String OriginalStr) {
						Message msg = new Message();
						msg.what = RetCode;
						uploadDataHandler.sendMessage(msg);
					}
				}, null);
		}catch (Exception e) {
   			e.printStackTrace();
   		}	
		
	}
	
	/**
	 * Turns the upload return code into user feedback: it always closes the waiting dialog first,
	 * then shows a success or failure message.
	 */
	final class UploadDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				dismissWaitingDialog();
				if (msg.what == PWErrCode.SDK_OPERATE_SUCCESS) {
					String msgStr=context.getString((ResHelper.getStringResIDByName(context, "sdkUploadSuccessNotify")));
					Toast toast=Toast.makeText(context, msgStr, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					// Falls back to the generic failure text when no message matches the code. The
					// code is then appended, so code 7 gives "... (code:7)". Failure text also
					// stays visible in msgTextView after the toast fades.
					String message=Utils.getErrorMessageByErrorCode(msg.what,context);
					if(message==null){
						message=context.getString((ResHelper.getStringResIDByName(context, "sdkUploadFailNotify")));
					}
					message=message+" (code:"+msg.what+")";
					Toast toast=Toast.makeText(context, message,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					msgTextView.setVisibility(View.VISIBLE);
					msgTextView.setText(message);
				}
			}catch (Exception e) {
	   			e.printStackTrace();
	   		}
			
		}
	}

	@Override
	protected void onDestroy() {
		// The context reference is cleared before the superclass finishes destroying the activity.
		context = null;
		super.onDestroy();
	}
	
}
