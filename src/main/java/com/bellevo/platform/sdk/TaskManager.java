package com.bellevo.platform.sdk;

import android.content.Context;

import com.bellevo.platform.sdk.util.UrlUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Runs platform queries (NewTask) off the main thread. The callback is called on the worker
 * thread, so callers hand the result to a Handler.
 */
class TaskManager {
	private static ExecutorService _executor = null;

	/**
	 * Posts Params to the url with the given UrlUtils id.
	 */
	static void execQuery(JSONObject Params, int UrlId, Context Ctx, TaskCallBack CallBack, Object CBParam) {
		execQuery(Params, UrlUtils.getUrl(Ctx, UrlId), Ctx, CallBack, CBParam);
	}

	/**
	 * Posts Params to Url. CallBack may be null when the result is not needed; CBParam is handed
	 * back to it unchanged.
	 */
	static void execQuery(JSONObject Params, String Url, Context Ctx, TaskCallBack CallBack, Object CBParam) {
		NewTask task = new NewTask(CallBack, Params, Url, Ctx, CBParam);
		synchronized (TaskManager.class) {
			// a shut down manager starts a new executor on the next query
			if (_executor == null || _executor.isShutdown()) {
				_executor = Executors.newCachedThreadPool();
			}
			_executor.execute(task);
		}
	}

	/**
	 * Lets the queries already posted finish, and accepts no more on this executor.
	 */
	static void shutdown() {
		synchronized (TaskManager.class) {
			if (_executor != null) {
				_executor.shutdown();
				_executor = null;
			}
		}
	}
}
