/*
 * Shows a loading dialog with a message and an eight-petal spinner. One drawable is rotated in 45°
 * steps to fill petals 2 through 8, and petal 1 keeps the image from its layout. While the dialog
 * is shown, a Timer ticks every 100 ms and posts a message with what set to 1 through 8 to a
 * Handler. The Handler replays an animation on that petal and makes it visible. onCreate inflates
 * the layout and starts the timer, onStop cancels and clears it, and onStart starts a new one
 * after a stop.
 */
package com.norlanor.game.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.pescafeliz.R;

import java.util.Timer;
import java.util.TimerTask;

public class FollowDialog extends ProgressDialog {

	private ImageView _imgVLoading1;
	private ImageView _imgVLoading2;
	private ImageView _imgVLoading3;
	private ImageView _imgVLoading4;
	private ImageView _imgVLoading5;
	private ImageView _imgVLoading6;
	private ImageView _imgVLoading7;
	private ImageView _imgVLoading8;

	private TextView _textVMsg;

	private Context _context; // 当前引用该对话框的活动

	private String _strMsg; // 提示信息内容

	private Matrix _matrixRotate; // 该矩阵用于旋转图像
	private Timer timer; // 显示期间每100ms推进一次动画
	private TimerTask task;
	/**
	 * Built on the thread that constructs the dialog, so construct it on the UI thread. All view
	 * changes go through this handler because the TimerTask runs on the timer's own thread.
	 */
	private final Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each case number is a petal index. Successive ticks restart the animation on one
			// petal after another, which makes the spin appear to travel around the circle.
			case 1:
				setAnim(_imgVLoading1);
				isVisibility(_imgVLoading1);
				break;
			case 2:
				setAnim(_imgVLoading2);
				isVisibility(_imgVLoading2);
				break;
			case 3:
				setAnim(_imgVLoading3);
				isVisibility(_imgVLoading3);
				break;
			case 4:
				setAnim(_imgVLoading4);
				isVisibility(_imgVLoading4);
				break;
			case 5:
				setAnim(_imgVLoading5);
				isVisibility(_imgVLoading5);
				break;
			case 6:
				setAnim(_imgVLoading6);
				isVisibility(_imgVLoading6);
				break;
			case 7:
				setAnim(_imgVLoading7);
				isVisibility(_imgVLoading7);
				break;
			case 8:
				setAnim(_imgVLoading8);
				isVisibility(_imgVLoading8);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 类构造
	 * 
	 * @param context
	 * @param msg
	 */
	public FollowDialog(Context context, String msg) {
		super(context);
		_context = context;
		_strMsg = msg;
		// Touching outside does not close the dialog, so it stays until it is dismissed or
		// cancelled by other means.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 若图片不可见则设为可见
	 */
	private void isVisibility(ImageView view) {
		// Petals start INVISIBLE in initView and become visible on their first tick. After eight
		// ticks, about 800 ms, all eight are shown, and none is hidden again.
		if (view.getVisibility() == View.INVISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始布局文件对象
	 */
	private void initView() {
		// Must run after setContentView. Before that, findViewById finds no views and the setText
		// call would throw.
		_textVMsg = (TextView) findViewById(R.id._textVMsg);
		_textVMsg.setText(_strMsg);
		_imgVLoading1 = (ImageView) findViewById(R.id._imgVLoading1);
		_imgVLoading1.setVisibility(View.INVISIBLE);
		_imgVLoading2 = (ImageView) findViewById(R.id._imgVLoading2);
		_imgVLoading2.setVisibility(View.INVISIBLE);
		_imgVLoading3 = (ImageView) findViewById(R.id._imgVLoading3);
		_imgVLoading3.setVisibility(View.INVISIBLE);
		_imgVLoading4 = (ImageView) findViewById(R.id._imgVLoading4);
		_imgVLoading4.setVisibility(View.INVISIBLE);
		_imgVLoading5 = (ImageView) findViewById(R.id._imgVLoading5);
		_imgVLoading5.setVisibility(View.INVISIBLE);
		_imgVLoading6 = (ImageView) findViewById(R.id._imgVLoading6);
		_imgVLoading6.setVisibility(View.INVISIBLE);
		_imgVLoading7 = (ImageView) findViewById(R.id._imgVLoading7);
		_imgVLoading7.setVisibility(View.INVISIBLE);
		_imgVLoading8 = (ImageView) findViewById(R.id._imgVLoading8);
		_imgVLoading8.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置_imgVLoading2-8图片
	 */
	private void setImgV() {
		_matrixRotate = new Matrix();
		// loading_1 is the unrotated petal. Each createBitmap call makes a new bitmap rotated by
		// the current matrix, with filtering on. For example, petal 5 gets the image turned 180°.
		Bitmap bmpPetal = ((BitmapDrawable) _context.getResources().getDrawable(R.drawable.loading_1)).getBitmap();
		_matrixRotate.setRotate(45);
		Bitmap bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(),
				_matrixRotate, true);
		_imgVLoading2.setImageBitmap(bitmapPetal);
		_matrixRotate.setRotate(90);
		bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(), _matrixRotate,
				true);
		_imgVLoading3.setImageBitmap(bitmapPetal);
		_matrixRotate.setRotate(135);
		bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(), _matrixRotate,
				true);
		_imgVLoading4.setImageBitmap(bitmapPetal);
		_matrixRotate.setRotate(180);
		bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(), _matrixRotate,
				true);
		_imgVLoading5.setImageBitmap(bitmapPetal);
		_matrixRotate.setRotate(225);
		bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(), _matrixRotate,
				true);
		_imgVLoading6.setImageBitmap(bitmapPetal);
		_matrixRotate.setRotate(270);
		bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(), _matrixRotate,
				true);
		_imgVLoading7.setImageBitmap(bitmapPetal);
		_matrixRotate.setRotate(315);
		bitmapPetal = Bitmap.createBitmap(bmpPetal, 0, 0, bmpPetal.getWidth(), bmpPetal.getHeight(), _matrixRotate,
				true);
		_imgVLoading8.setImageBitmap(bitmapPetal);
	}

	/**
	 * 创建活动
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_dialog);
		initView();
		// A daemon timer, so it does not keep the process alive by itself.
		timer = new Timer(true);
		task = new TimerTask() {
			// Counter kept inside the task. It cycles 1,2,…,8,1,… so every tick names one petal.
			int iTime = 0;

			@Override
			public void run() {
				iTime++;
				if (iTime > 8) {
					iTime = 1;
				}
				Message message = Message.obtain();
				message.what = iTime;
				_handler.sendMessage(message);
			}
		};
		// Petal bitmaps are set before the timer is scheduled, so the first ticks reveal rotated
		// images rather than empty views.
		setImgV();
		timer.schedule(task, 0, 100);
	}

	/**
	 * 再次显示时重新启动动画计时器
	 */
	@Override
	public void onStart() {
		super.onStart();
		// On the first show, onCreate has already created the timer and this is skipped. The
		// branch runs only after onStop has set the timer to null.
		if (timer == null) {
			timer = new Timer(true);
			// A TimerTask cannot be scheduled a second time, so a new wrapper task is scheduled.
			// It calls the original task's run, which keeps the petal counter where it stopped.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					task.run();
				}
			}, 0, 100);
		}
	}

	/**
	 * 对话框关闭时停止计时器
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling stops further ticks. Setting the field to null lets onStart detect that it
		// must restart.
		timer.cancel();
		timer = null;
	}

	/**
	 * 设置动画
	 */
	private void setAnim(ImageView view) {
		// Loads a fresh animation for each tick and attaches it to the given petal.
		Animation anim = AnimationUtils.loadAnimation(_context, R.drawable.loading_a);
		view.setAnimation(anim);
	}
}
