/*
 * Receives WeChat's answer to a pay request, either when this screen is created or, when it
 * already exists, through onNewIntent; both paths hand the intent to an IWXAPI made with the
 * game's WeChat app id. The library then calls onResp, which passes the error code to the running
 * AppActivity and closes this screen.
 */
package com.ct.pescafeliz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;

/** WeChat opens this screen with the answer to a pay request; it hands the answer to the game. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppActivity.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so getIntent gives the newest answer, not the one that first created the screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		AppActivity.getActivity().didGetWXPayResult(resp.errCode);
		finish();
	}
}
