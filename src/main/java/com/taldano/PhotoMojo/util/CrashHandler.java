/*
 * Installs itself as the default uncaught-exception handler when register() is called, and
 * remembers the handler it replaced. On a crash, it writes the time, device model and stack trace
 * to a timestamped text file under the external storage directory, then ends the process.
 */
package com.taldano.PhotoMojo.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误日志.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler previousHandler;

	private static final String errorLogDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/errorlog/";

	private CrashHandler() {}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public void register() {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handle = false;
		if (ex != null) {
			StringBuffer sb = new StringBuffer();
						
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            String date = sdf.format(new Date(System.currentTimeMillis()));
	        sb.append("Time: " + date).append("\n")
			.append("Phone :" + Build.MODEL).append("\n")
			.append("Exception: " + FileUtils.toStackTraceString(ex));
			
			String fileName = "crash-" + date + ".txt";
			String data = sb.toString();
			String path = errorLogDir + fileName;
			// The file is written only if prepareFile reports success; a write error is only
			// logged, and the stream is still closed.
			if (FileUtils.prepareFile(path)) {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(path);
					out.write(data.getBytes());
				} catch (Exception e) {
					Log.e("FileUtils", "writeStringToFile error");
				} finally {
					FileUtils.closeQuietly(out);
				}
			}
			
			handle = true;
		}
		// handle becomes true whenever ex is non-null, so the earlier handler runs only for a null
		// throwable; otherwise the process is killed, even if no log was written.
		if (!handle && previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
	
}
