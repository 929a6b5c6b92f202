/*
 * Maps one JSON object from a news-comment message list into a NewsCommentMsg. It fills the
 * message itself, the Member returned by getFromMember() and the News returned by getNews(). Each
 * key is read only when hasKeyValue accepts it, so a missing key leaves that field as the new
 * objects start.
 */
package com.meldavan.qiguanbang.service.member.msg;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.member.NewsCommentMsg;
import com.meldavan.qiguanbang.entity.news.News;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentMsgJsonHandler extends JsonResponseHandler<NewsCommentMsg> {

    /**
     * The news, sender and comment fields all sit flat on the one message object rather than in
     * nested objects.
     */
    private static final String KEY_NEWS_ID = "newsId";
    private static final String KEY_NEWS_TITLE = "title";
    private static final String KEY_NEWS_URL = "url";

    private static final String KEY_FROM_MEMBER_ID = "fromMemberId";
    private static final String KEY_FROM_MEMBER_AVATAR = "fromAvatar";
    private static final String KEY_FROM_MEMBER_REAL_NAME = "fromRealname";

    private static final String KEY_FROM_COMMENT_ID = "fromCommentId";
    private static final String KEY_FROM_COMMENT_CONTENT = "fromContent";

    /**
     * The "toContent" value is stored as the quote content, beside "fromContent", which is stored
     * as the comment content.
     */
    private static final String KEY_QUOTE_CONTENT = "toContent";

    private static final String KEY_TIME = "time";
    private static final String KEY_TYPE = "type";

    @Override
    protected NewsCommentMsg parseItem(final JSONObject jo) throws JSONException {
        NewsCommentMsg newsCommentMessage = new NewsCommentMsg();
        // Type and fromCommentId are read as ints and time as a long, so a non-numeric value in
        // any of them makes the getter throw JSONException, which parseItem passes on.
        if (hasKeyValue(jo, KEY_TYPE)) {
            newsCommentMessage.setType(jo.getInt(KEY_TYPE));
        }

        // Sender fields go onto the Member that the message holds, and the sender id stays a
        // string.
        Member fromMember = newsCommentMessage.getFromMember();
        if (hasKeyValue(jo, KEY_FROM_MEMBER_ID)) {
            fromMember.setId(jo.getString(KEY_FROM_MEMBER_ID));
        }
        if (hasKeyValue(jo, KEY_FROM_MEMBER_AVATAR)) {
            fromMember.setAvatar(jo.getString(KEY_FROM_MEMBER_AVATAR));
        }
        if (hasKeyValue(jo, KEY_FROM_MEMBER_REAL_NAME)) {
            fromMember.setRealName(jo.getString(KEY_FROM_MEMBER_REAL_NAME));
        }

        if (hasKeyValue(jo, KEY_FROM_COMMENT_ID)) {
            newsCommentMessage.setFromCommentId(jo.getInt(KEY_FROM_COMMENT_ID));
        }
        if (hasKeyValue(jo, KEY_FROM_COMMENT_CONTENT)) {
            newsCommentMessage.setFromCommentContent(jo.getString(KEY_FROM_COMMENT_CONTENT));
        }

        // The news id is read as a string, while fromCommentId above is read as an int.
        News news = newsCommentMessage.getNews();
        if (hasKeyValue(jo, KEY_NEWS_ID)) {
            news.setId(jo.getString(KEY_NEWS_ID));
        }
        if (hasKeyValue(jo, KEY_NEWS_TITLE)) {
            news.setTitle(jo.getString(KEY_NEWS_TITLE));
        }
        if (hasKeyValue(jo, KEY_NEWS_URL)) {
            news.setUrl(jo.getString(KEY_NEWS_URL));
        }

        if (hasKeyValue(jo, KEY_QUOTE_CONTENT)) {
            newsCommentMessage.setQuoteContent(jo.getString(KEY_QUOTE_CONTENT));
        }

        if (hasKeyValue(jo, KEY_TIME)) {
            newsCommentMessage.setTime(jo.getLong(KEY_TIME));
        }

        return newsCommentMessage;
    }

}
