package com.bellevo.platform.sdk;

import java.io.Serializable;

import org.json.JSONObject;

class OrderInfoData implements Serializable{
	public String orderid; //order id
	public String productname; //product name
	public double amount; //amount of the product
	public String currency; //the currency
	public double usd_amount; //USD amount.
	//internal use
	//short message is used internal.
	public String sms_content; //content of short message
	public String sms_port; //port of short message

	public int pay_verify; //verify method
	public int sms_type;
	public void init(JSONObject Data){
		orderid = Data.optString("orderid", "");
		productname = Data.optString("items", "");
		amount = Data.optDouble("amount", 0);
		currency = Data.optString("currency", "");
		usd_amount = Data.optDouble("usd_amount", 0);
		sms_content = Data.optString("pay_sms", "");
		sms_port = Data.optString("sms_port", "");
		pay_verify = Data.optInt("pay_verify", 1);
		sms_type = Data.optInt("sms_type", 1);
	}
}
