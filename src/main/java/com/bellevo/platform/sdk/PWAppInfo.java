/*
 * Holds an app's id, key, secret, merchant id and channel id. The values come either from setters
 * or from init, which reads them from the SDK properties and can take the channel id from
 * UserConfig.
 */
package com.bellevo.platform.sdk;

import android.content.Context;

import com.bellevo.platform.sdk.util.SDKPropertiesUtils;

public class PWAppInfo
{
	private int appId; //application id
	private String appKey; //application key
	private String appSecret; //Application secret key
	private int merchantId; //Merchant ID
	private int channelId;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public PWAppInfo()
	{
		setMerchantId(0);
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	/**
	 * Numeric properties go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException; a missing key or secret stays null.
	 */
	public boolean init(Context Ctx)
	{
		appId = Integer.parseInt(SDKPropertiesUtils.getProperties(Ctx, "appId", "0"));
		merchantId = Integer.parseInt(SDKPropertiesUtils.getProperties(Ctx, "merchantId", "0"));
		appKey = SDKPropertiesUtils.getProperties(Ctx, "appKey", null);
		appSecret = SDKPropertiesUtils.getProperties(Ctx, "appSecret", null);
		int channelid = Integer.parseInt(SDKPropertiesUtils.getProperties(Ctx,"channelId","0"));
		// A channel id of 0, the value used when the property is absent, falls back to the one
		// stored in UserConfig.
		if(channelid == 0)
		{
			UserConfig config = UserConfig.getInstance(Ctx);
			channelid = config.getChannelId();
		}
		channelId = channelid;

		// Returns true whenever parsing did not throw.
		return true;
	}
}
