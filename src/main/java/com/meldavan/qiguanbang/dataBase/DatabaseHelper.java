/*
 * One process-wide ORMLite SQLite helper for shiyebang.db. When the database is first created, it
 * runs the SQL scripts for four tables from assets/sql/ and lets ORMLite create the Contact and
 * ChannelFavorite tables. DAOs are cached by simple class name, so all DAO wrappers share one
 * instance per entity. The version is 1 and onUpgrade does nothing.
 */
package com.meldavan.qiguanbang.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.meldavan.qiguanbang.entity.Contact;
import com.meldavan.qiguanbang.entity.news.ChannelFavorite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 主要的操作
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static DatabaseHelper instance;
	private static final String DATABASE_NAME = "shiyebang.db";
	private static final String ASSETS_SQL_PATH = "sql/";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	/**
	 * Filled by getDao and used only inside that synchronized method.
	 */
	private Map<String, Dao> daoMap = new HashMap<String, Dao>();

	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// The asset tables are created first, then the ORMLite tables. Each step catches its own
		// errors, so a failure in one step does not stop the other.
		createTableFromAssets(sqLiteDatabase);
		createContactTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		// Keeps the application context, so the single instance holds no activity.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
					instance = new DatabaseHelper(context);
			}
		}
		return instance;
	}

	// 按类名缓存Dao
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		// Returns the cached DAO when there is one. Otherwise it asks ORMLite for a DAO and caches
		// it under the class's simple name.
		Dao dao = null;
		String simpleClassName = clazz.getSimpleName();

		if (daoMap.containsKey(simpleClassName)) {
			dao = daoMap.get(simpleClassName);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daoMap.put(simpleClassName, dao);
		}
		return dao;
	}

	private void createTableFromAssets(SQLiteDatabase db) {
		try {
			// The scripts run in this order inside one try block. executeAssetsSQL catches only
			// IOException, so a missing file is printed and skipped. An SQL error is a runtime
			// exception that reaches this catch and stops the scripts that follow.
			executeAssetsSQL(db, "tb_transportation.sql");
			executeAssetsSQL(db, "tb_industry.sql");
			executeAssetsSQL(db, "tb_region.sql");
			executeAssetsSQL(db, "tb_channel.sql");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createContactTable() {
		try {
			TableUtils.createTable(connectionSource, Contact.class);
			TableUtils.createTable(connectionSource, ChannelFavorite.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 逐条执行assets中的SQL语句，以分号结尾为一条
	private void executeAssetsSQL(SQLiteDatabase database, String schemaName) {
		BufferedReader reader = null;
		try {
			String line;
			String buffer = "";
			InputStream is = context.getAssets().open(ASSETS_SQL_PATH + schemaName);
		    reader = new BufferedReader(new InputStreamReader(is));
			// Lines are joined with no separator until a trimmed line ends with ';'. Then every
			// ';' in the buffer is removed before execSQL. Example: "CREATE TABLE t (" followed by
			// "id INTEGER);" runs as "CREATE TABLE t (id INTEGER)". Text after the last ';' is
			// never run.
			while ((line = reader.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					database.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
			reader.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
