/*
 * Decodes the file a DownloadFile download leaves at its destination path into a Bitmap, and
 * caches the first successful decode.
 */
package com.bellevo.platform.sdk.downloadImages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;

public class ImageDownloader extends DownloadFile {
	private Bitmap imgBitmap;

	public ImageDownloader(String url, String dstPath,
			DownloadListener listener, Looper looper) {
		super(url, dstPath, listener, looper);
	}

	/**
	 * sampleSize matters only while nothing is cached; a value of 4 gives a bitmap about a quarter
	 * as wide and tall, and later calls return the cached one whatever they pass.
	 */
	public Bitmap getImage(int sampleSize) {
		if (imgBitmap == null) {
			// A failure of any kind, Errors included, is only logged and leaves the cache null, so
			// the next call tries the decode again.
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				imgBitmap = BitmapFactory.decodeFile(getDstPath(), options);
			} catch (RuntimeException e) {
				Log.e("onFling", "AsynImageDown:DownloadFinish"
						+ e.toString());
			} catch (Error e) {
				Log.e("onFling", "AsynImageDown:DownloadFinish"
						+ e.toString());
			} catch (Exception e) {
				Log.e("onFling", "AsynImageDown:DownloadFinish"
						+ e.toString());
			}
		}
		return imgBitmap;
	}
}
