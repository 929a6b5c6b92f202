package com.meldavan.qiguanbang.dataBase;

import android.database.Cursor;

import com.meldavan.qiguanbang.entity.news.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns query rows into entities.
 */
public class CursorHelper {

	/**
	 * Reads rows of tb_channel.* plus my_sort, the user's own order, which becomes the channel's
	 * orderPos. Rows whose channel is gone (a null id from the left join) are skipped. The cursor
	 * is closed.
	 */
	public static List<Channel> transToChannelList(Cursor cursor) {
		List<Channel> channelList = new ArrayList<Channel>();
		try {
			while (cursor.moveToNext()) {
				int idIndex = cursor.getColumnIndex("id");
				if (cursor.isNull(idIndex)) {
					continue;
				}
				Channel channel = new Channel();
				channel.setId(cursor.getInt(idIndex));
				channel.setName(cursor.getString(cursor.getColumnIndex("name")));
				channel.setCover(cursor.getString(cursor.getColumnIndex("cover")));
				channel.setOrderPos(cursor.getInt(cursor.getColumnIndex("my_sort")));
				channel.setIsEditable(cursor.getInt(cursor.getColumnIndex("isEditable")));
				channel.setCatalog(cursor.getInt(cursor.getColumnIndex("catalog")));
				channel.setIsSubscribe(cursor.getInt(cursor.getColumnIndex("isSubscribe")));
				channelList.add(channel);
			}
		} finally {
			cursor.close();
		}
		return channelList;
	}
}
