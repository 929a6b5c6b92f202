/*
 * Wraps the ORMLite Dao for Channel taken from the shared DatabaseHelper. It writes a list of
 * channels by create-or-update and reads either all channels or those with a given catalog value.
 * Every method catches SQLException and prints it; queries then return null, so callers must
 * handle null.
 */
package com.meldavan.qiguanbang.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.meldavan.qiguanbang.entity.news.Channel;

import java.sql.SQLException;
import java.util.List;

/**
 * 频道Dao
 */
public class ChannelDao {

	private Dao<Channel, Integer> daoOpe;
	private SQLiteDatabase db;
	private DatabaseHelper databaseHelper;

	public ChannelDao(Context context) {
		try {
			// If getDao throws, daoOpe stays null and no method of this instance can reach the
			// table.
			databaseHelper = DatabaseHelper.getHelper(context);
			daoOpe = databaseHelper.getDao(Channel.class);
			db = databaseHelper.getWritableDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addChannel(Channel channel) {

	}

	/**
	 * createOrUpdate inserts or updates each channel by id. A failure ends the loop, and the
	 * channels written before it stay written.
	 */
	public void updateChannelList(List<Channel> channelList) {
		try {
			for(Channel channel : channelList){
				daoOpe.createOrUpdate(channel);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<Channel> queryAllChannel() {
		List<Channel> channelList = null;
		try {
			// Returns null rather than an empty list when the query fails.
			channelList = daoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return channelList;
	}

	public List<Channel> querySubscribeChannel() {
		List<Channel> channelList = null;
		try {
			// Keeps only the rows whose catalog column equals CATALOG_SUBSCRIBE. queryOtherChannel
			// does the same with CATALOG_OTHER.
			channelList = daoOpe.queryBuilder().where().eq("catalog", Channel.CATALOG_SUBSCRIBE)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return channelList;
	}

	public List<Channel> queryOtherChannel() {
		List<Channel> channelList = null;
		try {
			channelList = daoOpe.queryBuilder().where().eq("catalog", Channel.CATALOG_OTHER)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return channelList;
	}
}
