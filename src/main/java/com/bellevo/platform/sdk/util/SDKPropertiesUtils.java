package com.bellevo.platform.sdk.util;

import android.content.Context;

import com.bellevo.platform.sdk.UserConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKPropertiesUtils {
	
	static Properties _properties=null;
	static JSONObject _channel_config=null;
	//try to open and read properties file
	static Properties getProperties(Context Ctx){
		// Cached after the first successful load; a failed load leaves it null, so the next call
		// retries.
		if(_properties != null) {
			return _properties;
		}
		try {
		    InputStream in = Ctx.getAssets().open("paralleWorld_sdk_conf.properties");
			_properties = new Properties();
			_properties.load(in);
			in.close();
		} catch (IOException error) {
			LogUtils.error("getproperties", error);
			_properties = null;
		}
		return _properties;
	}
	
	///try to read text file and return that as string
	static String readFile(Context Ctx,String FileName) throws IOException
	{
		// Reads the whole asset and decodes it with the platform default charset.
		InputStream in = Ctx.getAssets().open(FileName);
		int size = in.available();   
		byte[] buffer = new byte[size];   
		new DataInputStream(in).readFully(buffer); 
		in.close(); 
		return new String(buffer);
		
	}
		
	//try to read text file and return that as json object
	static JSONObject getChannelConfig(Context Ctx)
	{
		
		// Parsed once and cached; the top-level keys are channel ids as strings, each mapping to
		// that channel's object.
		if(_channel_config != null) {
			return _channel_config;
		}
		try{
			String jsonString = readFile(Ctx,"channel_conf.properties");			
			_channel_config = new JSONObject(jsonString);						
		}catch (Exception e) {
			LogUtils.error("getChannelConfig", e);
			_channel_config = null;
		}		
		return _channel_config;
	}
	  
  
	/**
	 * get property string according to key
	 * @param Ctx the Context object of Activity
	 * @param ValueName the key of property
	 * @return property string 
	 */
	public static String getProperties(Context Ctx, String ValueName){
		return getProperties(Ctx, ValueName, null);		
	}
	
	/**
	 * get property string according to key
	 * @param Ctx the Context object of Activity
	 * @param ValueName the key of property
	 * @param DefaultValue the default value if that can't find value of specified key
	 * @return  property string 
	 */
	public static String getProperties(Context Ctx, String ValueName,String DefaultValue)
	{
		// The default is returned both when the file can't be loaded and when the key is absent.
		Properties props = getProperties(Ctx);
		if(props!=null){
			return getProperties(Ctx).getProperty(ValueName, DefaultValue);
		}else{
			return DefaultValue;
		}
	}
	
	/**
	 * get sms-properties configuration information according to MCC_MNC
	 * @param Ctx the Context object of Activity
	 * @param MCC_MNC  Mobile Country Code and the combination of Mobile Network Code of SIM card
	 * @return JSONObject object that contain sms-properties detail information
	 */
	public static JSONObject getSMSProertiesInfo(Context Ctx,String MCC_MNC)
	{
		JSONObject retval=null;
		try{
			// Read and parsed on every call; a missing MCC_MNC key throws from getJSONObject and
			// yields null.
			String jsonString = readFile(Ctx,"sdk_sms.properties");			
			JSONObject allCountryInfo = new JSONObject(jsonString);
			retval = allCountryInfo.getJSONObject(MCC_MNC);
		}catch (Exception e) {
			e.printStackTrace();
			retval =  null;
		}
		return retval;
	}
	
	/**
	 * get sdk splash_screen_activity_config configuration information
	 * @param Ctx the Context object of Activity
	 * @return JSONObject object that contain splash_screen_activity_config detail information
	 */
	public static JSONObject getSplashScreenActivityConfig(Context Ctx){
		JSONObject retval=null;
		try{
			String jsonString = readFile(Ctx,"sdk_splash_screen_activity_config.properties");			
			retval = new JSONObject(jsonString);
		}catch (Exception e) {
			e.printStackTrace();
			retval =  null;
		}
		return retval;
	}
	
	/**
	 * get channel configuration information
	 * @param Ctx the Context object of Activity
	 * @return channel detail information
	 */
	public static JSONObject getChannelInfo(Context Ctx)
	{
		// Null for a null context, for an unreadable config (the NPE is caught), or when there is
		// no entry for the current channel id.
		if(Ctx==null)
			return null;
		JSONObject retval=null;
		try{
			UserConfig usercfg = UserConfig.getInstance(Ctx);
			String ChannID = String.valueOf(usercfg.getChannelId());
			retval = getChannelConfig(Ctx).optJSONObject(ChannID);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	/**
	 * get the channel detail information conforming to MCC_MNC
	 * @param Ctx the Context object of Activity
	 * @param MCC_MNC Mobile Country Code and the combination of Mobile Network Code of SIM card
	 * @return channel information object 
	 */
	public static JSONObject getChannelInfoByMNC(Context Ctx,String MCC_MNC)
	{
		if(MCC_MNC==null || Ctx==null)
			return null;
		JSONObject retval=null;
		try{			
			// Returns the first channel, in JSONObject key order, whose MCC_MNC_list has an exact
			// match; otherwise null.
			JSONObject channelconfig = getChannelConfig(Ctx);
			Iterator<String> i = channelconfig.keys();
			while (i.hasNext()) {
					String temp = i.next();
				    retval = channelconfig.optJSONObject(temp);
				    JSONArray mnclist = retval.optJSONArray("MCC_MNC_list");
				    for(int j=0;mnclist!=null && j<mnclist.length();j++){
				    	if(mnclist.getString(j).compareTo(MCC_MNC)==0){
				    		return retval;
				    	}
				    }
			}		
		}catch (Exception e) {
			e.printStackTrace();
			retval = null;
		}		
		return null;
	}
	
	
	/**
	 * whether user is belong to same country with channel
	 * @param userMCC_MNC user Mobile Country Code and the combination of Mobile Network Code of SIM card
	 * @param Ctx the Context object of Activity
	 * @return true: user is the identical country with channel ,false else.
	 */
	public static boolean isUserMCC_MNCSameWithChannel(String userMCC_MNC,Context Ctx){
		boolean retval=false;
		// Only the current channel's list is checked; a null code, a missing entry or an error
		// gives false.
		if(userMCC_MNC != null) {
			try{
				UserConfig userConfig = UserConfig.getInstance(Ctx);
				String channel_id = ""+userConfig.getChannelId();			
				JSONObject channelConfg = getChannelConfig(Ctx).optJSONObject(channel_id);			
				JSONArray array = channelConfg.optJSONArray("MCC_MNC_list");			
				for(int i=0; i<array.length(); i++){
					String MCC_MNC = (String)array.get(i);
					if(MCC_MNC != null) {
						if(MCC_MNC.compareTo(userMCC_MNC)==0){
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}	
		return retval;
	}
	
	/**
	 * get the default country code of tel.
	 * @param Ctx the Context object of Activity
	 * @return default country code of tel.
	 */
	public static String getDefaultCountryCodeOfTel(Context Ctx)
	{
		String retval = null;
		try{
			UserConfig userconfig = UserConfig.getInstance(Ctx);
			String ChannID = String.valueOf(userconfig.getChannelId());
			JSONObject channelcfg = getChannelConfig(Ctx).optJSONObject(ChannID);
			// optString gives "" for a missing key, so the fixed "506" covers both missing and
			// empty values; a missing channel entry throws and leaves null.
			retval = channelcfg.optString("countryCodeOfTel");
			if(retval==null || retval.length()<1)
				retval = "506";
		}catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	/**
	 * get channel detail information according promotion code of channel 
	 * @param promoCode promotion code of channel 
	 * @return if exist,return channel information.else return null
	 */
	public static JSONObject getPromoCodeChannelInfo(String promoCode,Context Ctx)
	{
		// Exact, case-sensitive match on promo_code; the first hit in key order wins.
		if(promoCode == null) {
			return null;
		}
		JSONObject retval=null;
		try{			
			JSONObject channelconfig = getChannelConfig(Ctx);
			Iterator<String> i = channelconfig.keys();
			while (i.hasNext()) {
					String temp = i.next();
					JSONObject alistinfo = channelconfig.optJSONObject(temp);
					String procode = alistinfo.optString("promo_code");
					if(procode!=null && procode.compareTo(promoCode)==0){
						retval = alistinfo;
						// This writes channelId into the cached config object itself, so later
						// reads of the config also see it.
						alistinfo.put("channelId", temp);
						break;
					}					
			}		
		}catch (Exception e) {
			e.printStackTrace();
			retval = null;
		}
		return retval;
	}
	
	/**
	 * get SMS Transcation limit.
	 * @param Ctx the Context object of Activity
	 * @return the amount quota of SMS paid.
	 */
	public static double getSmsPaymentLimit(Context Ctx)
	{
		// 0 when the config or the channel entry is missing.
		double retval = 0;
		try{
			UserConfig usercfg = UserConfig.getInstance(Ctx);
			String ChannID = String.valueOf(usercfg.getChannelId());
			JSONObject channelcfg = getChannelConfig(Ctx).optJSONObject(ChannID);
			if(channelcfg != null) {
				retval =  channelcfg.optDouble("smsPaymentLimit");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	/**
	 * whether exceed the amount quota of SMS paid.
	 * @param amout 
	 * @param Ctx the Context object of Activity
	 * @return true: exceed ; false: not exceed;
	 */
	public static boolean isExceedSmsPaymentLimit(double amout,Context Ctx)
	{	
		// Starts true, so an exception counts as exceeded.
		boolean ret = true;
		try {
			UserConfig userConfig = UserConfig.getInstance(Ctx);
			// Status 1 disables the check entirely.
			if(userConfig.getSMSPaymentLimitStatus() == 1){
				ret = false;
			}else{
				double smsPaymentLimit = getSmsPaymentLimit(Ctx);
				// A limit of about zero or less means no SMS quota, so every amount exceeds it.
				if(1e-6 >= smsPaymentLimit) {
					ret = true;
				} else if( smsPaymentLimit  - amout < 0 ){
					ret = true ;
				} else {
					// Start of the current month in local time: day 1, 00:00:00.
					Calendar c = Calendar.getInstance();
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					Date date = c.getTime();
					double totalAmount = userConfig.getSmsPayTotalAmount(date.getTime());
					LogUtils.debug("smslimit", "limit : "+smsPaymentLimit+ " total : "+totalAmount);
					// E.g. limit 100 and month total 70: amount 30 gives 0, not exceeded; amount
					// 40 gives -10, exceeded.
					ret = (smsPaymentLimit -  amout - totalAmount) < 0;
				}
			}
		} catch (Exception error) {			
			LogUtils.debug(error.getStackTrace()[1].getMethodName(), error.toString());
		}		
		return ret;		
	}
	
	/**
	 * whether the detual transcation amount is exceed transction limit using SMS.
	 * @param Ctx the Context object of Activity
	 * @param Imsi IMSI(International Mobile Subscriber Identity) of user
	 * @param Amount 
	 * @return  true: exceed ; false: not exceed;
	 */
	public static boolean isExceedSmsTransactionLimit(Context Ctx,String Imsi,double Amount)
	{		
		boolean ret=false;
		// Imsi must be non-null with at least five characters, since this substring runs outside
		// the try; those five are matched against the channel MCC_MNC lists.
		String usermnc = Imsi.substring(0, 5) ;
		JSONObject channelCfg = getChannelInfoByMNC(Ctx,usermnc);
		if(channelCfg!=null){
			try{
				double limit = channelCfg.getDouble("TransactionLimit");
				// Tolerance of 0.0001: amount 10.00005 with limit 10 is not exceeded; a missing
				// TransactionLimit gives false.
				if( (Amount-limit)>0.0001)
					ret=true;
			}catch (Exception e) {
				ret=false;
			}			
		}
		return ret;
	}
	
	/**
	 * whether the user's MCC_MNC matches the configured iceMCC_MNC
	 * @param Ctx the Context object of Activity
	 * @param Imsi IMSI(International Mobile Subscriber Identity) of user
	 * @return true: MCC_MNC matches; false: MCC_MNC doesn't match
	 */
	public static boolean isIceUser(Context Ctx, String Imsi) {
		boolean ret=false;
		try{
			// get three digits of mobile country code String and the combination 
			//of Mobile Network Code String
			String usermnc = Imsi.substring(0, 5) ;
			// get ice  mobile Country  and mobile Network Code
			String icemnc =SDKPropertiesUtils.getProperties(Ctx, "iceMCC_MNC",null);
			// Case-insensitive; a missing iceMCC_MNC property compares against null and gives
			// false, and a short Imsi is caught as false.
			if(usermnc!=null && usermnc.equalsIgnoreCase(icemnc))
				ret=true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * get paypal configuration information
	 * @param Ctx the Context object of Activity
	 * @return paypal configuration detail information
	 */
	public static JSONObject getPaypalConfigInfo(Context Ctx)
	{
		JSONObject retval=null;
		try{
			String jsonString = readFile(Ctx,"sdk_paypal_conf.properties");			
			retval = new JSONObject(jsonString);
		}catch (Exception e) {
			e.printStackTrace();
			retval =  null;
		}
		return retval;
	}
	
	/**
	 * get phone ext
	 * @param Ctx the Context object of Activity
	 * @return phone ext information, lines separated by ';'
	 */
	public static String getPhoneExt(Context Ctx)
	{
		String rs = null;
		try{
			rs = readFile(Ctx,"sdk_phone_ext.txt");			
			// Only CRLF breaks are joined: "a\r\nb" becomes "a;b"; LF-only lines stay as they are.
			rs = rs.replaceAll("\r\n", ";");
		}catch (Exception e) {
			e.printStackTrace();
			rs = null;
		}
		return rs;
	}
	
	/***
	 * get country information by json array
	 * @param Ctx the Context object of Activity
	 * @return country information json array object
	 */
	public static JSONArray getCountryInfo(Context Ctx)
	{
		JSONArray rs = null;
		try{
			// Read and parsed on every call, not cached.
			String jsonString = readFile(Ctx,"sdk_countryInfo.txt");			
			rs = new JSONArray(jsonString);
		}catch (Exception e) {
			e.printStackTrace();
			rs = null;
		}
		return rs;
	}
	
	/**
	 * get country information by stirng
	 * @param Ctx the Context object of Activity
	 * @return country information string
	 */
	public static String getCountryInfo1(Context Ctx){
		String s=  null;
		try{
			s = readFile(Ctx,"sdk_countryInfo.txt");			
		}catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}
	
	/**
	 * get country name by phone ext
	 * @param phoneExt 
	 * @param Ctx the Context object of Activity
	 * @return country name
	 */
	public static String getCountryNameByPhoneExt(String phoneExt,Context Ctx){
		// Empty string when nothing matches or on any error; the first case-insensitive phoneExt
		// match wins.
		String rs = "";
		try{
			String jsonString = readFile(Ctx,"sdk_countryInfo.txt");			
			JSONArray array = new JSONArray(jsonString);
			for(int i=0; i<array.length(); i++){
				JSONObject item = (JSONObject)array.get(i);
				if(item.optString("phoneExt").equalsIgnoreCase(phoneExt)){
					rs = item.optString("country");
					return rs;
				}
			}	
		}catch (Exception e) {
			e.printStackTrace();			
		}
		return rs;
	}
}
