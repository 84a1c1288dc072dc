/*
 * Demo activity that reads app credentials from SDK properties, initializes the platform singleton
 * and wires each button to one platform call. Pay and ranking list need an account held in the
 * field: when it is null they record the pending action, start login, and onFinishLogin resumes
 * that action once login succeeds. Results come back through the listener interfaces the activity
 * implements, which only log success. The back key goes through the platform's exit flow, which
 * finishes the activity when it reports an exit.
 */
package com.bellevo.platform.sdk.demo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ct.pescafeliz.R;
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
import java.security.MessageDigest;

public class TestSDKActivity extends Activity implements OnLoginListener, OnPayListener, OnExitAppListener, BindPhoneNumberListener, ShareListener, LikeListener
{
  /**
   * Stays null until onCreate gets past reading the properties.
   */
  PWPlatform platform = null;
  private boolean isFirstIn = true; // Judge the activity is first show?

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      setContentView(R.layout.sdk_sms_payment_title_bar);
      Button loginbtn = (Button) findViewById(R.id.status1);
      // parseInt throws when a property is missing or not a number, and the outer catch then skips
      // the rest of setup, leaving platform null and the buttons without listeners.
      int appId = Integer.parseInt(SDKPropertiesUtils.getProperties(this, "appId"));
      int merchantId = Integer.parseInt(SDKPropertiesUtils.getProperties(this, "merchantId"));
      String appKey = SDKPropertiesUtils.getProperties(this, "appKey");
      String appSecret = SDKPropertiesUtils.getProperties(this, "appSecret");
      int channelId = Integer.parseInt(SDKPropertiesUtils.getProperties(this, "channelId"));
      platform = PWPlatform.getInstance();
      PWAppInfo appInfo = new PWAppInfo();

      appInfo.setAppId(appId);
      appInfo.setMerchantId(merchantId);
      appInfo.setAppKey(appKey);
      appInfo.setAppSecret(appSecret);
      appInfo.setChannelId(channelId);
      // Init runs before any click listener is attached, so no button can reach the platform
      // before it.
      platform.init(appInfo, getApplication());
      loginbtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          // A login asked for here resumes no pay or ranking list left from an unfinished login.
          actionType = 0;
          testLogin();
        }
      });

      Button shareBtn = (Button) findViewById(R.id.recommend1);
      shareBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testShare();
        }
      });

      Button crashBtn = (Button) findViewById(R.id.recommend_lin2);
      crashBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          // A fixed log type and message are sent; nothing else is collected.
          int logType = 1;
          String log = "客户端奔溃或异常信息";
          platform.pwUploadCrashLog(logType, log);
        }
      });

      Button enterGameBtn = (Button) findViewById(R.id.recommend_logo2);
      enterGameBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testEnterGame();
        }
      });

      Button paymentBtn = (Button) findViewById(R.id.rec_install2);
      paymentBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testPay();
        }
      });

      Button gameRankBtn = (Button) findViewById(R.id.recommend_pro2);
      gameRankBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testUploadRankInfo();
        }
      });

      Button ranklingListBtn = (Button) findViewById(R.id.status2);
      ranklingListBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testShowRanklingList();
        }
      });

      Button sdkBindPhoneNumberBtn = (Button) findViewById(R.id.recommend2);
      sdkBindPhoneNumberBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testBindPhoneNumber();
        }
      });

      Button sdkLikeBtn = (Button) findViewById(R.id.recommend_lin3);
      sdkLikeBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testLike();
        }
      });
      
      Button settingBtn = (Button) findViewById(R.id.recommend_logo3);
      settingBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          testSetting();
        }
      });

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The activity is both the context and the OnLoginListener, so the result arrives in
   * onFinishLogin.
   */
  public void testLogin()
  {
    try
    {
      platform.pwLogin(this, this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Set only by onFinishLogin on success; testPay and testShowRanklingList read this field, while
   * testEnterGame and testUploadRankInfo ask the platform instead.
   */
  PWAccountInfo accountInfo;
  /**
   * Holds the action to resume after login: 0 for none, PAYMENT_TYPE or RANK_LING_TYPE otherwise.
   */
  int actionType = 0;
  final static int PAYMENT_TYPE = 1;
  final static int RANK_LING_TYPE = 2;

  /**
   * With no account held, this defers itself: actionType becomes 1, login starts, and a successful
   * onFinishLogin stores the account and calls testPay again, which now reaches pwPay.
   */
  public void testPay()
  {
    try
    {
      if (accountInfo == null)
      {
        Log.d("sdk", "cp没有登录");
        actionType = PAYMENT_TYPE;
        testLogin();
      }
      else
      {
        int goodsType = 0;
        String productId = "3";
        long coinOfProduct = 0;
        int countOfProduct = 1;
        String productName = "游戏角色名称";
        int gameSeverId = 1;
        String productDescription = "商品1";
        // Arguments are fixed sample values: one item of product "3" on game server 1, with this
        // activity receiving the pay result.
        platform.pwPay(this, goodsType, "", coinOfProduct, countOfProduct, productName, gameSeverId, productId, productDescription, this);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Follows the same defer-and-resume path as testPay, using RANK_LING_TYPE.
   */
  public void testShowRanklingList()
  {
    try
    {
      if (accountInfo == null)
      {
        Log.d("sdk", "cp没有登录");
        actionType = RANK_LING_TYPE;
        testLogin();
      }
      else
      {
        int rankType = 1;
        platform.pwShowRankingList(this, rankType);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void testEnterGame()
  {
    try
    {

      // This local shadows the field, so the check depends on the platform's account, not on one
      // stored by onFinishLogin.
      PWAccountInfo accountInfo = platform.getPWAccountInfo();
      if (accountInfo == null)
      {
        Log.d("sdk", "cp没有登录");
      }
      else
      {
        long gameServerId = 2;
        platform.pwGameStatistics(gameServerId);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The activity is passed both as context and as ShareListener, so the result arrives in
   * onFinishShare.
   */
  public void testShare()
  {
    try
    {
      String title = "测试分享";
      String content = "这个游戏不错哦，点击图片跳转到下载页面";
      // Image and click URLs come from the same properties file as the credentials.
      String imageUrl = SDKPropertiesUtils.getProperties(TestSDKActivity.this, "appImageUrl");
      String clickUrl = SDKPropertiesUtils.getProperties(TestSDKActivity.this, "appDownloadUrl");
      platform.pwShare(TestSDKActivity.this, title, content, imageUrl, clickUrl, TestSDKActivity.this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The result arrives in onFinishBindPhoneNumber, which logs only result 0.
   */
  public void testBindPhoneNumber()
  {
    try
    {
      platform.pwBindPhoneNumber(this, this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Only resultCode 0 counts as success. The account is kept before the resumed call, so pay and
   * ranking list see the login.
   */
  public void onFinishLogin(int resultCode, PWAccountInfo account)
  {
    if (resultCode == 0)
    {
      this.accountInfo = account;
      if (actionType == PAYMENT_TYPE)
      {
        testPay();
      }
      else if (actionType == RANK_LING_TYPE)
      {
        testShowRanklingList();
      }
      actionType = 0;
    }
  }

  /**
   * Only resultCode 0 is treated as success; any other code is ignored silently.
   */
  public void onFinishPay(int resultCode, PaymentInfo paymentOrderInfo)
  {
    if (resultCode == 0)
    {
      Log.d("pw", "支付成功");
    }
  }

  public void testUploadRankInfo()
  {
    try
    {
      // As in testEnterGame, the account is read from the platform rather than from the field.
      PWAccountInfo accountInfo = platform.getPWAccountInfo();
      if (accountInfo == null)
      {
        Log.d("sdk", "cp没有登录");
      }
      else
      {
        int rankingType = 1;
        int roleLevel = 10;
        int coins = 20;
        int rankingValue = 10000; // 用户希望上报的值
        // Sample ranking values; rankingValue is the score being reported.
        platform.pwUploadRankInfo(rankingType, roleLevel, coins, rankingValue);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The back key is consumed and handed to the platform's exit flow, which decides through
   * onExitApp whether the activity finishes.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      try
      {
        platform.pwExitApp(this, this);
        return true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Reached for every other key, and for the back key when pwExitApp throws, so the default back
    // handling still runs then.
    return super.onKeyDown(keyCode, event);
  }

  /**
   * When isExit is false the activity stays open.
   */
  @Override
  public void onExitApp(boolean isExit)
  {
    if (isExit)
    {
      // do something to close app
      this.finish();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onFinishBindPhoneNumber(int result, String phoneNumber, String countryCodeOfTel)
  {
    if (result == 0)
    {
      Log.d("pw", "绑定手机号码成功");
    }
  }

  @Override
  public void onFinishShare(int resultCode, String message)
  {
    if (resultCode == 0)
    {
      Log.d("pw", "分享成功");
    }
  }
  
  /**
   * Unlike the other test methods this has no try block, so an exception from pwLike reaches the
   * click handler.
   */
  public void testLike()
  {
    platform.pwLike(this, this);
  }

  @Override
  public void onFinishLike(int resultCode, String message)
  {
    if(resultCode == 0)
    {
      Log.d("pw", "like 成功");
    }
  }
  
  public void testSetting()
  {
    File cacheDir = getCacheDir();
    String path = cacheDir.getPath();
    // The path is the app's cache directory followed by "/test.txt".
    String debugDataFilePath = path + "/test.txt";
    platform.pwSetting(this, debugDataFilePath);
  }
  
  void getKeyHash()
  {
    try
    {
       PackageInfo info = getPackageManager().getPackageInfo("com.pw.happyfruit", PackageManager.GET_SIGNATURES);
       for (Signature signature : info.signatures)
       {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        String sign=Base64.encodeToString(md.digest(), Base64.DEFAULT);
        Log.d("dd", "KeyHash:"+sign);
       }
    }
    catch (Exception e)
    {
    }
  }


}
