package com.bellevo.platform.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	private static String _save_path  = "com.pw.platform";
	/**
	 * get external storage path
	 * @return external storage path
	 */
	public static String getSDPath(){ 
		// This fallback is returned when external storage is not mounted.
		String sd_dir = "/sdcard";
		boolean sdCardExist = Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if(sdCardExist){
			File sd_file = Environment.getExternalStorageDirectory();//获取根目录
			sd_dir = sd_file.getPath();
		}
		return sd_dir;
   }
   
    /**
	 * get complete path that can save external directories.
	 * The full path is the external storage path followed by a fixed sub directory
	 * @return external save path
	 */
	public static String getExtSavePath() {
			// E.g. with storage unmounted: "/sdcard/com.pw.platform".
			return getSDPath() + "/" + _save_path;
    }
   
   /**
    * copy a file
    * @param oldPath source file path
    * @param newPath file path of new copy file
    * @return whether copy operation is successful
    */
    public static boolean copyFile(String oldPath, String newPath) {
           // False when both path strings are equal, when the source is missing, or on any
           // exception; an existing target is overwritten.
           boolean r = false;
           try {
                   int byteread = 0;
                   if(!oldPath.equals(newPath)){
                	   File oldfile = new File(oldPath);
                       if (oldfile.exists()) {                     	   
                           try (InputStream inStream = new FileInputStream(oldPath);
                                   FileOutputStream fs = new FileOutputStream(newPath)) {
                                   byte[] buffer = new byte[1024*2];
                                   while ((byteread = inStream.read(buffer)) != -1) {
                                           fs.write(buffer, 0, byteread);
                                   }
                           }
                           r = true;
                       }
                   }
           } catch (Exception e) {
        	   Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
           }
           return r;
   }
    
    /**
	* save the specified bitmap object as a image file
	* @param bitmap bitmap object
	* @param filePath save path of image file 
	* @param format save format of image file 
	* @return whether save opearteion is successful
	*/
	public static boolean saveBitmapAsFile(Bitmap bitmap, String filePath,Bitmap.CompressFormat format){
		// False when compress fails or on any exception, including a null bitmap or an unwritable
		// path.
		boolean r = true;
		try (FileOutputStream out = new FileOutputStream(filePath))
		{
			r = bitmap.compress(format, 100, out);
			out.flush();
		} catch (Exception e) {
			Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
			r=false;
		}
		return r;
	}
	
	/**
	 * whether the file exists
	 * @param filePath file path
	 * @return whether the file exists
	 */
	public static boolean isFileExists(String filePath) {
		boolean r = false;
		try
		{
			// A null path throws inside the try, so it yields false.
			r = new File(filePath).exists();
		}catch (Exception e) {
			Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
		}
		return r;
	}
	
	/**
	 * save the specified byte array as a file
	 * @param filePath save path of file
	 * @param data byte array that will be saved
	 * @return whether save opearteion is successful
	 */
	public static boolean saveFile(String filePath, byte[] data) {
		boolean rs = false;
		OutputStream os = null;
		// Null input returns false before any file is opened.
		if(null == filePath || null == data) {
			return rs;
		} else {
			try {
			   os = new FileOutputStream(filePath);
			   os.write(data);
			   os.close();  
			   rs = true;
			} catch (Exception e) {
				// Close the half-written stream; a second failure on close is ignored so the
				// original error is still logged.
				if(os!=null){
					try {
						os.close();
					}catch (Exception e2) {					
				    }
				}
				Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
				rs = false;
			}
		}
		return rs;
	}
	
    /**
     * copy file
     * @param src source file
     * @param tar target file
     * @return whether copy operation is successful
     * @throws Exception
     */
    public static boolean copyFile(File src, File tar) throws Exception {
        // Exceptions propagate to the caller, after both files are closed; every path that returns
        // gives true, even when src is neither a file nor a directory.
        if (src.isFile()) {
            try (InputStream is = new FileInputStream(src); OutputStream op = new FileOutputStream(tar)) {
                BufferedInputStream bis = new BufferedInputStream(is);
                BufferedOutputStream bos = new BufferedOutputStream(op);
                byte[] bt = new byte[2048];
                int len = bis.read(bt);
                while (len != -1) {
                    bos.write(bt, 0, len);
                    len = bis.read(bt);
                }
                bis.close();
                bos.close();
            }
        }
        if (src.isDirectory()) {
            File[] f = src.listFiles();
            // mkdir creates only the last level, so the parent of tar must already exist.
            tar.mkdir();
            for (int i = 0; i < f.length; i++) {
                copyFile(f[i].getAbsoluteFile(), new File(tar.getAbsoluteFile()
                        + File.separator + f[i].getName()));
            }
            return true;
        }
        return true;
    }

    /**
     * move file
     * @param src source file
     * @param target target file
     * @return whether move operation is successful
     * @throws Exception
     */
    public static boolean moveFile(File src, File target)
            throws Exception {
		boolean r = false;
        // The source is deleted only after the copy finishes without throwing; a failed copy
        // leaves it in place.
        if (copyFile(src, target)) {
            deleteFile(src);
            r = true;
        }
        return r;
    }
    /**
     * delete file
     * @param f
     */
    public static void deleteFile(File f) {
    	try{
    		// Children go first because a directory must be empty before File.delete succeeds.
    		if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            f.delete();
    	}catch (Exception e) {
        	Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
		}
    }
    
    public static String getMIMEType(String name) {

        String type = "";
        // Text after the last dot, lower-cased; with no dot the whole name is used.
        String end = name
                .substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase();
        if (end.equals("apk"))
            return "application/vnd.android.package-archive";

        // MIME type information
        String[][] MIME_MapTable = { { "video", "mp4", "avi", "3gp", "rmvb" },
                { "audio", "m4a", "mp3", "mid", "xmf", "ogg", "wav" },
                { "image", "jpg", "gif", "png", "jpeg", "bmp" },
                { "text", "txt", "log" } };

        for (int i = 0; i < MIME_MapTable.length; i++) {
            for (int j = 1; j < MIME_MapTable[i].length; j++) {
                if (end.equals(MIME_MapTable[i][j])) {
                    type = MIME_MapTable[i][0];
                    break;
                }
            }
        }

        if (type == "")
            type = "*";
        type += "/*";

        return type;

    }
    
    public static void openFile(String path, Context cx) {
        try {
            Intent mIntent = new Intent();
            // Needed because the context may not be an Activity; starting an activity from another
            // context requires a new task.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction(android.content.Intent.ACTION_VIEW);
            File f = new File(path);
            String MIMEType = getMIMEType(f.getName());
            mIntent.setDataAndType(Uri.fromFile(f), MIMEType);
            cx.startActivity(mIntent);
        } catch (Exception error) {
        	Log.e(error.getStackTrace()[1].getMethodName(), error.toString());
        }
    }
    
    //whether the suffix is an image file suffix
    private static boolean isImageSufix(String Sufix)
    {
    	boolean r = true;
    	 String[] imagesufix = {"jpg", "gif", "png", "jpeg", "bmp"};
    	 for (int i = 0; i < imagesufix.length; i++) {
             // Case-sensitive match; isImageFile lower-cases the suffix first.
             if (Sufix.equals(imagesufix[i]))
                      return r ;
         }
    	 r = false;
    	return r ;
    }
    
    /**
     * whether is the path of image file
     * @param path file path
     * @return whether is the path of image file
     */
    public static boolean isImageFile(String path)
    {
    	boolean r = false;
    	try{
	        // E.g. "photo.JPG" gives "jpg" and true; a null path is caught and yields false.
	        String end = path
	                        .substring(path.lastIndexOf(".") + 1, path.length())
	                        .toLowerCase();
		    r = isImageSufix(end);
    	}catch (Exception e) {
        	Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
		}
		return r;
    }
    
    /**
     * 
     * @param path creat directory path
     * @return whether creat directory successful
     */
    public static boolean createDir(String path)
    {
    	boolean r = false;
    	try{
    	File destDir = new File(path);
        // An existing path counts as success; otherwise any missing parents are created too.
        if (!destDir.exists()) {
            r = destDir.mkdirs();
        } else {
        	r = true;
        }
    	}catch (Exception e) {
    		Log.e(e.getStackTrace()[1].getMethodName(), e.toString());
		}
        return r;
    }
    
}
