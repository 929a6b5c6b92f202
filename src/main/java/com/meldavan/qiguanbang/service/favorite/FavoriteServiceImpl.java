/*
 * Client calls for saving articles as favourites: check, add, remove and a paged list. Each call
 * builds form parameters holding the current user id from config and posts them through the
 * inherited sendPostRequest. It then returns the handler at once, so callers read the outcome from
 * that handler, not from the return value. The three single-article calls share post() and differ
 * only in endpoint.
 */
package com.meldavan.qiguanbang.service.favorite;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.NewsJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻收藏
 */
public class FavoriteServiceImpl extends MerchantServiceImpl {

    public FavoriteServiceImpl(Context context) {
        super(context);
    }

    /**
     * 是否已收藏：200 已收藏，100 未收藏
     */
    public SimpleJsonResponseHandler isFavoriteExist(String newsId) {
        return post("http://api.example:7777/app/api/member/isCollection.shtml", newsId);
    }

    public SimpleJsonResponseHandler addFavorite(String newsId) {
        return post("http://api.example:7777/app/api/member/addCollection.shtml", newsId);
    }

    public SimpleJsonResponseHandler removeFavorite(String newsId) {
        return post("http://api.example:7777/app/api/member/cancelCollection.shtml", newsId);
    }

    /**
     * 我的收藏列表
     */
    public NewsJsonResponseHandler queryFavorite(int page) {
        Map<String, String> params = new HashMap<String, String>();
        // The stored user id is read at call time, so the request carries whatever id config holds
        // at that moment.
        params.put("memberId", config.userId().get());
        params.put("page", String.valueOf(page));

        // The list reply is parsed into News items by this handler, unlike the single-article
        // calls, which use the simple status handler.
        NewsJsonResponseHandler handler = new NewsJsonResponseHandler();
        sendPostRequest("http://api.example:7777/app/api/member/queryCollectionList.shtml", params, handler);

        return handler;
    }

    /**
     * Shared body for the single-article calls: it sends memberId plus newsId and answers through
     * a new SimpleJsonResponseHandler on each call.
     */
    private SimpleJsonResponseHandler post(String url, String newsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", config.userId().get());
        params.put("newsId", newsId);

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(url, params, handler);

        return handler;
    }
}
