/*
 * Opens links. A pushed article address becomes a News holding that URL and its id query
 * parameter, shown in the by-URI detail screen. Any other URL goes to whichever app handles
 * ACTION_VIEW.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldavan.qiguanbang.activity.news.NewsDetailByUriActivity_;
import com.meldavan.qiguanbang.entity.news.News;

public class UriHelper {

    /**
     * 推送带来的是文章地址：用 NewsDetailByUriActivity 打开（标题取自网页，新闻 id 取自地址中的 id 参数）
     */
    public static void parsePushUri(Context context, String uri) {
        News news = new News();
        news.setUrl(uri);
        // getQueryParameter returns null when the address has no id parameter, and the News then
        // carries a null id.
        news.setId(Uri.parse(uri).getQueryParameter("id"));
        NewsDetailByUriActivity_.intent(context).news(news).start();
    }

    /**
     * 用外部浏览器打开
     */
    public static void openUrlByBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
