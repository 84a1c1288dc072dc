/*
 * Provides static file helpers for an Android app: serialized objects in the app's private files
 * area, where readObject pairs with saveObject by file name, and small text files under a fixed
 * external-storage folder, where getInfo pairs with saveInfo. It also copies files, counts and
 * prints lines, finds extensions, and totals folder sizes by walking getFileSizes and getFileSize
 * and formatting the sum with FormetFileSize. Most methods catch their own exceptions and report
 * failure only through a null, false or empty result.
 */
package com.norlanor.game.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.text.DecimalFormat;

public class FileUtil {
	private static String notWrite = "备份文件不能写入";
	private static String message = "OK";
	private static String ctoFile = "创建备份文件出错:";

	/**
	 * Returns the stored object, or null when the file is missing or any read step fails.
	 */
	public static Serializable readObject(String file, Context context) {
		if (!isExistDataCache(file, context))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 类版本不兼容时删除缓存文件
			if (e instanceof InvalidClassException) {
				// Once the file is deleted, isExistDataCache reports false, so later reads return
				// null until saveObject writes a fresh copy.
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			// Each stream is closed in its own try, so a null stream left by a failed open cannot
			// skip the other close.
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	

	/**
	 * 保存对象
	 */
	public boolean saveObject(Serializable ser, String file, Context context) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any file of this name, so each save overwrites the previous
			// object; unlike readObject, this method needs a FileUtil instance.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}
	
	private static boolean isExistDataCache(String cachefile, Context context) {
		boolean exist = false;
		File data = context.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}
	
	
	static void readLineVarFile(String fileName, int lineNumber) throws IOException {
	    //读入TXT文件  
	     BufferedReader reader = new BufferedReader(new InputStreamReader(new 
	    FileInputStream(fileName)));  
	    try {
	    String line = reader.readLine();  
	    // The range check reads the whole file a second time; an out-of-range number only prints a
	    // message, and the loop below still runs without printing any line.
	    if (lineNumber < 0 || lineNumber > FileUtil.getTotalLines(fileName)) {  
	      System.out.println("不在文件的行数范围之内。");
	    }
	    int num = 0;
	    while(line != null){  
	         ++num;
	         // num counts from 1, so lineNumber 10 prints the tenth line read.
	         if(lineNumber == num ) System.out.println("line   "+lineNumber+":   "+line);  
	      line=reader.readLine(); //读下一行 
	      
	    }
	    } finally {
	    reader.close(); 
	    }
	}
	//取得文件中的文本行数   
	static int getTotalLines(String fileName) throws IOException 
	{ 
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName))); 
		LineNumberReader reader = new LineNumberReader(in); 
		try {
		String s = reader.readLine(); 
		int lines = 0; 
		// Counts readLine results, so "a\nb" and "a\nb\n" both give 2 and an empty file gives 0.
		while (s != null) 
		{ 
		lines++; 
		s = reader.readLine(); 
		} 
		return lines; 
		} finally {
		reader.close(); 
		in.close(); 
		}
	} 
	public static void main(String[] args) throws IOException { 
		String fileName = "d:/hst_23.txt"; 
		int totalNo = FileUtil.getTotalLines(fileName); 
		System.out.println("There are " + totalNo + " lines" + " in the text!");
		int lineNumber=10;
		FileUtil.readLineVarFile(fileName, lineNumber);
	} 
	
	/**
	* 得到文件的后缀名 [{.jpg},{.png}..]
	* */
	public static String getExtName(String allname) {
	// Takes the text after the last dot, so "a.b.jpg" gives ".jpg"; null, empty input, no dot, or
	// a trailing dot as in "file." gives null.
	if (allname != null && allname.length() > 0) {
	int i = allname.lastIndexOf('.');
	if (i > -1 && i < (allname.length() - 1)) {
	return "." + allname.substring(i + 1);
	}
	}
	return null;
	}
	
	/**
	* SD卡写入文件 [ fileName文件名全称，str写入文件内容]
	*/
	public static void writeFileSdcardFile(String fileName, String write_str) {
	try {
	// Creates or truncates the file; its parent folder must already exist, and failures are only
	// printed.
	FileOutputStream fout = new FileOutputStream(fileName);
	byte[] bytes = write_str.getBytes();
	
	try {
	fout.write(bytes);
	} finally {
	fout.close();
	}
	} catch (Exception e) {
	e.printStackTrace();
	}
	}
	
	
	public static void saveInfo(String path, String info)   
	{   
		// getInfo builds the same base folder, so saveInfo("unique.txt", s) followed by
		// getInfo("unique.txt") returns s.
		String pathG = Environment.getExternalStorageDirectory().getPath() + "/fy/fish/App/.guest";
		File dir = new File(pathG);   
		File file = new File(pathG+"/" + path); 
		if(!dir.exists()){   
			dir.mkdirs();
		}   
		if(!file.isFile()){   
			try {   
				file.createNewFile();
				System.out.println("-----------saveInfo:createNewFile");
			} catch (IOException e) {   
				System.out.println("-----------saveInfo:IOException");
				e.printStackTrace();   
			}   
		}   
		System.out.println("-----------saveInfo:"+pathG+"/"+path);
		writeFileSdcardFile(pathG+"/"+path, info);
	}   

	public static String getInfo(String path)   
	{   
		String pathG = Environment.getExternalStorageDirectory().getPath() + "/fy/fish/App/.guest";
		StringBuffer buffer = new StringBuffer();
	   try {
			System.out.println("-----------getInfo:"+pathG+"/"+path);
		    // A missing file throws FileNotFoundException, an IOException, so null means absent or
		    // unreadable, while an empty file gives "".
		    FileInputStream fis = new FileInputStream(pathG+"/"+path);
		    InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
		    Reader in = new BufferedReader(isr);
		    int ch;
		    try {
		    while ((ch = in.read()) > -1) {
		     buffer.append((char) ch);
		    }
		    } finally {
		    in.close();
		    }
		   } catch (IOException e) {
			   System.out.println("-----------getInfo:IOException:"+e);
		    return null;
		   }
	   System.out.println("-----------getInfo:str:"+buffer.toString());
	   return buffer.toString();
	}
	
	/**
	 * 复制单个文件
	 * @param oldPath String 原文件路径
	 * @param newPath String 复制后路径
	 * @return 复制成功为 true，源文件不存在或复制出错为 false
	 */
	public static boolean copyFile(String oldPath, String newPath) { 
		try { 
			int bytesum = 0; 
			int byteread = 0; 
			File oldfile = new File(oldPath); 
			// An existing target is overwritten.
			if (oldfile.exists()) { //文件存在时 
				try (InputStream inStream = new FileInputStream(oldPath); //读入原文件 
				FileOutputStream fs = new FileOutputStream(newPath)) { 
				// Copies in chunks of up to 1444 bytes and prints the running total after each
				// chunk.
				byte[] buffer = new byte[1444]; 
				while ( (byteread = inStream.read(buffer)) != -1) { 
					bytesum += byteread; //字节数 文件大小 
					System.out.println(bytesum); 
					fs.write(buffer, 0, byteread); 
				} 
				} 
				return true; 
			} 
		} 
		catch (Exception e) { 
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 
		} 
		return false; 
	} 
	
	/**
	 * Each path counts only if it is a directory; for example, folders holding 1024 and 512 bytes
	 * give 1536, shown as "1.50KB".
	 */
	public static String getAutoFilesSize(String path_src,String path_res) {
		File file_str = new File(path_src);
		File file_res = new File(path_res);
		long blockSize = 0;
		try {
			if (file_str.isDirectory()) {
				blockSize = getFileSizes(file_str);
			}
			if(file_res.isDirectory())
			{
				blockSize+=getFileSizes(file_res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return FormetFileSize(blockSize);
	}
	
	// 取得文件大小
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		} else {
			// A missing file is created empty and counts as 0 bytes.
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}
	
	// 取得文件夹大小
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		// Recurses into subfolders, so the result covers every file in the tree below f.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}
	
	private static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		// Units step by 1024: 5 gives "5.00B" and 1048576 gives "1.00MB"; "#.00" always shows two
		// decimals, and 0 stays "0B".
		if (fileS != 0L){
			if(fileS < 1024)
				fileSizeString = df.format((double) fileS) + "B";
			else if (fileS < 1048576)
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			else if (fileS < 1073741824)
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			else
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
}
