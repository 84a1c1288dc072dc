package com.bellevo.platform.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;

/**
 * Base of the SDK screens: message display and the waiting dialog.
 */
public class BaseActivity extends Activity {
	/**
	 * The screen's message line, set by subclasses from their layout. showMessage also writes to
	 * it when it is not null.
	 */
	protected TextView _msgview = null;
	private ProgressDialog _waitingdialog = null;

	/**
	 * Shows Message as a centred toast and in _msgview.
	 */
	public void showMessage(String Message) {
		try {
			Toast toast = Toast.makeText(this, Message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (_msgview != null) {
				_msgview.setVisibility(View.VISIBLE);
				_msgview.setText(Message);
			}
		} catch (Exception e) {
			LogUtils.error("BaseActivity::showMessage", e);
		}
	}

	/**
	 * Shows the string resource named ResName, as showMessage does.
	 */
	public void showMessageByResName(String ResName) {
		try {
			showMessage(getString(ResHelper.getStringResIDByName(this, ResName)));
		} catch (Exception e) {
			LogUtils.error("BaseActivity::showMessageByResName", e);
		}
	}

	/**
	 * Shows a cancelable waiting dialog.
	 */
	public void showWaitingDialog(String Message) {
		showWaitingDialog(Message, true);
	}

	/**
	 * The dialog is reused until dismissed. If it is already showing, only its message changes.
	 */
	public void showWaitingDialog(String Message, boolean Cancelable) {
		try {
			if (_waitingdialog == null) {
				_waitingdialog = new ProgressDialog(this);
			}
			_waitingdialog.setCancelable(Cancelable);
			_waitingdialog.setMessage(Message);
			if (!_waitingdialog.isShowing()) {
				_waitingdialog.show();
			}
		} catch (Exception e) {
			LogUtils.error("BaseActivity::showWaitingDialog", e);
		}
	}

	public void dismissWaitingDialog() {
		try {
			if (_waitingdialog != null && _waitingdialog.isShowing()) {
				_waitingdialog.dismiss();
			}
			_waitingdialog = null;
		} catch (Exception e) {
			LogUtils.error("BaseActivity::dismissWaitingDialog", e);
		}
	}
}
