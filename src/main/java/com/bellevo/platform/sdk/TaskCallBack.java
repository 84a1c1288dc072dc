/*
 * Receives a finished task's parameter, return code, error text, JSON body and raw response.
 */
package com.bellevo.platform.sdk;

import org.json.JSONObject;

interface TaskCallBack {
	void onTaskFinish(Object Param, int RetCode, String ErrMsg, JSONObject RetBody, String OriginalStr);
}
