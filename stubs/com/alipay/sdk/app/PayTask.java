// Stand-in for the Alipay SDK client com.alipay.sdk.app.PayTask (SDK and Alipay wallet not
// shipped): billing answers unpaid. pay() reads the order string the app built
// (key="value" pairs joined by &); an order lacking one of the fields Alipay needs fails with
// 4000, any other order is left unpaid: the user cancels the cashier, 6001. The answer has the
// SDK's format: resultStatus={...};memo={...};result={...}. Like the real client it blocks, so it
// is called off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String[] REQUIRED = { "partner", "seller_id", "out_trade_no", "total_fee", "notify_url", "sign" };

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : (orderInfo == null ? "" : orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                order.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
        }
        for (String key : REQUIRED)
            if (order.get(key) == null || order.get(key).isEmpty())
                return "resultStatus={4000};memo={missing " + key + "};result={}";
        return "resultStatus={6001};memo={payment of order " + order.get("out_trade_no") + " cancelled};result={}";
    }
}
