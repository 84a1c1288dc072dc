/*
 * Two bitmap helpers: one decodes a byte array into a Bitmap, the other writes a Bitmap as a PNG
 * file into a directory, creating the directory first.
 */
package com.norlanor.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImageTools {

	/**
	 * 字节数组转为Bitmap，数据为空或无法解码时返回null
	 */
	public static Bitmap byteToBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 将图片以PNG格式保存到path目录下，文件名为photoName.png；目录不存在时先创建
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		if (photoBitmap == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File photoFile = new File(dir, photoName + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(photoFile);
			// PNG is lossless, so the quality value 100 is ignored; the stream is flushed only
			// when compress reports success.
			if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write deletes the file, so no partial image is left under photoName.png.
			photoFile.delete();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
