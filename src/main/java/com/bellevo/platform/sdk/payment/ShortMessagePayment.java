/*
 * Holds a short-message payment order's fee, id and status, with a native Init that takes app
 * credentials.
 */
package com.bellevo.platform.sdk.payment;

public class ShortMessagePayment {
	public int Fee;
	public String OrderID;
	/**
	 * 0 订单被拦截，用户没有缴费;1 用户已经成功缴费，整个过程正常结束;2短信莫名其妙被发送到会给短信拦截器发送改变短信发送状态的广播上面来了。如果是nubia手机，用户没有插卡，没有网络
	 * ，无法连接运营商网络等
	 */
	public int OrderStatus;

	public native boolean Init(String strAPPID, String strAppKey,
			String strAppSecret);
}
