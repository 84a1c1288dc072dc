/*
 * Answers two questions about the device's active network through ConnectivityManager: whether one
 * is available, and whether it is a mobile-data connection.
 */
package com.bellevo.platform.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetUtils {
	/**
	 * whether network connectivity is available
	 * @param _ctx Context object
	 * @return whether network connectivity is available
	 */
	public static boolean isNetworkConnected(Context _ctx) {
        // Stays false for a null context, no active network, or any exception.
        boolean rt = false;
        try {
            if (_ctx != null) {
                ConnectivityManager connmgr = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo NetInfo = connmgr.getActiveNetworkInfo();
                if (NetInfo != null) {
                    rt = NetInfo.isAvailable();
                }
            }
        } catch (Exception error) {
            LogUtils.error(error.getStackTrace()[1].getMethodName(), error);
        }
        return rt;
    }
	
    /**
     * Unlike isNetworkConnected, nothing here is caught, so a null context throws; no active
     * network gives false.
     */
    public static boolean is3rd(Context cx)
    {
        ConnectivityManager connmgr = (ConnectivityManager)  cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NetInfo = connmgr.getActiveNetworkInfo();
        return NetInfo!=null && NetInfo.getType()== ConnectivityManager.TYPE_MOBILE;
    }
}
