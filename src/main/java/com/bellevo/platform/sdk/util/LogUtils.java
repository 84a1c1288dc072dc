package com.bellevo.platform.sdk.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class LogUtils {
	
	/**
	 * Severity order: a message is kept only when _loglevel is at or below its level; the values
	 * also index _levelstr.
	 */
	public static final short LOG_LEVEL_DEBUG = 0;
    public static final short LOG_LEVEL_VERBOSE = 1;
    public static final short LOG_LEVEL_INFO = 2;
    public static final short LOG_LEVEL_WARN = 3;
    public static final short LOG_LEVEL_ERROR = 4;
    public static final short LOG_LEVEL_FATAL = 5;

	private static final String SDKTAG = "PWSDK";
	private static FileOutputStream _outstream = null; 
	private static short _loglevel = LOG_LEVEL_INFO;
	private static String[] _levelstr = {"debug","verbose","info","warn","error","fatal"};

	/**
    * get log level by string.
    * @param LevelStr
    * @return log level.
    */
    public static short getLevelByStr(String LevelStr)
    {
    	// Case-insensitive; an unknown name maps to 0, the debug level, and a null name throws.
    	short r;
    	for (r = 0; r < _levelstr.length; r++){
    		if(_levelstr[r].compareToIgnoreCase(LevelStr) == 0)
    			return r;
    	}
    	return 0;
    }
	
	/**
     * Write information of debug level log.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	public static void debug(String Tag, String LogStr) {
		// Debug and verbose are filtered before logcat; info and above always reach logcat, and
		// only their file write checks the level.
		if(_loglevel<=LOG_LEVEL_DEBUG){
			Log.d(SDKTAG, LogStr);
			writeLog(LOG_LEVEL_DEBUG, Tag, LogStr);
		}
	}
	
	/**
     * Write information of verbose level log.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	public static void verbose(String Tag, String LogStr)
	{
		if(_loglevel<=LOG_LEVEL_VERBOSE){
			Log.v(SDKTAG, LogStr);
			writeLog(LOG_LEVEL_VERBOSE, Tag, LogStr);
		}
	}
	
	/**
     * Write information of Info level log.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	public static void info(String Tag, String LogStr) {
		Log.i(SDKTAG, LogStr);
		writeLog(LOG_LEVEL_INFO, Tag, LogStr);
	}
	
	/**
     * Write information of warn level log.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	public static void warn(String Tag, String LogStr) {
		Log.w(SDKTAG, LogStr);
		writeLog(LOG_LEVEL_WARN, Tag, LogStr);
	}
	
	/**
     * Write information of error level log.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	public static void error(String Tag, String LogStr) {
		Log.e(SDKTAG, LogStr);
		writeLog(LOG_LEVEL_ERROR, Tag, LogStr);
	}
	
	/**
     * Write information of error level log.
     * @param Tag log tag.
     * @param e error exception.
     */
	public static void error(String Tag, Exception e) {
		// The full stack trace is logged as one error-level entry.
		StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    e.printStackTrace(pw);	    
	    error(Tag, sw.toString());	    
	}
	
	/**
     * Write information of fatal level log.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	public static void fatal(String Tag, String LogStr) {
		Log.e(SDKTAG, LogStr);
		writeLog(LOG_LEVEL_FATAL, Tag, LogStr);
	}
	
	/**
     * write a LOG to the log file.
     * @param LogLevel log level.
     * @param Tag log tag.
     * @param LogStr log content.
     */
	private synchronized static void writeLog(short LogLevel, String Tag, String LogStr)
	{
		// Runs under the class lock, so concurrent callers write whole lines; nothing is written
		// until openLog has opened the stream.
		if(_loglevel<=LogLevel){
			try {
				if(_outstream!=null){
					Date date = new Date(System.currentTimeMillis());
			    	SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    	String strTime = time.format(date);		    	
			    	String str = strTime + ":[" + _levelstr[LogLevel] + "][" +Tag + "]\t"+LogStr+"\r\n";
		    		_outstream.write(str.getBytes());
		    		_outstream.flush();
				}
			} catch (Exception e) {
				Log.d("LogUtils::writeLog", e.toString());
			}
		}
	}
	
	/**
    * open the log file for writting.
    * its recommended that call this method while application start.
    * @param FilePath log file path.
    */
    public static void openLog(String FilePath){
		try {
			// Only the first successful call opens the file; later calls keep the existing stream.
			if(_outstream==null){
				File file = new File(FilePath);
				if(!file.exists()){
		    		file.createNewFile();
		    	}else{
		    		// A file above 0xa00000 bytes (10 MiB) is replaced by an empty one; a smaller
		    		// file is kept and appended to.
		    		if(file.length()> 0xa00000)
		    			file.delete();
		    		file.createNewFile();
		    	}		    	
		    	_outstream = new FileOutputStream(file,true);
			}
		} catch (Exception e) {
			Log.e("LogUtils::openLog",e.toString());
		} catch (Throwable e) {
			Log.e("LogUtils::openLog", e.toString());
		}
    }
	
	/**
     * close log file.
     * its recommended that call this method while application exit.
     */
	public static void closeLog(){
		try {
			if(_outstream!=null){
				_outstream.close();
				_outstream = null;
			}
		} catch (Exception e) {
			Log.e("LogUtils::openLog", e.toString());
		}
	}
    
	/**
     * set log level.
     * call this method to change log level of the lib.
     * @param LogLevel target log level.
     */
    public static void setLogLevel(short LogLevel)
    {
    	// Any short is accepted; a value above LOG_LEVEL_FATAL stops all file writes and all debug
    	// and verbose logcat output.
    	_loglevel = LogLevel;
    }
}
