// Stand-in for the WeChat SDK answer class com.tencent.mm.opensdk.modelbase.BaseResp: the answer
// WeChat hands back to the app's entry activity, with its error code (0 done, -1 error,
// -2 cancelled by the user).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
}
