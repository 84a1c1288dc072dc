package com.bellevo.platform.sdk.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.LikeView;
import com.bellevo.platform.sdk.BaseActivity;
import com.bellevo.platform.sdk.PWErrCode;
import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.timer.SimpleTimerTask;
import com.bellevo.platform.sdk.timer.TimerInterface;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;

import java.util.Timer;

/**
 * Shows a LikeView for the page in the "likeUrl" extra and presses it on the first resume. One
 * second after the last activity result it checks the liked state and reports a like to the
 * platform.
 */
public class FacebookLikeActivity extends BaseActivity {

	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private static final String PERMISSION = "publish_actions";

	private CallbackManager callbackManager;
	TextView msgTextView;
	private TextView greetingTextView;
	private ProfileTracker profileTracker;
	private PendingAction pendingAction = PendingAction.NONE;
	LikeView likeView;
	 Timer timeoutTimer;
	boolean isFirstIn=true;
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			LogUtils.debug("facebooklike", "facebook share Canceled");
			dismissWaitingDialog();
			finish();
		}

		@Override
		public void onError(FacebookException error) {
			LogUtils.debug("facebooklike", error.toString());
			dismissWaitingDialog();
			String alertMessage = error.getMessage();
			showResult(alertMessage);
			
			
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			LogUtils.debug("facebooklike", "success");
			dismissWaitingDialog();
			if (result.getPostId() != null) {
				shareSuccessfully();
			}
		}

		private void showResult(String message) {
			msgTextView.setText(message);
		}
	};
	/**
	 * Scheduled from onActivityResult through SimpleTimerTask; a newer result replaces a run not yet
	 * made.
	 */
	TimerInterface timeoutTimerInterface=new TimerInterface(){

		@Override
		public void onTimerCall() {
			
		}

		@Override
		public void onTimerFinish() {
			// Stays false when likeView was never set, so no like is reported.
			boolean isLike=false;
			try{
				// The check has run, so the timer's thread can end.
				timeoutTimer.cancel();
				if(likeView!=null){
					isLike=likeView.isLiked();
				}
				// The screen closes whatever the state is; only a confirmed like is reported, and
				// an unliked page is dropped without a callback.
				finish();
				if(isLike){
					PWPlatform.getInstance().onFinishLike(PWErrCode.SDK_OPERATE_SUCCESS, "已点赞");
				}

			}catch(Exception e){
				LogUtils.error("timer",e);
			}
		}
		
	};
	/**
	 * All setup sits in one try. A missing extra, layout or view id is logged and stops setup
	 * partway; the screen then stays without a like view.
	 */
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			// Must come before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Runs before the callback manager is created and before the layout with the LikeView
			// is inflated.
			FacebookSdk.sdkInitialize(getApplicationContext());
			callbackManager = CallbackManager.Factory.create();

			Intent intent=getIntent();
			// Needs extras that contain "likeUrl"; without them this throws and the catch below
			// handles it.
			String likeUrl=intent.getExtras().getString("likeUrl");
		
			LoginManager.getInstance().registerCallback(
					callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							try {
								handlePendingAction();
								updateUI();
							} catch (Exception e) {
								Log.e(e.getStackTrace()[1].getMethodName(),
										e.toString());
							}
						}

						@Override
						public void onCancel() {
							try {
								PendingAction action = PendingAction.NONE;
								finish();
							} catch (Exception e) {
								Log.e(e.getStackTrace()[1].getMethodName(),
										e.toString());
							}
						}

						@Override
						public void onError(FacebookException exception) {
							try {
								dismissWaitingDialog();
								if (pendingAction != PendingAction.NONE
										&& exception instanceof FacebookAuthorizationException) {
									showAlert();
								}
								updateUI();
							} catch (Exception e) {
								Log.e(e.getStackTrace()[1].getMethodName(),
										e.toString());
							}
						}

						private void showAlert() {
							try {
								String message = getString(ResHelper
										.getStringResIDByName(
												FacebookLikeActivity.this,
												"sdkFacebookPermissionNotGranted"));
								msgTextView.setText(message);
							} catch (Exception e) {
								Log.e(e.getStackTrace()[1].getMethodName(),
										e.toString());
							}
						}
					});

	

			setContentView(ResHelper.getLayoutResIDByName(this,
					"sdk_facebook_like_button_activity"));
			TextView textView=(TextView)findViewById(ResHelper.getIdResIDByName(this,"nav_title"));
			String title=getString(ResHelper.getStringResIDByName(this, "sdkFacebookLikeTitleText")	);
			textView.setText(title);
			msgTextView = (TextView) findViewById(ResHelper.getIdResIDByName(this,
					"msgTextView"));
			likeView=(LikeView)findViewById(ResHelper.getIdResIDByName(this,
			          "like_view"));
			
			// The URL is treated as a page object, not as an open graph object.
			likeView.setObjectIdAndType(
			        likeUrl,
			        LikeView.ObjectType.PAGE);

			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(
						Profile oldProfile, Profile currentProfile) {
					updateUI();
					handlePendingAction();
				}
			};
			View nav_right_view = findViewById(ResHelper.getIdResIDByName(FacebookLikeActivity.this, "nav_right_view"));
		
			nav_right_view.setVisibility(View.VISIBLE);
			nav_right_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					finish();
					
				}
			});
			}catch(Exception e){
				LogUtils.error("facebooklike:oncreate",e);
			}
		}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppEventsLogger.activateApp(this);
		updateUI();

			// Call the 'activateApp' method to log an app event for use in
			// analytics and advertising reporting. Do so in
			// the onResume methods of the primary Activities that an app may be
			// launched into.
		if(isFirstIn && likeView != null){
			isFirstIn=false;
			 
			likeView.toggleLike();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the login callbacks registered above receive it.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// Reads the like state 1000 ms later rather than right away. Each result creates a new
		// one-shot timer and cancels the last one.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		timeoutTimer = new Timer();
		 
		   timeoutTimer.schedule(new SimpleTimerTask(timeoutTimerInterface), 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		// Call the 'deactivateApp' method to log an app event for use in
		// analytics and advertising
		// reporting. Do so in the onPause methods of the primary Activities
		// that an app may be launched into.
	}

	@Override
	protected void onDestroy() {
		if (profileTracker != null) {
			profileTracker.stopTracking();
		}
		super.onDestroy();

	}

	private void updateUI() {
	}

	/**
	 * Only clears the pending action; this screen posts nothing.
	 */
	private void handlePendingAction() {
		pendingAction = PendingAction.NONE;
	}

	 

	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null
				&& accessToken.getPermissions().contains(PERMISSION);
	}

	/**
	 * With no token and allowNoToken false, it shows the login notice and leaves pendingAction
	 * unchanged.
	 */
	private void performPublish(PendingAction action, boolean allowNoToken) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null && !allowNoToken) {
			String msg = getString(ResHelper.getStringResIDByName(this,
					"facebook_login_notify"));
			msgTextView.setText(msg);

		}

		else {
			pendingAction = action;
			handlePendingAction();
		}
	}

	/**
	 * finish() does not end this method, so the platform is still told of success with code 0
	 * after the toast.
	 */
	public 	void shareSuccessfully(){
		try{
		String msg = getString(ResHelper.getStringResIDByName(this,
				"sdkShareSuccessNotify"));
		Toast toast = Toast.makeText(FacebookLikeActivity.this, msg,
				Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);
		// 显示提示消息
		toast.show();
		finish();
		PWPlatform.getInstance().onFinishShare(PWErrCode.SDK_OPERATE_SUCCESS, "分享成功！");

		}catch(Exception e){
			LogUtils.error("sharesuccess",e);
		}
	}

			
	

}
