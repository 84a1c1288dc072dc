/*
 * Keeps one JSON settings document for the SDK, loads it from disk once when the single instance
 * is built, and writes it back as encrypted text. getInstance creates the instance under a class
 * lock. The constructor picks the file name from the debug flag, builds an internal path and an
 * external path, then calls loadConfig, which reads the internal file or, failing that, the
 * external one. Getters read keys of _config_object with defaults, while setters put values and
 * only some of them call saveConfig. Three order lists are held as ArrayLists and copied back into
 * the JSON by putArray before each save.
 */
package com.bellevo.platform.sdk;

import android.content.Context;

import com.bellevo.platform.sdk.util.AESUtils;
import com.bellevo.platform.sdk.util.FileUtil;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConfig {

    public static boolean isDebug = true;
    
    private String _save_path_name = "com.pw.platform";
    /**
     * Replaced in the constructor with sdkconfig when PWPlatform.isDebug is set and
     * sdkproductconfig otherwise, so the two modes read and write separate files.
     */
    private String _save_file_name = "sdkconfig";
    /**
     * Internal path under the app's files directory; loadConfig prefers it and saveConfig writes
     * it on every call.
     */
    private String _config_file_path;
    /**
     * Copy in the external save directory; loadConfig reads it only when the internal file is
     * absent.
     */
    private String _extern_config_file_path;
    /**
     * The same key encrypts in saveConfig and decrypts in loadConfig, so both files must be read
     * and written with it.
     */
    private String key = "PLACEHOLDER_KEY_";
    
    /**
     * Parsed from the SDK properties; the value 2 adds the unprefixed check in isFirstStart.
     */
    private int appId;
    
    /**
     * In-memory copies of JSON arrays in _config_object; an edit changes the list first, then
     * putArray writes the whole list back under its key.
     */
    private ArrayList<JSONObject> _sms_successlist;
    private ArrayList<JSONObject> _paypal_orderlist;
    private ArrayList<JSONObject> _sms_orderlist;
    /**
     * The whole settings document; every accessor works on it and saveConfig serializes it.
     */
    private JSONObject _config_object;
   
    private String verifyToken;
    
    /**
     * Created lazily by getInstance and never replaced.
     */
    static UserConfig gUserConfig;

    /**
     * The appId property must parse as an integer, because parseInt sits outside the try and a
     * NumberFormatException would leave getInstance without storing an instance. Later failures
     * are only logged, so the instance keeps whatever state was built before the exception.
     */
    private UserConfig(Context context) {
        if (PWPlatform.isDebug) {
            _save_file_name = "sdkconfig";
            LogUtils.setLogLevel(LogUtils.LOG_LEVEL_DEBUG);
        } else {
            LogUtils.setLogLevel(LogUtils.LOG_LEVEL_INFO);
            _save_file_name = "sdkproductconfig";
        }
        this.appId = Integer.parseInt(SDKPropertiesUtils.getProperties(context, "appId"));
        String externdir = FileUtil.getExtSavePath();
        try {
            _package_name = context.getPackageName();
            // For example, with a files directory of /data/app/files in product mode this gives
            // /data/app/files/sdkproductconfig.
            _config_file_path = context.getFilesDir().getPath() + "/" + _save_file_name;
            // The external directory is created before any save, so saveConfig can open a file
            // there.
            FileUtil.createDir(externdir);
            _extern_config_file_path = externdir + "/" + _save_file_name;
            // Runs last because it needs both paths set above.
            loadConfig();
            LogUtils.verbose("UserConfig", "filepath:" + _config_file_path);
            LogUtils.verbose("UserConfig", "sdcardConfigFilePath:" + _extern_config_file_path);
        } catch (Exception e) {
            LogUtils.error("UserConfig", e);
        }
        
    }
    
    /**
     * optString returns an empty string, not null, when the key is absent.
     */
    public String getUuid() {
        return _config_object.optString("uuid");
    }
    
    /**
     * Saves at once, unlike setters such as setVerifyToken, whose values reach disk only with the
     * next saveConfig.
     */
    public void setUuid(String uuid) throws Exception {
        _config_object.putOpt("uuid", uuid);
        saveConfig();
    }
    
    public String getCountryCodeOfTel() {
        return _config_object.optString("countryCodeOfTel");
    }
    
    public void setCountryCodeOfTel(String countryCodeOfTel) throws Exception {
        _config_object.putOpt("countryCodeOfTel", countryCodeOfTel);
        saveConfig();
    }
    
    public String getVerifyToken() {
        return _config_object.optString("verifyToken");
    }

    public void setVerifyToken(String verifyToken) throws JSONException {
        _config_object.putOpt("verifyToken", verifyToken);
    }

    /**
     * Returns the live list; a caller's edits change it directly but reach the JSON only when a
     * later add or remove runs putArray.
     */
    public ArrayList<JSONObject> getPaypalOrderList()
    {
        return  _paypal_orderlist;
    }

    public ArrayList<JSONObject> getSmsOrderList()
    {
        return  _sms_orderlist;
    }
    
    /**
     * Prefix for per-package keys such as isFirstStart, channelId and isRegisterDevice, giving
     * each package its own entry in the same document.
     */
    private String _package_name;
    
    /**
     * With appId 2 a stored false under the unprefixed key returns false at once. Otherwise, or
     * when that key is true or absent, the package-prefixed key decides, defaulting to true. For
     * example, appId 5 reads only the prefixed key.
     */
    public boolean isFirstStart() {
        boolean rs = true;
        if (appId == 2) {
            rs = _config_object.optBoolean("isFirstStart", true);
        }
        if (rs) {
            rs = _config_object.optBoolean(_package_name + "isFirstStart", true);
        }
        return rs;
    }
    
    /**
     * Writes only the prefixed key and does not save.
     */
    public void setFirstStart(boolean isFirstStart) throws Exception {
        _config_object.putOpt(_package_name + "isFirstStart", isFirstStart);
    }
    
    public boolean isFirstShowLogin() {
        return _config_object.optBoolean("isFirstShowLogin", true);
    }
    
    public void setFirstShowLogin(boolean isFirstShowLogin) throws Exception {
        _config_object.putOpt("isFirstShowLogin", isFirstShowLogin);
    }
    
    public long getLoginTime() {
        return _config_object.optLong("loginTime", 0);
    }
    
    public void setLoginTime(long loginTime) throws Exception {
        _config_object.putOpt("loginTime", loginTime);
    }
    
    /**
     * The class lock ensures concurrent first calls build one instance; later calls ignore their
     * context.
     */
    public static UserConfig getInstance(Context context) {
        synchronized(UserConfig.class) {
            if (gUserConfig == null) {
                LogUtils.debug("USERCONFIG", "creating userconfig instance");
                gUserConfig = new UserConfig(context);
            }
        }
        
        return gUserConfig;
    }
    
    /**
     * Does nothing while _config_object is null. The two writes sit in separate try blocks, so a
     * failure on external storage does not stop the internal file from being written. FileWriter
     * truncates, so each file is replaced whole.
     */
    synchronized public void saveConfig() {
        if (_config_object != null) {
            String jsonString = _config_object.toString();
            String encryptedStr = AESUtils.encrypt(key, jsonString);
            try (BufferedWriter out = new BufferedWriter(new FileWriter(_config_file_path))) {
                out.write(encryptedStr);
            } catch (Exception e) {
                LogUtils.error("UserConfig::saveConfig", e);
            }

            try {
                // other apps can read shared storage: its copy keeps no password or token
                JSONObject externObject = new JSONObject(jsonString);
                externObject.remove("password");
                externObject.remove("token");
                try (BufferedWriter out = new BufferedWriter(new FileWriter(_extern_config_file_path))) {
                    out.write(AESUtils.encrypt(key, externObject.toString()));
                }
            } catch (Exception e) {
                LogUtils.error("UserConfig::saveConfig", e);
            }
        }
    }

    /**
     * Resets all lists and the object first, so a load never appends to earlier entries. Returns
     * false only when neither file exists. It returns true even when reading, decryption or
     * parsing fails, because that exception is logged and the empty object from the reset stays in
     * place.
     */
    private boolean loadConfig() {
        // init config data.
        _paypal_orderlist = new ArrayList<JSONObject>();
        _sms_orderlist = new ArrayList<JSONObject>();
        _config_object = new JSONObject();
        _sms_successlist = new ArrayList<JSONObject>();
        boolean isneedremoveuserinfo = false;

        try {
            File file = new File(_config_file_path);
            File sdcardFile = new File(_extern_config_file_path);
            do {
                // fall back to the copy on external storage
                if (!file.exists()) {
                    if (!sdcardFile.exists()) {
                        return false;
                    } else {
                        // When both files exist this branch is skipped and the internal copy is
                        // read.
                        file = sdcardFile;
                    }
                }

                byte[] buffer;
                try (FileInputStream in = new FileInputStream(file)) {
                    buffer = new byte[in.available()];
                    in.read(buffer);
                }

                // Decoded with the platform default charset, matching the FileWriter that
                // saveConfig uses.
                String str = new String(buffer);
                String jsonString = AESUtils.decrypt(key, str);

                _config_object = new JSONObject(jsonString);
                if (isneedremoveuserinfo == true) {
                    _config_object.putOpt("userName", "");
                }
            } while (false);
        } catch (Exception e) {
            LogUtils.error("UserConfig::load", e);
        }
        
        try {
            JSONArray array;
            int i;
            if (_config_object == null) {
                _config_object = new JSONObject();
            } else {
                // paypal orderlist
    
                array = _config_object.optJSONArray("paypalOrderList");
                // Each element is cast to JSONObject, and a non-object element throws. The catch
                // below then logs it and leaves the remaining lists unfilled.
                if (array != null) {
                    for (i = 0; i < array.length(); i++) {
                        _paypal_orderlist.add((JSONObject) array.opt(i));
                    }
                }

                // sms orderlist
                array = _config_object.optJSONArray("SmsOrderList");
                if (array != null) {
                    for (i = 0; i < array.length(); i++) {
                        _sms_orderlist.add((JSONObject) array.opt(i));
                    }
                }
                
                // sms success orderlist
                array = _config_object.optJSONArray("smsPaysucessfullyOrderList");
                if (array != null) {
                    for (i = 0; i < array.length(); i++) {
                        _sms_successlist.add((JSONObject) array.opt(i));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("UserConfig::load", e);
        }
        
        return true;
    }
    
    public String getUserName() {
            return _config_object.optString("userName");
    }
    
    /**
     * Errors are printed rather than thrown, and nothing is saved here.
     */
    public void setUserName(String userName) {
        try {
            _config_object.putOpt("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public String getPassword() {
        return _config_object.optString("password");
    }
    
    public void setPassword(String password) throws Exception {
        _config_object.putOpt("password", password);
    }
    
    public String getNickname() {
        return _config_object.optString("nickname");
    }
    
    public void setNickname(String nickname) throws Exception {
        _config_object.putOpt("nickname", nickname);
    }
    
    public String getSex() {
        return _config_object.optString("sex");
    }
    
    public void setSex(String sex) throws Exception {
        _config_object.putOpt("sex", sex);
    }
    
    public long getUId() {
        return _config_object.optLong("uId", 0);
    }
    
    public void setUId(long uId) throws Exception {
        _config_object.put("uId", uId);
    }
    
    public String getToken() {
        return _config_object.optString("token");
    }
    
    public void setToken(String token) throws Exception {
        _config_object.putOpt("token", token);
    }
    
    public String getSign() {
        return _config_object.optString("sign");
    }
    
    public void setSign(String sign) throws Exception {
        _config_object.putOpt("sign", sign);
    }
    
    /**
     * Returns true only when the stored token and user name each have at least two characters.
     * When both are absent optString yields empty strings, so the result is false.
     */
    public boolean isFirstLogin() {
        boolean isLogined = false;
        try {
            String token = getToken();
            if (token != null && token.length() >= 2) {
                String userName = getUserName();
                if (userName != null && userName.length() >= 2) {
                    isLogined = true;
                }
            }
        } catch (Exception e) {
            LogUtils.error("UserConfig::isFirstLogin", e);
        }
        return isLogined;
    }
    
    public long getLastMessageDate() {
        return _config_object.optLong("lastMessageDate", 0);
    }
    
    public void setLastMessageDate(long lastMessageDate) throws Exception {
        _config_object.putOpt("lastMessageDate", lastMessageDate);
        saveConfig();
    }
    
    /**
     * A null argument is ignored. Entries are appended even when their orderId is already listed,
     * and exceptions are logged rather than passed to the caller.
     */
    public void addPaypalOrderInfo(JSONObject orderInfo) throws Exception {
        if (orderInfo != null) {
            try {
                _paypal_orderlist.add(orderInfo);
                putArray("paypalOrderList", _paypal_orderlist);
                saveConfig();
            } catch (Exception e) {
                LogUtils.error("UserConfig::addPaypalOrderInfo", e);
            }
        }
    }
    
    /**
     * Removes only the first entry whose orderId equals the argument; compareTo returns 0 only for
     * equal strings. When nothing matches, nothing is rebuilt or saved.
     */
    public void removePaypalOrderInfo(String orderId) {
        if (orderId == null) {
            return;
        }
        
        try {
            JSONObject removeitem = null;
            if (_paypal_orderlist != null) {
                for (int i = 0; i < _paypal_orderlist.size(); i++) {
                    JSONObject orderobj = _paypal_orderlist.get(i);
                    if (orderId.compareTo(orderobj.optString("orderId")) == 0) {
                        removeitem = orderobj;
                        break;
                    }
                }
                if (removeitem != null) {
                    _paypal_orderlist.remove(removeitem);
                    putArray("paypalOrderList", _paypal_orderlist);
                    saveConfig();
                }
            }
        } catch (Exception e) {
            LogUtils.error("UserConfig::removePaypalOrderInfo", e);
        }
    }
    
    public void addSmsOrderInfo(JSONObject orderInfo) {
        if (orderInfo != null) {
            try {
                _sms_orderlist.add(orderInfo);
                putArray("SmsOrderList", _sms_orderlist);
                saveConfig();
            } catch (Exception e) {
                LogUtils.error("UserConfig::addSmsOrderInfo", e);
            }
        }
    }
    
    /**
     * Same search as removePaypalOrderInfo on the SMS list, returning the removed entry or null
     * when nothing matches.
     */
    public JSONObject removeSmsOrderInfo(String orderId) {
        if (orderId == null) {
            return null;
        }
        
        JSONObject removeitem = null;
        try {
            if (_sms_orderlist != null) {
                for (int i = 0; i < _sms_orderlist.size(); i++) {
                    JSONObject temp = _sms_orderlist.get(i);
                    if (orderId.compareTo(temp.optString("orderId")) == 0) {
                        removeitem = temp;
                        break;
                    }
                }
                if (removeitem != null) {
                    _sms_orderlist.remove(removeitem);
                    putArray("SmsOrderList", _sms_orderlist);
                    saveConfig();
                }
            }
        } catch (Exception e) {
            LogUtils.error("UserConfig::removeSmsOrderInfo", e);
        }
        
        return removeitem;
    }
    
    /**
     * Updates every entry with a matching orderId in place, so the list and the rebuilt array
     * share the changes, and returns the last match or null. The array is rebuilt and saved even
     * when nothing matches. For example, two entries with orderId "A" are both updated and the
     * second is returned.
     */
    public JSONObject setSmsOrderPaymentStatus(String orderId, int aymentStatus, String smsContent) {
        if (orderId == null) {
            return null;
        }
        JSONObject object = null;
        
        try {
            JSONArray array = new JSONArray();
            if (array != null) {
                for (int i = 0; i < _sms_orderlist.size(); i++) {
                    JSONObject temp = _sms_orderlist.get(i);
                    if (orderId.compareTo(temp.optString("orderId")) == 0) {
                        object = temp;
                        temp.put("paymentStatus", aymentStatus);
                        if (smsContent != null) {
                            temp.put("smsContent", smsContent);
                        }
                    }
                    array.put(temp);
                }
            }
            _config_object.put("SmsOrderList", array);
            saveConfig();
        } catch (Exception e) {
            LogUtils.error("UserConfig::setSmsOrderPaymentStatus", e);
        }
        
        return object;
    }
    
    /**
     * Returns the first entry with a matching orderId, or null when there is none.
     */
    public JSONObject getSmsOrderInfo(String orderId) {
        if (orderId == null) {
            return null;
        }
        JSONObject temp = null;
        
        try {
            for (int i = 0; i < _sms_orderlist.size(); i++) {
                temp = _sms_orderlist.get(i);
                if (orderId.compareTo(temp.optString("orderId")) == 0) {
                    return temp;
                }
            }
        } catch (Exception e) {
            LogUtils.error("UserConfig::getSmsOrderInfo", e);
        }
        
        return null;
    }
    
    /**
     * True only while no SMS order is waiting in the list.
     */
    public boolean isCanImmediatelySMSPay() {
        return _sms_orderlist.size() == 0;
    }
    
    public boolean isFirstUseSMSPay() {
        return _config_object.optBoolean("isFirstUseSMSPay", true);
    }
    
    public void setNotFirstUseSMSPay() throws Exception {
        _config_object.putOpt("isFirstUseSMSPay", false);
        saveConfig();
    }
    
    /**
     * The key is package-prefixed, and 0 means none is stored.
     */
    public int getChannelId() {
        return _config_object.optInt(_package_name + "channelId", 0);
    }
    
    public void setChannelId(int channelId)throws JSONException {
        _config_object.putOpt(_package_name + "channelId", channelId);
        saveConfig();
    }
    
    /**
     * Appended without any duplicate check and saved at once.
     */
    public void addSmsPaySucessfullyOrderInfo(JSONObject orderInfo) {
        if (orderInfo != null) {
            try {
                _sms_successlist.add(orderInfo);
                putArray("smsPaysucessfullyOrderList", _sms_successlist);
                saveConfig();
            } catch (Exception e) {
                LogUtils.error("UserConfig::addSmsPaySucessfullyOrderInfo", e);
            }
        }
    }
    
    /**
     * Sums amount over entries whose dateTime is strictly after startTime, and removes the others
     * from the list and from disk. Example: with startTime 100, the entries (50, 1.0), (150, 2.5)
     * and (100, 4.0) return 2.5 and drop two entries. An entry with no dateTime reads 0, so it is
     * dropped whenever startTime is 0 or more.
     */
    public double getSmsPayTotalAmount(long startTime) {
        double rs = 0.0d;
        try {
            long dateTime;
            JSONObject info;
            boolean isChange = false;
            Iterator<JSONObject> iter = _sms_successlist.iterator();
            while (iter.hasNext()) {
                info = iter.next();
                dateTime = info.optLong("dateTime", 0);
                if (dateTime > startTime) {
                    rs += info.optDouble("amount", 0.0d);
                } else {
                    iter.remove();
                    isChange = true;
                }
            }
            if (isChange) {
                putArray("smsPaysucessfullyOrderList", _sms_successlist);
                saveConfig();
            }
            return rs;
        } catch (Exception e) {
            LogUtils.error("UserConfig::addSmsPaySucessfullyOrderInfo",e);
        }
        
        return rs;
    }
    
    public boolean isLastTimeSendSmsSucessful() {
        return _config_object.optBoolean("isLastTimeSendSmsSucessful", true);
    }
    
    public void setLastTimeSendSmsStaus(boolean isSucessful) throws Exception {
        _config_object.putOpt("isLastTimeSendSmsSucessful", isSucessful);
        saveConfig();
    }
    
    public boolean isLastTimeSmsPaymentSucessful() {
        return _config_object.optBoolean("isLastTimeSmsPaymentSucessful", true);
    }
    
    public void setLastTimeSmsPaymentStaus(boolean isSucessful) throws Exception {
        _config_object.putOpt("isLastTimeSmsPaymentSucessful", isSucessful);
        saveConfig();
    }
    
    /**
     * Defaults to false, unlike the flags above, which default to true.
     */
    public boolean isCanUsePayment() {
        return _config_object.optBoolean("isCanUsePayment", false);
    }
    
    public void setCanUsePayment(boolean isCanUsePayment) throws Exception {
        _config_object.putOpt("isCanUsePayment", isCanUsePayment);
    }
    
    public void setCountryId(String countryId) throws Exception{
        _config_object.putOpt("CountryId", countryId);
        saveConfig();
    }
    
    /**
     * Falls back to the fixed code "506" when no country has been stored.
     */
    public String getCountryId() {
        return _config_object.optString("CountryId","506");
    }

    public int getPaymentType() {
        return _config_object.optInt("paymentType",0);
    }
    
    public void setPaymentType(int paymentType) throws Exception{
        _config_object.put("paymentType", paymentType);
    }
    
    public boolean isRegisterDevice() {
        return _config_object.optBoolean(_package_name + "isRegisterDevice", false);
    }
    
    /**
     * The flag is only ever set to true here and is not saved by this call.
     */
    public void setRegisterDevice() throws JSONException {
        _config_object.put(_package_name + "isRegisterDevice", true);
    }
    
    public int getSMSPaymentLimitStatus() {
        return _config_object.optInt("SMSPaymentLimitStatus", 0);
    }
    
    /**
     * Exceptions are swallowed and the value is not saved.
     */
    public void setSMSPaymentLimitStatus(int SMSPaymentLimitStatus) {
        try {
            _config_object.put("SMSPaymentLimitStatus", SMSPaymentLimitStatus);
        } catch (Exception e) {
            
        }
    }

    /**
     * Copies the list's element references into a new array that replaces the key. It does not
     * save, so each caller runs saveConfig afterwards.
     */
    private void putArray(String Name, ArrayList Array) throws Exception{
        JSONArray jsonarray = new JSONArray();

        Iterator iter = Array.iterator();
        while (iter.hasNext()) {
            jsonarray.put(iter.next());
        }
        _config_object.put(Name, jsonarray);
    }

}
