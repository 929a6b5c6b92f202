/*
 * Keeps each user's channel choices in tb_channel_favorite. Every row links a userId and a
 * channelId to an isSubscribe flag and an orderPos. The bulk updates delete the user's rows for
 * one flag value and insert new rows from the given list, while subscribeChannel and
 * cancelSubscribeChannel change the flag of a single row. Reads join back to tb_channel in raw
 * SQL, order by the saved orderPos and turn the cursor into channels through CursorHelper.
 */
package com.meldavan.qiguanbang.dataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.entity.news.ChannelFavorite;

import java.sql.SQLException;
import java.util.List;

/**
 * 个人频道Dao
 */
public class ChannelFavoriteDao {

	private Dao<ChannelFavorite, Integer> daoOpe;
	private SQLiteDatabase db;
	private DatabaseHelper databaseHelper;

	public ChannelFavoriteDao(Context context) {
		try {
			databaseHelper = DatabaseHelper.getHelper(context);
			daoOpe = databaseHelper.getDao(ChannelFavorite.class);
			// db serves the raw cursor queries, while ORMLite writes go through daoOpe.
			db = databaseHelper.getWritableDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void createOrUpdateChannelFavorite(ChannelFavorite channel) {
		try {
			daoOpe.createOrUpdate(channel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

    public List<ChannelFavorite> getChannelFavoriteList(String userId) {
        List<ChannelFavorite> channelFavoriteList = null;
        try {
            // Returns every row of the user, both subscribed and not. Returns null if the query
            // fails.
            channelFavoriteList = daoOpe.queryBuilder().where().eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return channelFavoriteList;
    }

    /**
     * 更新订阅列表
     * @param userId
     * @param subscribeList
     */
	public void updateSubscribeList(String userId, List<Channel> subscribeList) {
		try {
			//先全部删除
			daoOpe.executeRaw("DELETE FROM tb_channel_favorite WHERE userId = ? AND isSubscribe = ?",userId,String.valueOf(Channel.SUBSCRIBE_ON));
			// Each channel gets a new row with SUBSCRIBE_ON and its own orderPos, so the saved
			// order comes from orderPos, not from the list order. Rows with SUBSCRIBE_OFF are not
			// touched. The delete and the inserts are separate statements, so an SQLException part
			// way through keeps the delete and the inserts already made.
			for(Channel channel : subscribeList){
				ChannelFavorite channelFavorite = new ChannelFavorite(userId,channel.getId(),Channel.SUBSCRIBE_ON,channel.getOrderPos());
				daoOpe.create(channelFavorite);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

    /**
     * 更新其他频道列表
     * @param userId
     * @param otherList
     */
	public void updateOtherList(String userId, List<Channel> otherList) {
        try {
            //先全部删除
            daoOpe.executeRaw("DELETE FROM tb_channel_favorite WHERE userId = ? AND isSubscribe = ?",userId,String.valueOf(Channel.SUBSCRIBE_OFF));
            // Same steps as updateSubscribeList, but for SUBSCRIBE_OFF. The two lists together
            // make up a user's full channel layout.
            for(Channel channel : otherList){
                ChannelFavorite channelFavorite = new ChannelFavorite(userId,channel.getId(),Channel.SUBSCRIBE_OFF,channel.getOrderPos());
                daoOpe.create(channelFavorite);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
	}

	public List<Channel> getSubscribeList(String userId) {
		// The left join keeps favorite rows that have no matching channel; their tb_channel
		// columns come back null. my_sort carries the user's own orderPos. CursorHelper reads the
		// cursor.
		String sql = "select tb_channel.*,tb_channel_favorite.orderPos as my_sort from tb_channel_favorite left join tb_channel on tb_channel_favorite.channelId=tb_channel.id where tb_channel_favorite.userId=? and tb_channel_favorite.isSubscribe=? order by tb_channel_favorite.orderPos";
        Cursor cursor = db.rawQuery(sql,new String[]{userId,String.valueOf(Channel.SUBSCRIBE_ON)});
        return CursorHelper.transToChannelList(cursor);
	}

	public List<Channel> getOtherList(String userId) {
        String sql = "select tb_channel.*,tb_channel_favorite.orderPos as my_sort from tb_channel_favorite left join tb_channel on tb_channel_favorite.channelId=tb_channel.id where tb_channel_favorite.userId=? and tb_channel_favorite.isSubscribe=? order by tb_channel_favorite.orderPos";
        Cursor cursor = db.rawQuery(sql,new String[]{userId,String.valueOf(Channel.SUBSCRIBE_OFF)});
        return CursorHelper.transToChannelList(cursor);
	}

	public void subscribeChannel(String userId, Channel channel) {
		try {
			//更新个人频道表中的 isSubscribe字段
			Cursor cursor = db
					.rawQuery(
							"select * from tb_channel_favorite where userId = ? AND channelId = ?",
							new String[] {
									userId,
									String.valueOf(channel.getId()) });

			// The lookup matches only userId and channelId. An existing row, with either flag, is
			// switched to ON and keeps its old orderPos. Only a new row takes
			// channel.getOrderPos().
			if ( cursor.getCount() == 0 ) {
				//没有就新增
				ChannelFavorite channelFavorite = new ChannelFavorite(userId,channel.getId(),Channel.SUBSCRIBE_ON,channel.getOrderPos());
				daoOpe.create(channelFavorite);
			}else{
				//有就修改
				daoOpe.executeRaw(
						"UPDATE tb_channel_favorite SET isSubscribe = ? WHERE userId = ? AND channelId = ?",
						String.valueOf(Channel.SUBSCRIBE_ON),
						userId, String.valueOf(channel.getId()));
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void cancelSubscribeChannel(String userId, Channel channel) {
		try {
			// Only changes a row that already exists. If the user has no row for this channel,
			// nothing happens.
			daoOpe.executeRaw(
					"UPDATE tb_channel_favorite SET isSubscribe = ? WHERE userId = ? AND channelId = ?",
					String.valueOf(Channel.SUBSCRIBE_OFF),
					userId, String.valueOf(channel.getId()));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean isSubscribe(String memberId, int id) {
        return false;
	}
}
