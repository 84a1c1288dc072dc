/*
 * Shares either a link or a single photo to Facebook, using data from the intent extras. onCreate
 * reads the extras and picks the pending action: a "bitmap" extra selects a photo post, and its
 * absence selects a link post. It also registers the login and share callbacks on one
 * CallbackManager. On the first onResume, performPublish hands the action to handlePendingAction,
 * which clears it and then posts through ShareDialog or ShareApi. For a photo without permission,
 * it starts a publish login, and the login's success callback runs handlePendingAction again.
 * After a successful share, the activity shows a toast, finishes and reports to PWPlatform; a
 * cancelled share just finishes, and a failed one shows the error text.
 */
package com.bellevo.platform.sdk.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.bellevo.platform.sdk.BaseActivity;
import com.bellevo.platform.sdk.PWErrCode;
import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class FacebookShareActivity extends BaseActivity {

	/**
	 * NONE means nothing waits; handlePendingAction resets to NONE before posting, and a post that
	 * cannot run yet sets its own value back.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Permission that ShareApi posting needs; hasPublishPermission checks it, and postPhoto
	 * requests it through a login.
	 */
	private static final String PERMISSION = "publish_actions";

	private CallbackManager callbackManager;
	TextView msgTextView;
	private TextView greetingTextView;
	private ProfileTracker profileTracker;
	/**
	 * Set in onCreate from the bitmap extra, then consumed by handlePendingAction.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private ShareDialog shareDialog;
	/**
	 * Whether ShareDialog can show link content; it is fixed in onCreate, and performPublish uses
	 * it to let a link post go ahead with no access token.
	 */
	private boolean canPresentShareDialog;
	/**
	 * Same check for photo content, which performPublish uses the same way for photo posts.
	 */
	private boolean canPresentShareDialogWithPhotos;
	private String shareTitle;
	private String content;
	/**
	 * Comes from the parcelable "bitmap" extra; any non-null value selects POST_PHOTO.
	 */
	private Bitmap bitmap;
	private String contentUrl;
	/**
	 * Optional preview image for link posts; when it is null, no image URL is parsed.
	 */
	private String imageUrl;
	/**
	 * Makes onResume start the share once, not again on each return to the foreground.
	 */
	boolean isFirstIn=true;
	/**
	 * Gets results from both shareDialog and ShareApi.share; dialog results reach it through
	 * onActivityResult and callbackManager.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			LogUtils.debug("facebookshare", "facebook share Canceled");
			dismissWaitingDialog();
			// Closes the screen without reporting anything to PWPlatform.
			finish();
		}

		@Override
		public void onError(FacebookException error) {
			dismissWaitingDialog();
			LogUtils.debug("facebookshare", error.toString());
			String alertMessage = error.getMessage();
			// The activity stays open and shows the error text until the close button is pressed.
			showResult(alertMessage);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			dismissWaitingDialog();
			LogUtils.debug("facebookshare", "success");
			// Every success result leads to shareSuccessfully; no post id is checked.
			shareSuccessfully();
		}

		private void showResult(String message) {
			msgTextView.setText(message);
		}
	};
	/**
	 * All setup sits in one try. If the extras bundle is null, or a view id is missing, the error
	 * is logged and setup stops partway, leaving later fields null. If the bundle is missing,
	 * pendingAction stays NONE, so onResume posts nothing.
	 */
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Must run before CallbackManager, ShareDialog and LoginManager are used below.
			FacebookSdk.sdkInitialize(getApplicationContext());
			callbackManager = CallbackManager.Factory.create();

			Intent intent=getIntent();
			Bundle bundle = intent.getExtras();
			shareTitle = bundle.getString("shareTitle");
			content = bundle.getString("content");
			contentUrl = bundle.getString("contentUrl");
			// Read from the intent itself, not the bundle; a photo share also ignores imageUrl.
			bitmap = intent.getParcelableExtra("bitmap");
			if (bitmap == null) {
				pendingAction = PendingAction.POST_STATUS_UPDATE;
			} else {
				pendingAction = PendingAction.POST_PHOTO;
			}
			imageUrl = bundle.getString("imageUrl");

	

		
			// In this class only postPhoto starts a login, so a successful login re-runs
			// handlePendingAction, and with it the photo post still pending.
			LoginManager.getInstance().registerCallback(
					callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							try {
								handlePendingAction();
								updateUI();
							} catch (Exception e) {
								LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
							}
						}

						@Override
						public void onCancel() {
							try {
								PendingAction action = PendingAction.NONE;
								finish();
							} catch (Exception e) {
								LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
							}
						}

						@Override
						public void onError(FacebookException exception) {
							try {
								dismissWaitingDialog();
								// postPhoto sets POST_PHOTO before logging in, so an authorization
								// failure here shows the permission notice.
								if (pendingAction != PendingAction.NONE
										&& exception instanceof FacebookAuthorizationException) {
									showAlert();
								}
								updateUI();
							} catch (Exception e) {
								LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
							}
						}

						private void showAlert() {
							try {
								String message = getString(ResHelper
										.getStringResIDByName(
												FacebookShareActivity.this,
												"sdkFacebookPermissionNotGranted"));
								msgTextView.setText(message);
							} catch (Exception e) {
								LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
							}
						}
					});

			// Checked once, before the dialog exists; both flags steer performPublish,
			// postSimpeMessage and postPhoto.
			canPresentShareDialog = ShareDialog.canShow(
					ShareLinkContent.class);
			canPresentShareDialogWithPhotos = ShareDialog
					.canShow(SharePhotoContent.class);

			shareDialog = new ShareDialog(this);
			// Sharing callbackManager with the login lets one onActivityResult forward both kinds
			// of result.
			shareDialog.registerCallback(callbackManager,
					shareCallback);

			setContentView(ResHelper.getLayoutResIDByName(this,
					"sdk_share_activity"));
			TextView textView=(TextView)findViewById(ResHelper.getIdResIDByName(this,"nav_title"));
			String title=getString(ResHelper.getStringResIDByName(this, "sdkShareTitleText")	);
			textView.setText(title);
			msgTextView = (TextView) findViewById(ResHelper.getIdResIDByName(this,
					"msgTextView"));
			greetingTextView = (TextView) findViewById(ResHelper
					.getIdResIDByName(this, "greeting"));
			// A profile change retries an action left pending, such as a link post that had no
			// profile or permission when first tried.
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(
						Profile oldProfile, Profile currentProfile) {
					updateUI();
					// It's possible that we were waiting for
					// Profile to be populated in order to
					// post a status update.
					handlePendingAction();
				}
			};
			View nav_right_view = findViewById(ResHelper.getIdResIDByName(FacebookShareActivity.this, "nav_right_view"));
		
			nav_right_view.setVisibility(View.VISIBLE);
			// Closing this way reports no result to PWPlatform.
			nav_right_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
					}
				}
			});
			
		}catch(Exception e){
			LogUtils.error(e.getStackTrace()[1].getMethodName(),e);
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
		if(isFirstIn){
			// Cleared before posting, so a later resume, for example after the share dialog
			// closes, does not post again.
			isFirstIn=false;
			// The dialog flag acts as allowNoToken. With a dialog available, the post runs without
			// a token; without one, a missing token shows the login notice instead.
			if (pendingAction == PendingAction.POST_STATUS_UPDATE) {
				performPublish(PendingAction.POST_STATUS_UPDATE,
						canPresentShareDialog);

			} else if (pendingAction == PendingAction.POST_PHOTO) {

				performPublish(PendingAction.POST_PHOTO,
						canPresentShareDialogWithPhotos);
			}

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
		// Without this, neither shareDialog's callback nor the login callback would fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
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
		// Null when onCreate failed before it was created.
		if (profileTracker != null) {
			profileTracker.stopTracking();
		}
		super.onDestroy();

	}

	private void updateUI() {
		// Unset when setup stopped partway, e.g. started without extras.
		if (greetingTextView == null) {
			return;
		}
		// The greeting appears only when both a token and a loaded profile exist; otherwise the
		// text is cleared.
		boolean enableButtons = AccessToken.getCurrentAccessToken() != null;

		Profile profile = Profile.getCurrentProfile();
		if (enableButtons && profile != null) {
			greetingTextView.setText("Hello  " + profile.getFirstName()
					+ " !");
		} else {
			greetingTextView.setText(null);
		}
	}

	/**
	 * Callers are performPublish, the login callback and profile changes; once the action is
	 * consumed, a repeat call with NONE does nothing.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case POST_PHOTO:
			postPhoto();
			break;
		case POST_STATUS_UPDATE:
			postSimpeMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds link content from the extras, parsing each URL only when it is present. It prefers
	 * the dialog, and falls back to ShareApi when a profile and publish permission exist. Failures
	 * are logged.
	 */
	private void postSimpeMessage() {
		try {
			Profile profile = Profile.getCurrentProfile();
			Uri imageUri = null;
			if (imageUrl != null) {
				imageUri = Uri.parse(imageUrl);
			}
			Uri contentUri = null;
			if (contentUrl != null) {
				contentUri = Uri.parse(contentUrl);
			}
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(shareTitle)
					.setContentDescription(content)
					.setContentUrl(contentUri)
					.setImageUrl(imageUri).build();

			if (canPresentShareDialog) {

				shareDialog.show(linkContent);
			} else if (profile != null && hasPublishPermission()) {
				ShareApi.share(linkContent, shareCallback);
			} else {
				// Unlike postPhoto, no login starts here; the post waits for a profile change to
				// call handlePendingAction again.
				pendingAction = PendingAction.POST_STATUS_UPDATE;
			}
		} catch (Exception e) {
			LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
		}
	}

	/**
	 * Wraps the one bitmap as a photo, uses the title as caption, and adds the content URL when
	 * given.
	 */
	private void postPhoto() {
		SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap)
				.setCaption(shareTitle).build();

		ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
		photos.add(sharePhoto);

		SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
		builder.setPhotos(photos);
		builder.setContentUrl(contentUrl != null ? Uri.parse(contentUrl) : null);
		SharePhotoContent sharePhotoContent = builder.build();

		if (canPresentShareDialogWithPhotos) {
			shareDialog.show(sharePhotoContent);
		} else if (hasPublishPermission()) {
			String msg = getString(ResHelper.getStringResIDByName(this,
					"sdkWaitingNotify"));
			// Only the ShareApi path shows the waiting dialog; every shareCallback outcome
			// dismisses it.
			showWaitingDialog(msg);
			ShareApi.share(sharePhotoContent, shareCallback);
		} else {
			// Kept pending so the login callback's handlePendingAction runs postPhoto again once
			// permission is granted.
			pendingAction = PendingAction.POST_PHOTO;
			// We need to get new permissions, then complete the action when we
			// get called back.
			LoginManager.getInstance().logInWithPublishPermissions(
					this,
					Arrays.asList(PERMISSION));
		}
	}

	/**
	 * True only when a current token already holds publish_actions.
	 */
	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null
				&& accessToken.getPermissions().contains(PERMISSION);
	}

	/**
	 * Example: a link post, no token, and canPresentShareDialog false shows facebook_login_notify;
	 * pendingAction stays POST_STATUS_UPDATE until a later handlePendingAction call.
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
	 * finish only schedules the close, so the PWPlatform report after it still runs; a failure is
	 * logged and the report is skipped.
	 */
	public 	void shareSuccessfully(){
		try{
		String msg = getString(ResHelper.getStringResIDByName(this,
				"sdkShareSuccessNotify"));
		Toast toast = Toast.makeText(FacebookShareActivity.this, msg,
				Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);
		// 显示提示消息
		toast.show();
		finish();
		PWPlatform.getInstance().onFinishShare(PWErrCode.SDK_OPERATE_SUCCESS, "分享成功！");

		}catch(Exception e){
			LogUtils.error(e.getStackTrace()[1].getMethodName(),e);
		}
	}

			
	

}
