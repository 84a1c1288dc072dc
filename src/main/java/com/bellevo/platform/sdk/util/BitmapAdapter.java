package com.bellevo.platform.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bellevo.platform.sdk.downloadImages.AsynImageManager;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose ImageViews also take image urls: a String value starting with http://
 * or https:// is loaded through the AsynImageManager, showing defaultBitmap (if any) until it
 * arrives. Integer values are drawable ids and other values bind as in SimpleAdapter. After each
 * row is bound, viewListener may adjust it.
 */
public class BitmapAdapter extends SimpleAdapter {

	public interface ViewListener {
		/**
		 * called with each row view after its data is bound
		 */
		public void getViewCallBack(int position, View convertView, ViewGroup parent);
	}

	public ViewListener viewListener;

	private AsynImageManager asynImageManager;
	private Bitmap defaultBitmap;

	public BitmapAdapter(AsynImageManager asynImageManager, Bitmap defaultBitmap,
			Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.asynImageManager = asynImageManager;
		this.defaultBitmap = defaultBitmap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (viewListener != null) {
			viewListener.getViewCallBack(position, view, parent);
		}
		return view;
	}

	@Override
	public void setViewImage(ImageView v, int value) {
		// a recycled row must not receive an image still loading for its old url
		if (asynImageManager != null)
			asynImageManager.showImage(null, v, 0);
		super.setViewImage(v, value);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (asynImageManager != null && value != null
				&& (value.startsWith("http://") || value.startsWith("https://"))) {
			if (defaultBitmap != null)
				v.setImageBitmap(defaultBitmap);
			else
				v.setImageDrawable(null);
			asynImageManager.showImage(value, v, 0);
		} else {
			if (asynImageManager != null)
				asynImageManager.showImage(null, v, 0);
			super.setViewImage(v, value);
		}
	}
}
