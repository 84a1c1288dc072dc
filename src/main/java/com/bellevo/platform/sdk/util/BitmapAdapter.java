package com.bellevo.platform.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.bellevo.platform.sdk.downloadImages.AsynImageManager;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter (the ranking list binds drawable ids only). After each row is bound,
 * viewListener may adjust it. The image manager and default bitmap are taken for the caller's
 * sake and not used.
 */
public class BitmapAdapter extends SimpleAdapter {

	public interface ViewListener {
		/**
		 * called with each row view after its data is bound
		 */
		public void getViewCallBack(int position, View convertView, ViewGroup parent);
	}

	public ViewListener viewListener;

	public BitmapAdapter(AsynImageManager asynImageManager, Bitmap defaultBitmap,
			Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (viewListener != null) {
			viewListener.getViewCallBack(position, view, parent);
		}
		return view;
	}
}
