/*
 * Minimal activity that implements the login callback but does nothing beyond showing a layout.
 */
package com.bellevo.platform.sdk.demo;

import android.app.Activity;
import android.os.Bundle;

import com.ct.pescafeliz.R;
import com.bellevo.platform.sdk.OnLoginListener;
import com.bellevo.platform.sdk.PWAccountInfo;
import com.bellevo.platform.sdk.PWPlatform;

public class MainActivity extends Activity implements OnLoginListener
{
  PWPlatform platform;
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Only a layout is inflated; no listener or platform setup happens here.
    setContentView(R.layout.sdk_sms_payment_setting_activity);
  }

  /**
   * Empty body, so a login result with any code is dropped.
   */
  @Override
  public void onFinishLogin(int resultCode, PWAccountInfo accountInfo)
  {
    
  }

}
