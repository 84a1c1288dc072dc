package com.bellevo.platform.sdk.downloadImages;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bellevo.platform.sdk.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from urls in views without blocking the main thread. Each url is downloaded once
 * into the cache directory (file named by the url's MD5) and decoded there; the view is given
 * the image on the main thread.
 *
 * The url being shown is kept in the view's tag (under the configured tag key), so a view that
 * was given another url meanwhile (a recycled list row) is left alone when an older download
 * finishes.
 */
public class AsynImageManager implements DownloadListener {
	private static final String TAG = "AsynImageManager";

	/**
	 * showImage type: the image replaces an ImageView's content.
	 */
	private static final int TYPE_IMAGE = 0;
	/**
	 * showImage type: the image becomes the view's background.
	 */
	private static final int TYPE_BACKGROUND = 1;

	private static String cachePath = null;
	private static int urlTagKey = 0;
	private static AsynImageManager instance = null;

	private ExecutorService executor;
	/**
	 * views (with their show type) waiting for each url being downloaded
	 */
	private HashMap<String, ArrayList<Object[]>> waiting;

	private AsynImageManager() {
		executor = Executors.newFixedThreadPool(3);
		waiting = new HashMap<String, ArrayList<Object[]>>();
	}

	/**
	 * @param CachePath directory the downloaded images are kept in
	 * @param UrlTagKey id resource used as the view tag key for the url; 0 uses the plain tag
	 */
	public static void setAsynImageManagerConfig(String CachePath, int UrlTagKey) {
		synchronized (AsynImageManager.class) {
			cachePath = CachePath;
			urlTagKey = UrlTagKey;
		}
	}

	public static AsynImageManager getInstance() {
		synchronized (AsynImageManager.class) {
			if (instance == null)
				instance = new AsynImageManager();
		}
		return instance;
	}

	/**
	 * Loads url into view: as its background for TYPE_BACKGROUND, as its image for TYPE_IMAGE
	 * (a view that is not an ImageView gets it as background). A null url only clears the view's
	 * url tag.
	 */
	public void showImage(String url, View view, int type) {
		if (view == null)
			return;
		setUrlTag(view, url);
		if (url == null || url.length() == 0)
			return;
		String dir;
		synchronized (AsynImageManager.class) {
			dir = cachePath;
		}
		if (dir == null) {
			Log.e(TAG, "cache path not set, cannot show " + url);
			return;
		}
		String dstPath;
		try {
			dstPath = new File(dir, JsonUtils.md5(url)).getPath();
		} catch (Exception e) {
			Log.e(TAG, "cannot name the cache file of " + url, e);
			return;
		}
		synchronized (this) {
			ArrayList<Object[]> views = waiting.get(url);
			if (views != null) {
				// already downloading: the view gets the image when it arrives
				views.add(new Object[] { view, Integer.valueOf(type) });
				return;
			}
			views = new ArrayList<Object[]>();
			views.add(new Object[] { view, Integer.valueOf(type) });
			waiting.put(url, views);
		}
		executor.execute(new ImageDownloader(url, dstPath, this, Looper.getMainLooper()));
	}

	@Override
	public void onDownloadFinish(DownloadFile file) {
		ArrayList<Object[]> views = takeWaiting(file.getUrl());
		Bitmap bitmap = ((ImageDownloader) file).getImage(1);
		if (bitmap == null) {
			Log.e(TAG, "cannot decode image " + file.getUrl());
			new File(file.getDstPath()).delete();
			return;
		}
		for (Object[] item : views) {
			View view = (View) item[0];
			int type = ((Integer) item[1]).intValue();
			// the view was given another url meanwhile
			if (!file.getUrl().equals(getUrlTag(view)))
				continue;
			if (type != TYPE_BACKGROUND && view instanceof ImageView) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			}
		}
	}

	@Override
	public void onDownloadFail(DownloadFile file) {
		takeWaiting(file.getUrl());
		Log.e(TAG, "cannot download image " + file.getUrl());
	}

	private synchronized ArrayList<Object[]> takeWaiting(String url) {
		ArrayList<Object[]> views = waiting.remove(url);
		if (views == null)
			views = new ArrayList<Object[]>();
		return views;
	}

	private static void setUrlTag(View view, String url) {
		if (urlTagKey != 0)
			view.setTag(urlTagKey, url);
		else
			view.setTag(url);
	}

	private static Object getUrlTag(View view) {
		if (urlTagKey != 0)
			return view.getTag(urlTagKey);
		return view.getTag();
	}
}
