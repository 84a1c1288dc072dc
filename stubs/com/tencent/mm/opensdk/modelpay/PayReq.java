// Stand-in for the WeChat SDK pay request com.tencent.mm.opensdk.modelpay.PayReq: every field
// must be set for WeChat to take it.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

    @Override
    public boolean checkArgs() {
        for (String field : new String[] { appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign })
            if (field == null || field.length() == 0)
                return false;
        return true;
    }
}
