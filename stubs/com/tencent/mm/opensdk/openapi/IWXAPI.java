// Stand-in for the WeChat SDK interface com.tencent.mm.opensdk.openapi.IWXAPI (SDK and WeChat app
// not shipped); WXAPIFactory gives the working instance.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
