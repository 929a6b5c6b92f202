/*
 * Builds the text shared for a news item, putting the source in 【】 before the title when the
 * source is not empty.
 */
package com.meldavan.qiguanbang.util;

import android.text.TextUtils;

import com.meldavan.qiguanbang.entity.news.News;

public class ShareContentBuilder {

    /**
     * 新闻分享文字：“【来源】标题”，无来源时只有标题
     */
    public static String getNewsShareContent(News news) {
        if (TextUtils.isEmpty(news.getSource())) {
            return news.getTitle();
        }
        return "【" + news.getSource() + "】" + news.getTitle();
    }
}
