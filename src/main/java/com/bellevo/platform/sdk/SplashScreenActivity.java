/*
 * Shows a sequence of configured splash images, then launches the host app's main activity and
 * closes itself. onCreate reads the optional "open_url" extra, the "main_activity" meta-data entry
 * and the "images" array from SDKPropertiesUtils. It then starts a background thread that posts
 * messages to UpdateImageHandler. The thread sends one message 1 per image object, sleeping that
 * image's "period" milliseconds after each. It then sends message 2 to open the main activity and,
 * two seconds later, message 3 to finish.
 */
package com.bellevo.platform.sdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.Utils;

import java.security.MessageDigest;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {
	private static final String TAG = "SPLASH";
	private ImageView splashScreenImageView;
	private String pageName;
	private String startActivityName;
	private RelativeLayout splashCreenRelativeLayout;
	private JSONArray _image_array;
	private UpdateImageHandler updateImageHandler;
	private Timer timer;
	private int runCount = 0;
	private int totalCount = 1;
	private String pwsdkVersion = "1.0.3";
	private boolean isFirst = true;
	private String imageName;
	private String open_url;

	/**
	 * Hashes each signing certificate of the given package with SHA and Base64-encodes the digest;
	 * any lookup failure is printed and ignored.
	 */
	void getKeyHash() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"您的应用的包名", // The package name of your app.
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void onCreate(Bundle savedInstanceState) {
		try {
			// Window features must be requested before setContentView for Android to apply them.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			 setContentView(ResHelper.getLayoutResIDByName(this, "splash_screen_activity"));
		    
			Intent intent =  getIntent();
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				open_url =bundle.getString("open_url");
			}
			
			ActivityInfo activityInfo=getPackageManager().getActivityInfo(getComponentName() ,PackageManager.GET_META_DATA);  
			// With no "main_activity" entry the name is null; with no meta-data at all this line
			// throws, and the catch skips the rest of setup, so no thread starts and the splash
			// never closes.
			startActivityName = activityInfo.metaData.getString("main_activity"); 

			pageName = getPackageName();

			splashScreenImageView = (ImageView) findViewById(ResHelper
					.getIdResIDByName(this, "splashScreenImageView"));
			splashCreenRelativeLayout = (RelativeLayout) findViewById(ResHelper
					.getIdResIDByName(this, "splashCreenRelativeLayout"));
			

			JSONObject obj = SDKPropertiesUtils
					.getSplashScreenActivityConfig(this);
			
			if (obj != null) {
				_image_array = obj.optJSONArray("images");
			}

			// Created on the UI thread before the worker starts, so the worker's messages are
			// handled on the main looper.
			updateImageHandler = new UpdateImageHandler();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// With no images, none is shown and messages 2 and 3 still follow.
					if (_image_array == null
							|| _image_array.length() == 0) {
						_image_array = new JSONArray();
					}
					for (int i = 0; i < _image_array.length(); i++) {
						try {
							JSONObject imgobj = _image_array.optJSONObject(i);
							if(imgobj!=null){
								// A missing "period" gives 0, so that image is posted with no
								// pause before the next.
								long period = imgobj.optLong("period");
								Message msg = new Message();
								msg.what = 1;
								msg.obj = imgobj;
								updateImageHandler.sendMessage(msg);
								// Sleeping after posting keeps each image on screen for its
								// period; for example, periods 1500 and 1000 show the first image
								// for 1.5 s and the second for 1 s before the launch message.
								Thread.sleep(period);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Message msg = new Message();
					msg.what = 2;
					updateImageHandler.sendMessage(msg);
					
					try {
						// Message 3 arrives about two seconds after the launch message, so this
						// activity stays alive behind the starting one for that time.
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg = new Message();
					msg.what = 3;
					updateImageHandler.sendMessage(msg);
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			AppEventsLogger.activateApp(this);

			if (isFirst) {
				isFirst = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final class UpdateImageHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 1) {
					JSONObject imageObject = (JSONObject)msg.obj;
					String imageName = imageObject.optString("image");
					int resId = ResHelper.getDrawableResIDByName(SplashScreenActivity.this,
							imageName);
					// A name with no drawable resolves to 0, so the previous image stays while the
					// background color still changes.
					if(resId!=0){
						Bitmap bm = Utils.getBitMap(SplashScreenActivity.this, resId);
						splashScreenImageView.setImageBitmap(bm);
					}

					// optInt returns 0 when "bgcolor" is absent, which as an ARGB color is fully
					// transparent.
					int bgcolor =imageObject.optInt("bgcolor");
					splashCreenRelativeLayout.setBackgroundColor(bgcolor);
				}
				else if(msg.what == 2){
					Utils.openActivity(pageName,
							startActivityName,
							SplashScreenActivity.this);
				}
				else{
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
