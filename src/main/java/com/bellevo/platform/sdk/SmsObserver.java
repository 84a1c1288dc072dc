package com.bellevo.platform.sdk;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.bellevo.platform.sdk.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox for a verification code. Register it on content://sms; on each change it
 * reads the newest inbox message received since it was created, and when the message holds a
 * code (a run of 4 to 8 digits) it sends that code, once, to the handler as a message with what
 * MSG_RECEIVED_CODE and obj the code String.
 */
public class SmsObserver extends ContentObserver {
	public static final int MSG_RECEIVED_CODE = 1001;

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

	private Context _context;
	private Handler _handler;
	private long _starttime;
	private String _lastcode;

	public SmsObserver(Context Ctx, Handler handler) {
		super(handler);
		_context = Ctx;
		_handler = handler;
		_starttime = System.currentTimeMillis();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = _context.getContentResolver().query(SMS_INBOX,
					new String[] { "body", "date" }, "date>=?",
					new String[] { String.valueOf(_starttime) }, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body == null)
					return;
				Matcher matcher = CODE_PATTERN.matcher(body);
				if (matcher.find()) {
					String code = matcher.group(1);
					// the provider reports one message several times
					if (!code.equals(_lastcode)) {
						_lastcode = code;
						Message msg = _handler.obtainMessage(MSG_RECEIVED_CODE, code);
						_handler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error("SmsObserver::onChange", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
