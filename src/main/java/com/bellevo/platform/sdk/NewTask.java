/*
 * Runs one form-encoded HTTP POST and reports the outcome to a TaskCallBack. run calls query,
 * which checks connectivity and its inputs, posts every JSON key as a UTF-8 form field, reads the
 * whole reply and parses it as JSON. The fields _errcode, _errmsg and _returnstr are shared state:
 * query fills them and run passes them to the callback. The callback gets the parsed reply, or
 * null on failure, together with the raw text.
 */
package com.bellevo.platform.sdk;

import android.content.Context;

import com.bellevo.platform.sdk.util.CheckNetUtils;
import com.bellevo.platform.sdk.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

final class NewTask implements Runnable {
	private JSONObject _params;
	private int _errcode;
	private String _errmsg;
	private TaskCallBack _callback;
	private String _url ;
	private Context _context;
	private Object _cbparam;
	private String _returnstr;

	public NewTask(TaskCallBack CallBack, JSONObject Params, String Url, Context Ctx, Object CBParam){
		_callback = CallBack;
		_url = Url;
		_params = Params;
		_context = Ctx;
		_cbparam = CBParam;
		// Every task starts as a fault until query sets a real outcome.
		_errcode = PWErrCode.SDK_FAULT;
		_errmsg = "SDK_FAULT";
	}

	private InputStream getInputStream(String Url, JSONObject Params) throws IOException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		// Both the connect and read timeouts are 50000 ms, that is 50 seconds.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 50000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 50000);
		HttpPost httppost = new HttpPost(Url);
		if(Params != null){
			ArrayList<BasicNameValuePair> parametersList = new ArrayList<BasicNameValuePair>();
			Iterator<String> it = Params.keys();
			while(it.hasNext()){
				String key = it.next();
				// Each value is sent in its string form, and a missing value is sent as "".
				String value = Params.optString(key, "");
				BasicNameValuePair pair = new BasicNameValuePair(key, value);
				parametersList.add(pair);
			}
			// With null Params the POST is sent without a body.
			httppost.setEntity(new UrlEncodedFormEntity(parametersList, "UTF-8"));
		}
		HttpResponse resp = client.execute(httppost);
		return resp.getEntity().getContent();
	}
	private String readData(InputStream in) throws IOException{
		StringBuffer retval = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
		String line;
		try{
			while((line = reader.readLine()) != null){
				// readLine drops line breaks, so a reply spread over several lines is joined
				// without separators.
				retval.append(line);
			}
		}finally{
			reader.close();
		}
		return retval.toString();
	}
	private JSONObject query(JSONObject ReqParams, String Url, Context Ctx){
		JSONObject retval = null;
		_errcode = PWErrCode.SDK_FAULT; //Set the error code to default.
		if(!CheckNetUtils.isNetworkConnected(Ctx)){
			// Only the code changes here; _errmsg keeps its earlier value.
			_errcode = PWErrCode.SDK_NO_NETWORK; //设置错误号为无网络连接。
		}
		else{
			try{
				if(ReqParams == null){
					_errcode = PWErrCode.SDK_GET_REQUEST_JSON_FAULT;
					_errmsg = "no req params";
					return retval;
				}
				if(Url == null) {
					_errcode = PWErrCode.SDK_FAULT;
					_errmsg = "no url";
					return retval;
				}

				InputStream in = this.getInputStream(Url, ReqParams);

				_returnstr = this.readData(in);
				retval = new JSONObject(_returnstr);
				// A reply without "code" counts as a JSON fault, and a missing "message" becomes
				// "SUCCESS". For example, {"code":0} gives 0 and "SUCCESS".
				_errcode = retval.optInt("code", PWErrCode.SDK_PLATFORM_JSON_FAULT);
				_errmsg = retval.optString("message", "SUCCESS");
			}catch(JSONException jsone){
				_errcode = PWErrCode.SDK_PLATFORM_JSON_FAULT;
				_errmsg = jsone.toString();
			}catch(Exception e){
				_errcode = PWErrCode.SDK_FAULT;
				LogUtils.error("TaskManager::query", e);
			}
		}
		return retval;
	}

	public void run(){
		JSONObject retval = this.query(_params, _url, _context);
		// Logs the raw reply, or "[null]", whenever the result is not success.
		if(_errcode != PWErrCode.SDK_OPERATE_SUCCESS){
			LogUtils.debug("httperror", _returnstr == null ? "[null]":_returnstr);
		}
		// A null callback means the result is dropped.
		if(_callback != null)
			_callback.onTaskFinish(_cbparam, _errcode, _errmsg, retval, _returnstr);
	}

}
