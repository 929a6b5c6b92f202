/*
 * Posts the news endpoints: the channel news list, a read-count increment, and two link lists. The
 * two link lists share one endpoint and differ only by the type value linkParams puts in the form:
 * 1 for Q&A and 2 for video. Each method returns the handler it passed to sendPostRequest.
 */
package com.meldavan.qiguanbang.service.news;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class NewsServiceImpl extends MerchantServiceImpl {

    public NewsServiceImpl(Context context) {
        super(context);
    }

    /**
     * 频道新闻列表，顶层 links 指出该频道有无问答（type 1）和视频（type 2）
     */
    public NewsJsonResponseHandler queryNews(int page, int channelId) {
        // queryNews takes page first and channelId second, the reverse of queryQa and queryVideo.
        // page is always sent, even when it is 0.
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", String.valueOf(channelId));
        params.put("page", String.valueOf(page));

        NewsJsonResponseHandler handler = new NewsJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/queryList.shtml", params, handler);

        return handler;
    }

    /**
     * 阅读数加一
     */
    public SimpleJsonResponseHandler addReadCount(String newsId) {
        Map<String, String> params = new HashMap<String, String>();
        // Only newsId is sent; no user id goes with this request.
        params.put("newsId", newsId);

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/addReadCount.shtml", params, handler);

        return handler;
    }

    /**
     * 热门问答（第三方链接 type 1）
     */
    public QaJsonHandler queryQa(int channelId, int page) {
        QaJsonHandler handler = new QaJsonHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/link/queryList.shtml", linkParams(channelId, 1, page), handler);
        return handler;
    }

    /**
     * 相关视频（第三方链接 type 2）
     */
    public VideoJsonHandler queryVideo(int channelId, int page) {
        VideoJsonHandler handler = new VideoJsonHandler();
        // queryVideo(3, 2) posts channelId=3, type=2 and page=2.
        sendPostRequest("http://api.server.example:7777/trk_syb/api/link/queryList.shtml", linkParams(channelId, 2, page), handler);
        return handler;
    }

    /**
     * A new map is built on each call, so the Q&A and video requests never share parameters.
     */
    private Map<String, String> linkParams(int channelId, int type, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", String.valueOf(channelId));
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        return params;
    }
}
