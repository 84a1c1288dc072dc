// Stand-in for the UnionPay plug-in's payment screen com.unionpay.uppay.PayActivity (plug-in not
// shipped): billing answers unpaid. A transaction number (tn) that is not the order server's
// 21 digits, or a mode other than "00" (production) or "01" (test), gives pay_result "fail";
// any other order is left unpaid: the user cancels, pay_result "cancel". Like the plug-in it
// returns RESULT_OK with the extra "pay_result".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        String mode = getIntent().getStringExtra("mode");
        boolean valid = tn != null && tn.matches("\\d{21}") && ("00".equals(mode) || "01".equals(mode));
        setResult(RESULT_OK, new Intent().putExtra("pay_result", valid ? "cancel" : "fail"));
        finish();
    }
}
