// Stand-in for the UnionPay payment plug-in's entry class com.unionpay.UPPayAssistEx (plug-in not
// shipped): billing answers unpaid. startPay opens the plug-in's screen (com.unionpay.uppay.PayActivity,
// declared in the manifest) for request code 10 with the transaction number (tn) and mode; the
// screen returns the extra "pay_result" to the calling activity's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
