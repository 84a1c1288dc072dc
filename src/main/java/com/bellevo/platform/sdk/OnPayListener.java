/*
 * Callback that receives a status and PaymentInfo through onFinishPay.
 */
package com.bellevo.platform.sdk;

public interface OnPayListener {
	public void onFinishPay(int status, PaymentInfo paymentinfo);
}
