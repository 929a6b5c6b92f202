package com.selvovex.android;

import android.app.Application;
import android.os.Environment;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Application base: sets up log4j, writing to the file of {@link #getLogFilePath()}.
 * {@link #isShowSelvovexLog()} switches the framework's own log (com.selvovex) on or off.
 */
public class SelvovexApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initLog();
	}

	protected void initLog() {
		Logger root = Logger.getRootLogger();
		// A new application replaces the appenders of an earlier one in the same process.
		root.removeAllAppenders();
		root.setLevel(Level.INFO);
		try {
			root.addAppender(new FileAppender(new PatternLayout("%d %-5p [%c{1}] %m%n"), getLogFilePath(), true));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.getLogger("com.selvovex").setLevel(isShowSelvovexLog() ? Level.DEBUG : Level.OFF);
	}

	protected String getLogFilePath() {
		return getFilesDir().getAbsolutePath() + "/selvovex.log";
	}

	protected boolean isShowSelvovexLog() {
		return false;
	}

	protected boolean isExternalStorageEmulated() {
		return Environment.isExternalStorageEmulated();
	}
}
