package com.meldavan.qiguanbang.entity.member;

import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.news.News;

import java.io.Serializable;

/**
 * Description: 文章评论消息

 */
public class NewsCommentMsg implements Serializable{

    /**点赞**/
    public static final int TYPE_LIKE = 1;

    /**评论**/
    public static final int TYPE_COMMENT = 2;

    private int id;
    private int type;
    private Member fromMember = new Member();
    private News news = new News();
    private String quoteContent;
    private long time;
    private int fromCommentId;
    private String fromCommentContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Member getFromMember() {
        return fromMember;
    }

    public void setFromMember(Member fromMember) {
        this.fromMember = fromMember;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFromCommentId() {
        return fromCommentId;
    }

    public void setFromCommentId(int fromCommentId) {
        this.fromCommentId = fromCommentId;
    }

    public String getFromCommentContent() {
        return fromCommentContent;
    }

    public void setFromCommentContent(String fromCommentContent) {
        this.fromCommentContent = fromCommentContent;
    }
}
